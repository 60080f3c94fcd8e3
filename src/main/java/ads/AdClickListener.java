/*
 * Click handler that hands its stored ad to AdsManager.openAd whenever the view is tapped.
 */
package ads;

import android.view.View;

public final class AdClickListener implements View.OnClickListener {
    // Selects the behaviour variant; both variants currently open the ad.
    public final int variant;
    public final AdsManager manager;
    public final Ad ad;

    /**
     * Arguments arrive as manager, ad, then variant. The fields are final, so one listener
     * instance always opens the same ad through the same manager.
     */
    public AdClickListener(AdsManager adsManager, Ad ad, int i) {
        this.variant = i;
        this.manager = adsManager;
        this.ad = ad;
    }

    @Override
    public final void onClick(View v) {
        int i = this.variant;
        Ad ad = this.ad;
        AdsManager manager = this.manager;
        switch (i) {
            case 0:
                manager.openAd(ad);
                return;
            default:
                manager.openAd(ad);
                return;
        }
    }
}
