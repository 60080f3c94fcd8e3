/*
 * Loads ad definitions, filters them, and renders or opens them inside a FragmentActivity.
 * fetchConfig downloads a JSON object from the configured url, and parseAds turns a JSONArray into
 * Ad objects, keeping only those whose version range admits 1481. showAds fills a LinearLayout
 * container with one slot per chosen ad: an Adivery banner or native view loaded asynchronously,
 * or an inflated custom card filled by Glide and wired to click listeners. openAd records an
 * impression and routes the ad's link to a URI intent, a fallback web link or an Activity named by
 * class. scheduleAd posts one delayed task for the first eligible ad on the main thread when ready
 * is true and shown is false.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryBannerAdView;
import com.adivery.sdk.AdiveryNativeAdView;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.teldavex.SayAzan.R;

import app.concurrent.DispatchTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one activity; the configured flag limits SDK setup to one successful
 * run, and the shown flag limits scheduleAd to posting one task.
 */
public final class AdsManager {

    private static final String ADIVERY_APP_ID = "YOUR_ADIVERY_APP_ID";

    public final FragmentActivity activity;
    public final String url;
    public AdsListener listener;

    /**
     * Ads held by the manager; scheduleAd walks this list in order and casts each element to Ad.
     */
    public final ArrayList ads = new ArrayList();
    /**
     * scheduleAd does nothing until this is true.
     */
    public boolean ready = false;
    /**
     * Set by scheduleAd just before it posts a task, so later calls post nothing more.
     */
    public boolean shown = false;
    /**
     * Makes configureAdivery call Adivery.configure at most once per manager once it succeeds.
     */
    public boolean configured = false;

    /**
     * Source of the random number for the weighted pick in showAds.
     */
    public final Random random = new Random();

    /**
     * Optional colour int applied to the title and description of custom ads; null keeps the
     * layout's own colour.
     */
    public Integer textColor = null;

    private static final String TAG = "AdsManager";

    public AdsManager(FragmentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Builds an Ad from each array entry, passing valueDefault through to its constructor. A null
     * array yields an empty list, and an entry that is not an object throws JSONException, so one
     * bad entry aborts the whole parse.
     */
    public static ArrayList parseAds(
            JSONArray arr,
            boolean valueDefault
    ) throws JSONException {

        ArrayList out = new ArrayList();
        if (arr == null) return out;

        for (int i = 0; i < arr.length(); i++) {
            Ad ad = new Ad(arr.getJSONObject(i), valueDefault);

            // keep only ads whose version range includes 1481
            boolean ok = true;
            // A bound of -1 means no limit on that side. Example: minVersion 1500 drops the ad
            // because 1481 < 1500, while maxVersion 1481 keeps it because the checks are strict.
            if (ad.minVersion != -1 && 1481 < ad.minVersion) ok = false;
            if (ad.maxVersion != -1 && 1481 > ad.maxVersion) ok = false;

            if (ok) out.add(ad);
        }
        return out;
    }

    /**
     * Blocking network call, so it has to run off the main thread; it throws IOException on
     * connect or read failure and JSONException when the body is not one JSON object.
     */
    public final JSONObject fetchConfig() throws IOException, JSONException {

        URL url = new URL(!this.url.startsWith("http") ? "https://" + this.url : this.url);
        HttpURLConnection conn= (HttpURLConnection) url.openConnection();
        try {
            // Both timeouts are 5 seconds, so a stalled server ends in an IOException instead of a
            // hang.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            StringBuilder json=new StringBuilder();
            try (BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                // Lines are joined without separators; line breaks in JSON are only whitespace
                // between tokens, so the parse result is the same.
                while((line=in.readLine())!=null)
                    json.append(line);
            }
            return new JSONObject(json.toString());
        } finally {
            // Runs on success and on every exception path, so the connection is always released.
            conn.disconnect();
        }
    }

    public final void openAd(Ad ad) {
        if (ad == null) return;
        if (isActivityGone()) return;

        ad.recordImpression(activity);

        String linkStr = ad.link;
        if (linkStr == null || linkStr.trim().isEmpty()) return;

        if (isActivityGone()) return;

        if (linkStr == null || linkStr.trim().isEmpty()) return;

        // Surrounding spaces are dropped only for routing; the untrimmed string is what gets
        // logged on failure.
        String link = linkStr.trim();

        try {
            if (link.startsWith("class://")) {
                String className = link.substring("class://".length());
                startActivityByName(className);
                return;
            }

            if (link.contains("://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // resolveActivity returns null when no installed app handles the URI; the fallback
                // then runs instead of startActivity throwing.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    openFallbackLink(link);
                }
            } else {
                String className = link;
                startActivityByName(className);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error opening ad link: " + linkStr, e);
        }
    }

    /**
     * Only the et scheme has a substitute. Any other scheme, or an et link without a domain
     * parameter, ends in a short toast.
     */
    public final void openFallbackLink(String uniqueLink) {
        try {
            Intent fallbackIntent = null;
            Uri parsedUniqueLink = Uri.parse(uniqueLink);
            String scheme=parsedUniqueLink.getScheme();

            if ("et".equals(scheme)) {
                String domain = parsedUniqueLink.getQueryParameter("domain");
                if (domain != null && !domain.isEmpty()) {
                    // The domain query parameter becomes the last path segment of an https URL, so
                    // a domain of foo yields a web link ending in /foo.
                    String packageName = "eitaa.com/" + domain;
                    fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + packageName));
                }
            }

            // The web intent is resolved too, so a device with nothing to open it still gets the
            // toast instead of an exception.
            if (fallbackIntent != null && fallbackIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(fallbackIntent);
            } else {
                Toast.makeText(activity, "برنامه مورد نظر یافت نشد.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error handling fallback for link: " + uniqueLink, e);
        }
    }

    /**
     * Called lazily by showAds just before an Adivery view is created. The flag is set only after
     * configure returns, so if configure throws it stays false and the next call tries again.
     */
    public final void configureAdivery() {
        if (configured) return;
        if (activity == null) return;

        Adivery.configure(activity.getApplication(), ADIVERY_APP_ID);
        configured = true;
    }

    /**
     * Checked before each step that touches the activity's views or starts an activity, so work
     * stops once the activity is finishing or destroyed.
     */
    public final boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Runs a TaskRunnable built with this manager and code 0 on a new plain thread, keeping that
     * work off the main thread; each call starts another thread.
     */
    public final void startLoading() {
        new Thread(new TaskRunnable(this, 0)).start();
    }

    /**
     * Expects Name or Name?key=value&key=type:value. Throws ClassNotFoundException when the class
     * does not exist and IllegalArgumentException for an empty name or a class that is not an
     * Activity.
     */
    public final void startActivityByName(String className) throws ClassNotFoundException {
        String query = null;
        int qIndex = className.indexOf('?');
        if (qIndex >= 0) {
            query = className.substring(qIndex + 1);
            className = className.substring(0, qIndex);
        }

        className = className.trim();
        if (className.isEmpty()) throw new IllegalArgumentException("Activity class name is empty");
        Context context = activity;
        // A name without a dot is taken as relative to the app's package, so Settings becomes the
        // package name plus .Settings; a dotted name is used unchanged.
        if (!className.contains(".")) {
            className = context.getPackageName() + "." + className;
        }

        Class<?> targetClass = Class.forName(className);
        if (!Activity.class.isAssignableFrom(targetClass)) {
            throw new IllegalArgumentException("Target is not an Activity: " + className);
        }

        Intent intent = new Intent(context, targetClass);
        if (query != null && !query.isEmpty()) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                if (pair == null || pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                // Pairs without = or with an empty key, where = sits at index 0, are skipped.
                if (eq <= 0) continue;
                String key = Uri.decode(pair.substring(0, eq));
                // Both parts are URL-decoded before the type prefix is searched for, so an encoded
                // %3A in the value also acts as the type separator.
                String encodedValue = Uri.decode(pair.substring(eq + 1));
                int colon = encodedValue.indexOf(':');
                // With no colon, or a colon at index 0, the whole decoded value is stored as a
                // String.
                if (colon <= 0) {
                    intent.putExtra(key, encodedValue);
                    continue;
                }
                String type = encodedValue.substring(0, colon);
                String value = encodedValue.substring(colon + 1);
                try {
                    // Examples: n=i:42 stores int 42; flag=b:yes stores false, since only "true"
                    // in any case parses as true; x=q:1 has an unknown type and stores the string
                    // 1.
                    switch (type) {
                        case "i" -> intent.putExtra(key, Integer.parseInt(value));
                        case "l" -> intent.putExtra(key, Long.parseLong(value));
                        case "f" -> intent.putExtra(key, Float.parseFloat(value));
                        case "d" -> intent.putExtra(key, Double.parseDouble(value));
                        case "b" -> intent.putExtra(key, Boolean.parseBoolean(value));
                        case "s" -> intent.putExtra(key, value);
                        default -> intent.putExtra(key, value);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Invalid extra: " + key + "=" + encodedValue, e);
                }
            }
        }
        // Started from the activity context, so no new-task flag is needed.
        context.startActivity(intent);
    }

    /**
     * Shows every eligible ad without a positive weight, plus at most one ad drawn from those that
     * have one. It inflates and changes views on the calling thread, so it has to be called on the
     * main thread.
     */
    public final void showAds(int containerId, List ads) {

        if (isActivityGone()) return;

        LinearLayout container;
        {
            View v = activity.findViewById(containerId);
            if (!(v instanceof LinearLayout)) {
                Log.e(TAG, "Ad container is not LinearLayout: " + containerId);
                return;
            }
            container = (LinearLayout) v;
        }

        // Cleared and hidden first, so a call with no usable ads leaves nothing over from an
        // earlier call.
        container.removeAllViews();
        container.setVisibility(View.GONE);

        if (ads == null || ads.isEmpty()) return;

        ArrayList selected =
                new ArrayList();

        if (!ads.isEmpty() && !isActivityGone()) {
            ArrayList weighted =
                    new ArrayList();
            int totalWeight = 0;
            for (Object adObj : ads) {
                Ad ad = (Ad) adObj;
                // Null and ineligible entries are dropped before weights are summed, so they never
                // affect the odds.
                if (ad == null || !ad.isEligible(activity)) continue;
                if (ad.hasWeight && ad.weight > 0) {
                    weighted.add(ad);
                    totalWeight += ad.weight;
                } else {
                    selected.add(ad);
                }
            }
            if (!weighted.isEmpty() && totalWeight > 0) {
                Ad picked = null;
                if (!weighted.isEmpty() && totalWeight > 0) {
                    // weighted random pick; falls back to the last entry
                    int r = random.nextInt(totalWeight);
                    for (Object weightedObj : weighted) {
                        Ad ad = (Ad) weightedObj;
                        // Example: weights 1 and 3 give totalWeight 4; r = 0 picks the first ad
                        // and r = 1 to 3 the second, giving odds of 1/4 and 3/4.
                        r -= ad.weight;
                        if (r < 0) {
                            picked = ad;
                            break;
                        }
                    }
                    if (picked == null) {
                        picked = (Ad) weighted.get(weighted.size() - 1);
                    }
                }

                if (picked != null) {
                    selected.add(picked);
                }
            }
        }

        // Nothing eligible: the container stays empty and hidden.
        if (selected.isEmpty()) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        for (Object adObj : selected) {
            if (isActivityGone()) return;
            Ad ad = (Ad) adObj;
            if (ad == null) continue;

            // Each ad gets its own vertical slot, added hidden; custom cards make it visible
            // below, while Adivery slots are handed to an AdiveryListener still hidden.
            LinearLayout slot = new LinearLayout(activity);
            slot.setOrientation(LinearLayout.VERTICAL);
            slot.setVisibility(View.GONE);

            LinearLayout.LayoutParams slotParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            // 6dp converted to pixels; for example, a density of 2.75 gives round(16.5) = 17 px
            // for the top and bottom margins.
            int v = Math.round(activity.getResources().getDisplayMetrics().density * 6);
            slotParams.setMargins(0, v, 0, v);
            container.addView(slot, slotParams);

            if ("adivery".equalsIgnoreCase(ad.type)) {

                String format = ad.format;
                String id = ad.id;
                String placementId = ad.placementId;

                if ("banner".equalsIgnoreCase(format)) {

                    if (isActivityGone()) continue;

                    // The SDK is configured only when an Adivery ad is actually rendered.
                    configureAdivery();

                    if (placementId == null || placementId.trim().isEmpty()) {
                        Log.e(TAG, "Adivery banner placementId is empty: " + id);
                        slot.setVisibility(View.GONE);
                        continue;
                    }

                    LayoutInflater bannerInflater = LayoutInflater.from(activity);
                    // Inflated with the slot as parent for layout params but not attached here;
                    // the slot, this host layout, the container and the ad go to an
                    // AdiveryListener, with 0 on the banner path.
                    View bannerHostLayout =
                            bannerInflater.inflate(
                                    R.layout.adivery_banner_ad_layout,
                                    slot,
                                    false
                            );

                    AdiveryBannerAdView banner =
                            bannerHostLayout.findViewById(
                                    R.id.banner_ad
                            );
                    if (banner == null) {
                        Log.e(TAG, "AdiveryBannerAdView not found.");
                        slot.setVisibility(View.GONE);
                        continue;
                    }

                    banner.setPlacementId(placementId);

                    // The listener is set before loadAd, so no load result is missed.
                    banner.setBannerAdListener(new AdiveryListener(this, slot, bannerHostLayout, container, ad, 0));
                    banner.loadAd();
                }
                else if ("large".equalsIgnoreCase(format) || "small".equalsIgnoreCase(format)) {

                    if (isActivityGone()) {
                        continue;
                    }

                    configureAdivery();

                    if (placementId == null || placementId.trim().isEmpty()) {
                        Log.e(TAG, "Adivery native placementId is empty: " + id);
                        slot.setVisibility(View.GONE);
                        continue;
                    }

                    LayoutInflater nativeInflater = LayoutInflater.from(activity);
                    int hostLayoutId;

                    if ("large".equalsIgnoreCase(format)) {
                        hostLayoutId = R.layout.adivery_native_host_large;
                    } else if ("small".equalsIgnoreCase(format)) {
                        hostLayoutId = R.layout.adivery_native_host_small;
                    } else {
                        Log.e(TAG, "Unsupported native format: " + format + ", id=" + id);
                        slot.setVisibility(View.GONE);
                        continue;
                    }

                    View nativeHostLayout =
                            nativeInflater.inflate(
                                    hostLayoutId,
                                    slot,
                                    false
                            );

                    AdiveryNativeAdView nativeAd =
                            nativeHostLayout.findViewById(
                                    R.id.adivery_native_ad_view
                            );
                    if (nativeAd == null) {
                        Log.e(TAG, "AdiveryNativeAdView not found in host layout: " + hostLayoutId);
                        slot.setVisibility(View.GONE);
                        continue;
                    }

                    nativeAd.setPlacementId(placementId);

                    // Same hand-off as the banner, with 1 on the native path.
                    nativeAd.setListener(new AdiveryListener(this, slot, nativeHostLayout, container, ad, 1));
                    nativeAd.loadAd();
                }
                else {

                    Log.e(TAG, "Unsupported Adivery format: " + format + ", id=" + id);
                    // An unknown Adivery format removes its slot outright instead of leaving it
                    // hidden.
                    container.removeView(slot);
                }

                // Adivery ads never fall through to the custom card code below.
                continue;
            }

            if (isActivityGone()) continue;

            View view = inflater.inflate(R.layout.teldavex_ad, slot, false);

            TextView title = view.findViewById(R.id.ad_title);
            TextView description = view.findViewById(R.id.ad_description);
            ImageView image = view.findViewById(R.id.ad_image);
            ImageView icon = view.findViewById(R.id.ad_icon);
            Button cta = view.findViewById(R.id.ad_cta);

            LinearLayout textContainer = view.findViewById(R.id.ad_container);

            String titleStr = ad.title;
            String ctaStr = ad.ctaText;
            String iconStr = ad.iconUrl;
            String descriptionStr = ad.description;

            // True only when the title, description, icon and button text are all null; an empty
            // string counts as present here, though it is hidden further down.
            boolean allTextEmpty = titleStr == null && descriptionStr == null && iconStr == null && ctaStr == null;

            if (image != null) {
                // Needs the image's parent to give it margin-capable layout params, or this cast
                // throws.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();

                // An image-only ad gets zero margins; otherwise the margins are 8dp, for example
                // (int) 22.0 = 22 px at density 2.75.
                if (allTextEmpty) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    // 8dp
                    int sizeInPx = (int) (8 * activity.getResources().getDisplayMetrics().density);
                    params.setMargins(sizeInPx, sizeInPx, sizeInPx, sizeInPx);
                }
                image.setLayoutParams(params);
            }

            if (textContainer != null) {
                textContainer.setVisibility(allTextEmpty ? View.GONE : View.VISIBLE);
            }

            if (title != null) {
                if (titleStr != null && !titleStr.isEmpty()) {
                    title.setText(titleStr);
                    Integer color = textColor;
                    if (color != null) {
                        title.setTextColor(color);
                    }
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
            }

            if (description != null) {
                if (descriptionStr != null && !descriptionStr.isEmpty()) {
                    description.setText(descriptionStr);
                    Integer color = textColor;
                    if (color != null) {
                        description.setTextColor(color);
                    }
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            }

            if (image != null) {
                String imageUrl = ad.imageUrl;
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // Glide loads asynchronously, so the view is made visible before the picture
                    // arrives.
                    Glide.with(image)
                            .load(imageUrl)
                            .into(image);
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
            }

            if (icon != null) {
                if (iconStr != null && !iconStr.isEmpty()) {
                    Glide.with(icon)
                            .load(iconStr)
                            .into(icon);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }

            String linkStr = ad.link;

            // The button is shown only when both its text and the link are non-empty.
            boolean showCta = false;
            if (cta != null && ctaStr != null && linkStr != null) {
                if (!ctaStr.isEmpty() && !linkStr.isEmpty()) {
                    showCta = true;
                }
            }

            if (cta != null && showCta) {
                cta.setText(ctaStr);
                cta.setVisibility(View.VISIBLE);
                // With a visible button, only the button opens the ad, using listener code 0, and
                // the card itself is not clickable. Otherwise the whole card gets code 1 when a
                // link exists.
                cta.setOnClickListener(new AdClickListener(this, ad, 0));
                view.setOnClickListener(null);
            } else {
                if (cta != null) {
                    cta.setVisibility(View.GONE);
                }
                if (linkStr != null && !linkStr.isEmpty()) {
                    view.setOnClickListener(new AdClickListener(this, ad, 1));
                } else {
                    view.setOnClickListener(null);
                }
            }

            // Custom cards are shown at once and also reveal the container.
            slot.removeAllViews();
            slot.addView(view);
            slot.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
        }

        // Stays visible if any slot remains, even one still hidden while Adivery loads; the
        // container is hidden only when every slot was removed.
        if (container.getChildCount() > 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the first eligible ad in list order, not a random one. The DispatchTask built with
     * code 14 and that ad runs on the main looper after 500 ms.
     */
    public final void scheduleAd() {
        if (!ready) return;
        if (shown) return;
        if (isActivityGone()) return;

        for (Object adObj : ads) {
            Ad ad = (Ad) adObj;
            if (ad == null || !ad.isEligible(activity)) continue;

            if (isActivityGone()) return;
            // Set before posting, so repeated calls post at most one task per manager.
            shown = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DispatchTask(this, 14, ad), 500);
            break;
        }
    }
}
