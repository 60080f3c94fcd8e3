/*
 * Fetches a JSON ad feed from a configured URL on a background thread, parses its "top", "middle",
 * "bottom" and "popup" arrays into AdItem lists, and then, on the UI thread, fills three
 * LinearLayout slots in the host activity with inflated ad cards. Popup ads go into a queue, and a
 * popup is shown only while the activity is resumed and no other popup is pending. The activity
 * must call onResume and onPause so that isResumed matches its lifecycle. Parse or network
 * failures are printed and leave the UI and listener untouched.
 */
package mobi.teldavex.SayAzan.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {

    private final FragmentActivity activity;
    private final String adsUrl;
    /**
     * Optional; loadAds skips the availability callbacks when this is null.
     */
    private AdsStateListener adsStateListener;
    /**
     * Boxed so that null can mean "keep the layout's own text colour".
     */
    private Integer color;
    /**
     * Mirrors the host lifecycle through onResume and onPause, and gates every popup attempt.
     */
    private boolean isResumed = false;
    /**
     * Set as soon as a popup is scheduled, so repeated tryShowPopup calls cannot stack dialogs. It
     * is cleared only if the delayed show is abandoned, so after one popup appears, later attempts
     * on this instance do nothing.
     */
    private boolean popupShowing = false;

    private boolean forcePopup = false;

    /**
     * Written and read only on the UI thread, via runOnUiThread and main-looper callbacks.
     */
    private final List<AdItem> popupQueue = new ArrayList<>();

    public AdsManager(FragmentActivity activity, String adsUrl) {
        this.activity = activity;
        this.adsUrl = adsUrl;
    }

    /**
     * Returns this so that configuration calls can be chained after the constructor.
     */
    public AdsManager setAdsStateListener(AdsStateListener listener) {
        this.adsStateListener = listener;
        return this;
    }

    public AdsManager setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Retries a popup that was queued while paused or abandoned by showPopup.
     */
    public void onResume() {
        isResumed = true;
        tryShowPopup();
    }

    public void onPause() {
        isResumed = false;
    }

    /**
     * All parsing happens off the main thread. Any exception, including a missing feed or
     * malformed JSON, is only printed, so no slot is cleared and the listener is never called.
     */
    public void loadAds() {
        new Thread(() -> {
            try {
                JSONObject json = fetchJson();
                List<AdItem> top = parseAds(json.optJSONArray("top"), false);
                List<AdItem> middle = parseAds(json.optJSONArray("middle"), false);
                List<AdItem> bottom = parseAds(json.optJSONArray("bottom"), false);
                List<AdItem> popup = parseAds(json.optJSONArray("popup"), true);

                // View work must run on the UI thread. The availability flags report whether each
                // parsed list is non-empty, not whether any ad passed isEligible and was rendered.
                activity.runOnUiThread(() -> {
                    showAdsAtPosition(R.id.ads_top_container, R.id.adTopTeldavex, top);
                    showAdsAtPosition(R.id.ads_middle_container, R.id.adMiddleTeldavex, middle);
                    showAdsAtPosition(R.id.ads_bottom_container, R.id.adLargeTeldavex, bottom);
                    onPopupAdsLoaded(popup);

                    if (adsStateListener != null) {
                        adsStateListener.onTopAdsAvailable(!top.isEmpty());
                        adsStateListener.onMiddleAdsAvailable(!middle.isEmpty());
                        adsStateListener.onBottomAdsAvailable(!bottom.isEmpty());
                        adsStateListener.onPopupAdsAvailable(!popup.isEmpty());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * A missing array (optJSONArray returns null) yields an empty list. Items for which
     * isVisibleForVersion(1430) is false are dropped here, before eligibility is checked at
     * display time.
     */
    private List<AdItem> parseAds(JSONArray array, boolean isPopup) throws JSONException {
        List<AdItem> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            AdItem item = new AdItem(array.getJSONObject(i), isPopup);
            if (item.isVisibleForVersion(1430)) {
                list.add(item);
            }
        }
        return list;
    }

    private JSONObject fetchJson() throws IOException, JSONException {
        String urlStr = adsUrl.startsWith("http") ? adsUrl : "https://" + adsUrl;
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder data = new StringBuilder();
            try {
                String line;
                while ((line = in.readLine()) != null) data.append(line);
            } finally {
                in.close();
            }
            return new JSONObject(data.toString());
        } finally {
            // Runs even when reading or parsing throws, so the connection is released on every
            // path.
            conn.disconnect();
        }
    }

    private void showAdsAtPosition(int containerId, Integer textViewId, List<AdItem> adsList) {
        View containerView = activity.findViewById(containerId);
        // Also covers a missing view, since null fails instanceof; in that case the label
        // visibility is not updated either.
        if (!(containerView instanceof LinearLayout)) return;

        LinearLayout container = (LinearLayout) containerView;
        // Clears cards from an earlier load so that reloading does not duplicate them.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        SharedPreferences prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);

        for (AdItem ad : adsList) {
            if (!ad.isEligible(activity)) continue;

            View adView = inflater.inflate(R.layout.teldavex_ad, container, false);
            TextView title = adView.findViewById(R.id.ad_title);
            TextView description = adView.findViewById(R.id.ad_description);
            ImageView image = adView.findViewById(R.id.ad_image);
            ImageView icon = adView.findViewById(R.id.ad_icon);
            Button cta = adView.findViewById(R.id.ad_cta);
            LinearLayout adContainer = adView.findViewById(R.id.ad_container);
            // Only null fields count here. With no text, icon or call to action, the image loses
            // its margins and the text block is hidden, leaving a bare image card. Empty strings
            // take the else branch instead.
            if (ad.title == null && ad.description == null && ad.iconUrl == null && ad.ctaText == null) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams)image.getLayoutParams();
                params.setMargins(0,0,0,0);
                image.setLayoutParams(params);
                adContainer.setVisibility(View.GONE);
            }else{
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams)image.getLayoutParams();
                // Converts 8 dp to pixels, e.g. a density of 2.0 gives 16 px on each side.
                int dp = (int)(8 * Alarmio.context.getResources()
                        .getDisplayMetrics().density);
                params.setMargins(dp,dp,dp,dp); image.setLayoutParams(params);
                adContainer.setVisibility(View.VISIBLE);
            }


            int count = ad.id != null ? prefs.getInt("count_" + ad.id, 0) : 0;

            if (title != null) {
                if (ad.title != null && !ad.title.isEmpty()) {
                    title.setText(ad.title);
                    if (color != null) title.setTextColor(color);
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
            }

            if (description != null) {
                if (ad.description != null && !ad.description.isEmpty()) {
                    description.setText(ad.description);
                    if (color != null) description.setTextColor(color);
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            }
            if (image != null) {
                if (ad.imageUrl != null && !ad.imageUrl.isEmpty()) {
                    Glide.with(image).load(ad.imageUrl).into(image);
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
            }

            if (icon != null) {
                if (ad.iconUrl != null && !ad.iconUrl.isEmpty()) {
                    Glide.with(icon).load(ad.iconUrl).into(icon);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }

            // A call-to-action button needs both non-empty text and a link. When the button is
            // shown, the card itself is made non-clickable so that only the button opens the link.
            if (cta != null && ad.ctaText != null && ad.link != null && !ad.ctaText.isEmpty() && !ad.link.isEmpty()) {
                cta.setText(ad.ctaText);
                cta.setVisibility(View.VISIBLE);
                cta.setOnClickListener(v -> {
                    ad.markShown(activity);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                });
                adView.setOnClickListener(null);
            } else {
                if (cta != null) cta.setVisibility(View.GONE);
                // Without a usable button, the whole card opens the link if one exists; otherwise
                // the card has no click handler.
                if (ad.link != null && !ad.link.isEmpty()) {
                    adView.setOnClickListener(v -> {
                        ad.markShown(activity);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                    });
                }
            }

            // Called for every ad that is rendered, and again on each click that opens its link.
            ad.markShown(activity);
            container.addView(adView);
        }

        if (textViewId != null) {
            View label = activity.findViewById(textViewId);
            if (label != null) {
                // Hides the section label when no ad was eligible, e.g. when three ads are parsed
                // but none passes isEligible.
                label.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void onPopupAdsLoaded(List<AdItem> list) {
        // Replaces rather than appends, so each load starts a fresh queue.
        popupQueue.clear();
        if (list != null) popupQueue.addAll(list);
        tryShowPopup();
    }

    private void tryShowPopup() {
        if (!isResumed || popupShowing) return;

        // Shows at most one popup: the first queued ad that is eligible, in feed order.
        for (AdItem ad : popupQueue) {
            if (forcePopup || ad.isEligible(activity)) {
                showPopup(ad);
                break;
            }
        }
    }

    private void showPopup(AdItem ad) {
        popupShowing = true;

        // The 500 ms delay means the activity may pause in the meantime, so the state is checked
        // again when the callback runs. Showing a dialog after the fragment manager has saved its
        // state would throw an IllegalStateException.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isResumed || activity.getSupportFragmentManager().isStateSaved()) {
                // Cleared so that onResume can schedule the popup again.
                popupShowing = false;
                return;
            }
            AdPopupDialogFragment.newInstance(ad)
                    .show(activity.getSupportFragmentManager(), "popup_ad");
        }, 500);
    }

    public AdsManager enableForcePopup() {
        return this;
    }

    /**
     * Each callback fires once per successful load, on the UI thread, after the slots have been
     * filled.
     */
    public interface AdsStateListener {
        void onTopAdsAvailable(boolean hasAds);
        void onMiddleAdsAvailable(boolean hasAds);
        void onBottomAdsAvailable(boolean hasAds);
        void onPopupAdsAvailable(boolean hasAds);
    }
}
