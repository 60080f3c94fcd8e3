package com.adivery.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

/**
 * Stand-in for the Adivery SDK's native ad view (the SDK is not served here). loadAd never fills:
 * it reports a no-fill error to the listener on the main thread.
 */
public class AdiveryNativeAdView extends AdiveryNativeAdViewBase {
    private String placementId;
    private AdiveryAdListener listener;

    public AdiveryNativeAdView(Context context) {
        super(context);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setListener(AdiveryAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdiveryAdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onError("No ad available for placement " + placementId));
        }
    }
}
