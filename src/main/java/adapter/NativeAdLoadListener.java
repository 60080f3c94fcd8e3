/*
 * Receives each loaded native ad and ignores it, so the callback has no effect.
 */
package adapter;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
