/*
 * Models one ad read from a JSON config entry and decides whether it may be shown now. The
 * constructor copies the display fields, targeting ids and limits. It turns start_at and end_at
 * into epoch millis through parseDateField and parseDateToMillis, and keeps first_open_days and
 * apprun_times as JSON text. isEligible then tests the time window, days since first open, app run
 * count, ostan and city targeting, and per-id caps, in that order, and returns false at the first
 * miss. recordImpression writes the count and last-shown time under the same "ads" preference keys
 * that isEligible reads, so the caps only work if it is called after each showing.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import de.DateLabel;

import cities.CityData;

import java.io.Serializable;
import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;

import org.json.JSONObject;

/**
 * Serializable so an instance can travel in a Bundle; AdDialogFragment reads it back from the
 * "arg_ad" argument.
 */
public final class Ad implements Serializable {
    public final String title;
    public final String description;
    public final String imageUrl;
    public final String iconUrl;
    public final String link;
    public final String ctaText;
    public final int minVersion;
    public final int maxVersion;
    public final boolean closable;
    public final String id;
    public final boolean hasWeight;
    public final int weight;
    public final int ostanId;
    public final int cityId;
    public final String type;
    public final String format;
    public final String placementId;

    /**
     * Epoch-millis bounds of the showing window; null leaves that side of the window open.
     */
    public final Long startAt;
    public final Long endAt;
    /**
     * Raw JSON text of the targeting objects, left null when the key is missing or not a JSON
     * object; isEligible parses it again on every call.
     */
    public String firstOpenDays;
    public String appRunTimes;
    /**
     * Null means no cap; for popups the constructor fills in defaults instead.
     */
    public final Integer maxPerDevice;
    public final Integer cooldownHours;

    public Ad(JSONObject json, boolean isPopup) {
        this.title = json.optString("title", null);
        this.description = json.optString("description", null);
        this.imageUrl = json.optString("image_url", null);
        this.iconUrl = json.optString("icon_url", null);
        this.link = json.optString("link", null);
        this.ctaText = json.optString("cta_text", null);
        this.minVersion = json.optInt("min_version", -1);
        this.maxVersion = json.optInt("max_version", -1);
        this.closable = json.optBoolean("closable", true);
        this.id = json.optString("id", null);
        this.hasWeight = json.has("weight");
        // hasWeight only records that the key exists, so a negative weight still sets it true
        // while weight itself is clamped to 0.
        this.weight = Math.max(0, json.optInt("weight", 0));
        // A date-only start_at gets 00:00 and a date-only end_at gets 23:59, so the window takes
        // in both whole days, up to the minute 23:59.
        this.startAt = parseDateField(json, "start_at", true);
        this.endAt = parseDateField(json, "end_at", false);

        this.ostanId = json.optInt("ostan_id", -1);
        this.cityId = json.optInt("city_id", -1);

        // Defaults to "internal" when the key is absent.
        this.type = json.optString("type", "internal");
        json.optString("position", null);
        this.format = json.optString("format", null);
        this.placementId = json.optString("placement_id", null);

        JSONObject ftd = json.optJSONObject("first_open_days");
        if (ftd != null) this.firstOpenDays = ftd.toString();

        JSONObject art = json.optJSONObject("apprun_times");
        if (art != null) this.appRunTimes = art.toString();

        // Popups that omit these keys default to at most 3 showings per device with a 1-hour gap.
        // Other ads without them stay uncapped, because null skips those checks in isEligible.
        if (isPopup) {
            this.maxPerDevice = json.has("max_per_device") ? json.optInt("max_per_device") : 3;
            this.cooldownHours = json.has("cooldown_hours") ? json.optInt("cooldown_hours") : 1;
        } else {
            this.maxPerDevice = json.has("max_per_device") ? json.optInt("max_per_device") : null;
            this.cooldownHours = json.has("cooldown_hours") ? json.optInt("cooldown_hours") : null;
        }
    }

    // Parses "y/m/d HH:mm" or "y/m/d" (converted through DateLabel) into epoch millis
    // in the device time zone; returns -1 when the text cannot be parsed
    public static long parseDateToMillis(String dateTime) {
        try {
            // With no space-separated part the time defaults to "0:0". A missing date part or a
            // non-number throws and falls to the catch.
            String[] parts = dateTime.split(" ");
            String date = parts[0];
            String time = parts.length > 1 ? parts[1] : "0:0";
            String[] dp = date.split("/");
            String[] tp = time.split(":");
            int y = Integer.parseInt(dp[0]);
            int m = Integer.parseInt(dp[1]);
            int d = Integer.parseInt(dp[2]);
            int h = Integer.parseInt(tp[0]);
            int min = Integer.parseInt(tp[1]);
            DateLabel dc = new DateLabel();
            // The three numbers are set as a Persian date, and the converted gregorian fields are
            // used below.
            dc.setPersianDate(y, m, d);
            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based, hence gregorianMonth - 1. Seconds and millis are
            // zeroed so the result falls on a whole minute.
            cal.set(dc.gregorianYear, dc.gregorianMonth - 1, dc.gregorianDay, h, min, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        } catch (Exception ex) {
            // Malformed text gives -1, which parseDateField turns into null, meaning no bound.
            return -1;
        }
    }

    /**
     * Returns null when the key is absent or cannot be parsed. A JSON number is taken as-is as
     * epoch millis. A string with no space gets a default time, so a bare "y/m/d" becomes "y/m/d
     * 23:59" when startOfDay is false.
     */
    public static Long parseDateField(JSONObject json, String key, boolean startOfDay) {
        if (!json.has(key)) return null;
        try {
            Object raw = json.get(key);
            if (raw instanceof Number) {
                return ((Number) raw).longValue();
            }
            if (raw instanceof String) {
                String rawStr = ((String) raw).trim();
                if (!rawStr.contains(" ")) {
                    rawStr = rawStr + (startOfDay ? " 00:00" : " 23:59");
                }
                long t = parseDateToMillis(rawStr);
                return t == -1 ? null : t;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Checks if the ad should be shown based on all schedule and limits.
     */
    public final boolean isEligible(FragmentActivity context) {
        // One timestamp serves the window and cooldown checks; the first-open check reads the
        // clock again.
        long now = System.currentTimeMillis();

        // Check [start_at, end_at]
        if (startAt != null && now < startAt) return false;
        if (endAt != null && now > endAt) return false;

        // Stored text that fails to parse leaves the object null, which turns this check off
        // rather than failing it.
        JSONObject ftdObj = null;
        try {
            ftdObj = (firstOpenDays != null) ? new JSONObject(firstOpenDays) : null;
        } catch (Exception ignored) {
        }

        boolean ftdPass = true;
        if (ftdObj != null) {
            SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
            // The first-open time is saved on the first evaluation that needs it, from the
            // package's firstInstallTime or, failing that, the current time. Later evaluations
            // reuse the saved value, so they all measure from the same moment.
            long installTime = prefs.getLong("first_open_time", 0);
            if (installTime <= 0) {
                try {
                    android.content.pm.PackageInfo info = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    installTime = info.firstInstallTime;
                } catch (Exception ex) {
                    installTime = System.currentTimeMillis();
                }
                prefs.edit().putLong("first_open_time", installTime).apply();
            }
            // Whole days by integer division, so 36 hours gives 1. With the default operator
            // more_than and value 0, the ad waits until a full day has passed. between includes
            // both ends, and an unknown operator passes.
            long daysSince = (System.currentTimeMillis() - installTime) / 86400000L;
            String operator = ftdObj.optString("operator", "more_than");
            int val = ftdObj.optInt("value", 0);
            switch (operator) {
                case "less_than":
                    ftdPass = (daysSince < val);
                    break;
                case "more_than":
                    ftdPass = (daysSince > val);
                    break;
                case "between":
                    int min = ftdObj.optInt("min", 0);
                    int max = ftdObj.optInt("max", 0);
                    ftdPass = (daysSince >= min && daysSince <= max);
                    break;
                default:
                    ftdPass = true;
            }
        }
        if (!ftdPass) return false;

        // AppRun times check
        JSONObject artObj = null;
        try {
            artObj = (appRunTimes != null) ? new JSONObject(appRunTimes) : null;
        } catch (Exception ignored) {
        }
        boolean artPass = true;
        if (artObj != null) {
            // Same operators as the first-open check, applied to the AppRun counter in
            // Alarmio.prefs.
            int appRuns = Alarmio.prefs.getInt("AppRun", 0);
            String operator = artObj.optString("operator", "more_than");
            int val = artObj.optInt("value", 0);
            switch (operator) {
                case "less_than":
                    artPass = (appRuns < val);
                    break;
                case "more_than":
                    artPass = (appRuns > val);
                    break;
                case "between":
                    int min = artObj.optInt("min", 0);
                    int max = artObj.optInt("max", 0);
                    artPass = (appRuns >= min && appRuns <= max);
                    break;
                default:
                    artPass = true;
            }
        }
        if (!artPass) return false;

        // Check matched Location
        final int locType = Alarmio.prefs.getInt("LOCATION_TYPE", 0);
        // current user location
        int osId = Alarmio.prefs.getInt("OSTANID", 7);
        int cId = Alarmio.prefs.getInt("CITYID", CityData.defaultCityIds[osId]);

        // target ad location
        int adCityId = this.cityId;
        int adOstanId = this.ostanId;

        boolean locationMatch = true;

        // Traced by case: an ad with neither id matches everywhere, and any targeted ad fails
        // unless LOCATION_TYPE is 0. An ostan-only ad must equal osId, a city id without an ostan
        // id matches everyone, and an ad with both must equal osId and cId.
        if (adOstanId == -1 && adCityId == -1)
            locationMatch = true; // no matter
        else if (locType != 0)
            locationMatch = false; // location-targeted ads only apply when LOCATION_TYPE is 0
        else if (adOstanId != -1 && adCityId == -1)
            locationMatch = (adOstanId == osId); // matched ostan
        else if (adOstanId == -1 || adCityId == -1)
            locationMatch = true; // no matter
        else
            locationMatch = (adOstanId == osId && adCityId == cId); // matched ostan and city

        if (!locationMatch)
            return false;

        // Ads without an id skip the per-device and cooldown caps, because those counters are
        // keyed by id.
        if (id == null) return true;

        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        if (maxPerDevice != null) {
            int count = prefs.getInt("count_" + id, 0);
            // With maxPerDevice 3, the ad is refused once count_<id> reaches 3.
            if (count >= maxPerDevice)
                return false;
        }

        if (cooldownHours != null) {
            long lastShownTime = prefs.getLong("last_time_" + id, 0);
            // lastShownTime is 0 before any showing, so the gap is huge and passes. The int hours
            // are multiplied by a long constant, so the product does not overflow. With
            // cooldownHours 1, a showing 59 minutes ago blocks the ad.
            if (now - lastShownTime < cooldownHours * 3600000L)
                return false;
        }

        return true;
    }

    /**
     * Increments count_<id> and stamps last_time_<id> in one edit, and apply writes them
     * asynchronously. An ad without an id records nothing.
     */
    public final void recordImpression(Context context) {
        if (id == null) return;
        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        int count = prefs.getInt("count_" + id, 0);
        prefs.edit()
                .putInt("count_" + id, count + 1)
                .putLong("last_time_" + id, System.currentTimeMillis())
                .apply();
    }
}
