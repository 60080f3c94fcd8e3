/*
 * Runnable that is posted to the UI thread to change ad views. Its five untyped fields are cast
 * according to the variant. For 0, the owner is the AdsManager and the others are the top, middle,
 * bottom and popup ad lists. For 1 and 2, the owner is an AdiveryListener and the others are the
 * container, ad view, companion view and ad. Every branch first checks that the activity is not
 * gone. It then either fills the three containers, refills the popup queue and schedules it, or
 * swaps in the Adivery view and records an impression.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import java.io.Serializable;
import java.util.List;

import mobi.teldavex.SayAzan.R;

public final class AdsTask implements Runnable {
    // Selects which task runs: 0 applies loaded ad lists, 1 and 2 show a loaded Adivery view.
    public final int variant;
    public final Object container;
    public final Object owner;
    public final Object content;
    public final Object extra;
    public final Object payload;

    /**
     * Arguments are stored by position: the second goes to container, the third to content, the
     * fourth to extra and the fifth to payload. A value of the wrong type for the chosen variant
     * is only detected when run() casts it, which throws ClassCastException.
     */
    public AdsTask(Object owner, Object container, Object content, Object extra, Serializable payload, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.container = container;
        this.content = content;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                AdsManager manager = (AdsManager) owner;
                // For variant 0, container carries the top list, content the middle list, extra
                // the bottom list and payload the popup list.
                List topAds = (List) container;
                List middleAds = (List) content;
                List bottomAds = (List) extra;
                List popupAds = (List) payload;
                if (!manager.isActivityGone()) {
                    manager.showAds(R.id.ads_top_container, topAds);
                    manager.showAds(R.id.ads_middle_container, middleAds);
                    manager.showAds(R.id.ads_bottom_container, bottomAds);
                    // Clearing before addAll replaces the popup queue instead of appending to it.
                    // Applying the same lists twice therefore leaves one copy of each ad, and the
                    // queue is refilled before scheduleAd is called.
                    manager.ads.clear();
                    if (popupAds != null) {
                        manager.ads.addAll(popupAds);
                    }
                    manager.scheduleAd();
                    AdsListener adsListener = manager.listener;
                    if (adsListener != null) {
                        // Each flag is true when its list has ads. So the top, middle and bottom
                        // lists must be non-null whenever a listener is set; a null popup list
                        // counts as having no ads.
                        adsListener.onAdsApplied(!topAds.isEmpty(), !middleAds.isEmpty(), !bottomAds.isEmpty(),
                                popupAds != null && !popupAds.isEmpty());
                    }
                }
                return;
            case 1:
                AdiveryListener adiveryListener = (AdiveryListener) owner;
                LinearLayout adContainer = (LinearLayout) container;
                View adView = (View) content;
                View companionView = (View) extra;
                Ad ad = (Ad) payload;
                AdsManager manager2 = adiveryListener.manager;
                if (!manager2.isActivityGone()) {
                    // Removing all children first drops any earlier ad, so the slot holds only the
                    // newly loaded view.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                    // The parent is shown as well, because a visible container inside a GONE
                    // parent would still not appear on screen.
                    ViewGroup parent = (ViewGroup) adContainer.getParent();
                    if (parent != null) {
                        parent.setVisibility(View.VISIBLE);
                    }
                    if (companionView != null) {
                        companionView.setVisibility(View.VISIBLE);
                    }
                    // The impression is recorded only after the view is attached. If the activity
                    // is gone, no impression is recorded at all.
                    ad.recordImpression(manager2.activity);
                    return;
                }
                return;
            // Every variant other than 0 and 1 takes these same display steps and then adds a
            // debug log of the ad's id and format.
            default:
                AdiveryListener adiveryListener2 = (AdiveryListener) owner;
                LinearLayout adContainer2 = (LinearLayout) container;
                View adView2 = (View) content;
                View companionView2 = (View) extra;
                Ad ad2 = (Ad) payload;
                AdsManager manager3 = adiveryListener2.manager;
                if (!manager3.isActivityGone()) {
                    adContainer2.removeAllViews();
                    adContainer2.addView(adView2);
                    adContainer2.setVisibility(View.VISIBLE);
                    ViewGroup parent2 = (ViewGroup) adContainer2.getParent();
                    if (parent2 != null) {
                        parent2.setVisibility(View.VISIBLE);
                    }
                    if (companionView2 != null) {
                        companionView2.setVisibility(View.VISIBLE);
                    }
                    ad2.recordImpression(manager3.activity);
                    Log.d("AdsManager", "Adivery native loaded: id=" + ad2.id + ", format=" + ad2.format);
                    return;
                }
                return;
        }
    }
}
