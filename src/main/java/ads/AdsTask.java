package ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import java.io.Serializable;
import java.util.List;

import mobi.teldavex.SayAzan.R;

/**
 * Runs on the UI thread. The variant decides how the five Object fields are cast, so fields that
 * don't match their variant throw ClassCastException.
 */
public final class AdsTask implements Runnable {
    // Selects which task runs: 0 applies loaded ad lists, 1 and 2 show a loaded Adivery view.
    public final int variant;
    public final Object container;
    public final Object owner;
    public final Object content;
    public final Object extra;
    public final Object payload;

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
        int variant = this.variant;
        Object payload = this.payload;
        Object extra = this.extra;
        Object content = this.content;
        Object container = this.container;
        Object owner = this.owner;
        switch (variant) {
            case 0:
                // Variant 0 uses the AdsManager as owner. Container, content and extra hold the
                // top, middle and bottom ad lists, and payload holds the popup list.
                AdsManager manager = (AdsManager) owner;
                List list = (List) container;
                List list2 = (List) content;
                List list3 = (List) extra;
                List list4 = (List) payload;
                // Once the activity is gone, nothing is shown, scheduled or logged.
                if (!manager.isActivityGone()) {
                    manager.showAds(R.id.ads_top_container, list);
                    manager.showAds(R.id.ads_middle_container, list2);
                    manager.showAds(R.id.ads_bottom_container, list3);
                    // The popup list is replaced, not merged. A null payload leaves it empty.
                    manager.ads.clear();
                    if (list4 != null) {
                        manager.ads.addAll(list4);
                    }
                    // This is scheduled only after the popup list is refilled, so scheduling sees
                    // the new ads.
                    manager.scheduleAd();
                    AdsListener adsListener = manager.listener;
                    if (adsListener != null) {
                        // Each flag is true when its list has ads. So the top, middle and bottom
                        // lists must be non-null whenever a listener is set; a null popup list
                        // counts as having no ads.
                        adsListener.onAdsApplied(!list.isEmpty(), !list2.isEmpty(), !list3.isEmpty(),
                                list4 != null && !list4.isEmpty());
                    }
                }
                return;
            case 1:
                // Variants 1 and 2 attach a loaded Adivery view. They differ only in that variant
                // 2 logs the load.
                AdiveryListener adiveryListener = (AdiveryListener) owner;
                LinearLayout linearLayout = (LinearLayout) container;
                View view = (View) content;
                View view2 = (View) extra;
                Ad ad = (Ad) payload;
                AdsManager manager2 = adiveryListener.manager;
                if (!manager2.isActivityGone()) {
                    // Clearing first keeps exactly one ad view in the container across reloads.
                    linearLayout.removeAllViews();
                    linearLayout.addView(view);
                    linearLayout.setVisibility(View.VISIBLE);
                    // The parent and the optional companion view are shown too, so the ad appears
                    // even if either was hidden.
                    ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();
                    if (viewGroup != null) {
                        viewGroup.setVisibility(View.VISIBLE);
                    }
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                    }
                    // The impression is recorded only after the view is attached and visible, and
                    // never for a gone activity.
                    ad.recordImpression(manager2.activity);
                    return;
                }
                return;
            default:
                AdiveryListener adiveryListener2 = (AdiveryListener) owner;
                LinearLayout linearLayout2 = (LinearLayout) container;
                View view3 = (View) content;
                View view4 = (View) extra;
                Ad ad2 = (Ad) payload;
                AdsManager manager3 = adiveryListener2.manager;
                if (!manager3.isActivityGone()) {
                    linearLayout2.removeAllViews();
                    linearLayout2.addView(view3);
                    linearLayout2.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup2 = (ViewGroup) linearLayout2.getParent();
                    if (viewGroup2 != null) {
                        viewGroup2.setVisibility(View.VISIBLE);
                    }
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                    }
                    ad2.recordImpression(manager3.activity);
                    Log.d("AdsManager", "Adivery native loaded: id=" + ad2.id + ", format=" + ad2.format);
                    return;
                }
                return;
        }
    }
}
