/*
 * Receives Adivery SDK callbacks for one ad slot and acts on them for AdsManager. When an ad
 * loads, it posts an AdsTask to the activity's UI thread, and that task places the ad view into
 * the container. On an error, it logs the reason and hides the container and its companion view.
 * Clicks are only logged. When a native ad is shown, the report text view gets a click handler.
 * The variant given at construction picks the banner or native branch in each callback.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adivery.sdk.AdiveryAdListener;

import adapter.ClickDispatcher;
import mobi.teldavex.SayAzan.R;

public final class AdiveryListener extends AdiveryAdListener {
    // 0 handles a banner ad, any other value a native ad.
    public final int variant;
    public final AdsManager manager;
    public final LinearLayout container;
    public final View adView;
    public final View companionView;
    public final Ad ad;

    /**
     * Parameters map in order to the container, the ad's own view, the companion layout, the ad
     * record and the variant. The same objects are later handed to AdsTask on load and hidden
     * again on error.
     */
    public AdiveryListener(AdsManager adsManager, LinearLayout linearLayout, View view, LinearLayout linearLayout2, Ad ad, int i) {
        this.variant = i;
        this.manager = adsManager;
        this.container = linearLayout;
        this.adView = view;
        this.companionView = linearLayout2;
        this.ad = ad;
    }

    @Override
    public final void onAdClicked() {
        int i = this.variant;
        Ad ad = this.ad;
        switch (i) {
            case 0:
                Log.d("AdsManager", "Adivery banner clicked: " + ad.id);
                return;
            default:
                Log.d("AdsManager", "Adivery native clicked: " + ad.id);
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        int i = this.variant;
        AdsManager manager = this.manager;
        switch (i) {
            case 0:
                // View changes are posted through runOnUiThread so they run on the UI thread. Task
                // variant 1 performs the banner display.
                manager.activity.runOnUiThread(new AdsTask(this, this.container, this.adView, this.companionView, this.ad, 1));
                return;
            default:
                // Task variant 2 performs the same display as the banner and also logs the ad's id
                // and format.
                manager.activity.runOnUiThread(new AdsTask(this, this.container, this.adView, this.companionView, this.ad, 2));
                return;
        }
    }

    @Override
    public final void onAdShown() {
        switch (this.variant) {
            // Only variant 1 wires the report link, while the other callbacks treat every non-zero
            // variant as native. Any other value, including 0, falls back to the superclass
            // behaviour.
            case 1:
                TextView textView = (TextView) this.manager.activity.findViewById(R.id.txtAdReportAdivery);
                // A layout without R.id.txtAdReportAdivery simply skips the handler.
                if (textView != null) {
                    textView.setOnClickListener(new ClickDispatcher(this, 10));
                    return;
                }
                return;
            default:
                super.onAdShown();
                return;
        }
    }

    @Override
    public final void onError(String reason) {
        int i = this.variant;
        // The fields are copied into locals, which the hideSlot lambda captures for later use on
        // the UI thread.
        View view = this.companionView;
        LinearLayout linearLayout = this.container;
        AdsManager manager = this.manager;
        Ad ad = this.ad;
        // Errors log the ad id and reason. The slot and its companion view are then hidden on the UI
        // thread, unless the activity is gone.
        Runnable hideSlot = () -> {
            if (!manager.isActivityGone()) {
                linearLayout.setVisibility(View.GONE);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        };
        switch (i) {
            case 0:
                Log.e("AdsManager", "Adivery banner error: id=" + ad.id + ", reason=" + reason);
                manager.activity.runOnUiThread(hideSlot);
                return;
            default:
                Log.e("AdsManager", "Adivery native error: id=" + ad.id + ", reason=" + reason);
                manager.activity.runOnUiThread(hideSlot);
                return;
        }
    }
}
