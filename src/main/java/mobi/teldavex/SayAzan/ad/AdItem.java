/*
 * Holds one ad parsed from a JSON object and decides whether it may be shown now. It combines a
 * version range, a Shamsi or epoch-millisecond date window, province/city targeting, install-age
 * and run-count rules, and per-ad display caps. The constructor reads every field once. isEligible
 * then runs the time and usage-rule checks, and for ads with an id it adds the city check and the
 * count and cooldown limits kept in the "ads" SharedPreferences file. Those limits only advance
 * when markShown is called after a display. isVisibleForVersion stands apart and is not called
 * from isEligible.
 */
package mobi.teldavex.SayAzan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.cls.CitiesStrings;
import mobi.teldavex.SayAzan.cls.PersianDateTime;

import org.json.JSONObject;

/**
 * Serializable so the whole item can be put in a Bundle and handed to AdPopupDialogFragment.
 */
public class AdItem implements Serializable {

    public String title;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public String link;
    public String ctaText;
    /**
     * -1 for minVersion or maxVersion means no bound on that side, and both bounds are inclusive.
     */
    public int minVersion;
    public int maxVersion;
    public boolean closable;

    public String id; // ID اختیاری
    public Long startAt; // زمان شمسی فعال شدن (timestamp)
    public Long endAt; // زمان شمسی پایان نمایش (timestamp)
    /**
     * -1 means no province restriction, and CityId is only consulted when OstanId is also set.
     */
    public int OstanId;
    public int CityId;
    /**
     * Transient, so these rules are dropped when the item is serialized, and a deserialized copy
     * treats both as absent.
     */
    public transient JSONObject firstOpenDaysRule;
    public transient JSONObject appRunTimesRule;

    /**
     * null means no limit; for popups the constructor fills in defaults instead.
     */
    public Integer maxPerDevice; // حداکثر نمایش در کل
    public Integer cooldownHours; // فاصله نمایش در ساعت

    private static final int DEFAULT_MAX_PER_DEVICE_POPUP = 3;
    private static final int DEFAULT_COOLDOWN_HOURS_POPUP = 1;

    public AdItem(JSONObject obj, boolean isPopup) {
        title = obj.optString("title", null);
        description = obj.optString("description", null);
        imageUrl = obj.optString("image_url", null);
        iconUrl = obj.optString("icon_url", null);
        link = obj.optString("link", null);
        ctaText = obj.optString("cta_text", null);
        minVersion = obj.optInt("min_version", -1);
        maxVersion = obj.optInt("max_version", -1);
        closable = obj.optBoolean("closable", true);

        id = obj.optString("id", null);
        startAt = parseTime(obj, "start_at", true);
        endAt = parseTime(obj, "end_at", false);
        OstanId = obj.optInt("ostan_id", -1);
        CityId = obj.optInt("city_id", -1);
        firstOpenDaysRule = obj.optJSONObject("first_open_days");
        appRunTimesRule = obj.optJSONObject("apprun_times");

        if (isPopup) {
            // When the JSON omits them, popups get a cap of 3 shows and a 1-hour gap. A present
            // but non-numeric value becomes 0 through optInt, and a cap of 0 blocks the ad in the
            // count check.
            maxPerDevice = obj.has("max_per_device") ? obj.optInt("max_per_device") : DEFAULT_MAX_PER_DEVICE_POPUP;
            cooldownHours = obj.has("cooldown_hours") ? obj.optInt("cooldown_hours") : DEFAULT_COOLDOWN_HOURS_POPUP;
        } else {
            // Non-popup ads leave both limits null unless they are given, so isEligible skips the
            // count and cooldown checks.
            maxPerDevice = obj.has("max_per_device") ? obj.optInt("max_per_device") : null;
            cooldownHours = obj.has("cooldown_hours") ? obj.optInt("cooldown_hours") : null;
        }
    }

    public boolean isVisibleForVersion(int appVersion) {
        if (minVersion != -1 && appVersion < minVersion) return false;
        if (maxVersion != -1 && appVersion > maxVersion) return false;
        return true;
    }

    public boolean isVisibleForCity() {

        int city_type = Alarmio.preferences.getInt("LOCATION_TYPE", 0);
        int user_ostanid = Alarmio.preferences.getInt("OSTANID", 7);
        int user_cityId = Alarmio.preferences.getInt("CITYID", CitiesStrings.ostanCenter[user_ostanid]);

        // Any stored LOCATION_TYPE other than 0 hides every ad that reaches this check, whatever
        // its targeting.
        if (city_type != 0) return false;

        // For example, an ad with OstanId 7 and CityId -1 matches a user with OSTANID 7 on
        // province alone; with CityId set, both must match. An ad with only CityId set falls
        // through to true.
        if (this.OstanId != -1 && this.CityId == -1)
            return this.OstanId == user_ostanid;

        if (this.OstanId != -1 && this.CityId != -1)
            return this.OstanId == user_ostanid && this.CityId == user_cityId;

        return true;
    }

    public boolean isEligible(Context context) {
        long now = System.currentTimeMillis();

        // startAt and endAt are compared as epoch milliseconds, and a null bound leaves that side
        // open.
        if (startAt != null && now < startAt) return false;
        if (endAt != null && now > endAt) return false;

        if (!checkFirstOpenDays(context)) return false;
        if (!checkAppRunTimes(context)) return false;

        // Ads without an id have nothing to key counters on, so they skip the city, count and
        // cooldown checks entirely.
        if (id == null) {
            return true;
        }


        if (!isVisibleForCity()) return false;

        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        int count = prefs.getInt("count_" + id, 0);

        if (maxPerDevice != null && count >= maxPerDevice) return false;

        long lastTime = prefs.getLong("last_time_" + id, 0);
        // For example, cooldownHours 1 gives 3,600,000 ms, so an ad last shown 30 minutes ago
        // (1,800,000 ms) is held back. A lastTime of 0 means it was never shown.
        if (cooldownHours != null && (now - lastTime) < cooldownHours * 3600000L) return false;

        return true;
    }

    public void markShown(Context context) {

        if (id == null) return;

        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        int count = prefs.getInt("count_" + id, 0);
        // Count and time are written together in one asynchronous apply, feeding the two checks in
        // isEligible.
        prefs.edit().putInt("count_" + id, count + 1).putLong("last_time_" + id, System.currentTimeMillis()).apply();
    }

    private boolean checkFirstOpenDays(Context context) {
        if (firstOpenDaysRule == null) return true;

        long firstOpen = getFirstOpenTime(context);
        // Counts whole days by integer division, so an install 36 hours ago gives 1.
        long diffDays = (System.currentTimeMillis() - firstOpen) / (1000 * 60 * 60 * 24);

        String op = firstOpenDaysRule.optString("operator", "more_than");
        int value = firstOpenDaysRule.optInt("value", 0);
        // Unknown operators pass. "between" is inclusive at both ends, while more_than and
        // less_than are strict and ignore min/max.
        switch (op) {
            case "more_than":
                return diffDays > value;
            case "less_than":
                return diffDays < value;
            case "between":
                int min = firstOpenDaysRule.optInt("min", 0);
                int max = firstOpenDaysRule.optInt("max", 0);
                return diffDays >= min && diffDays <= max;
            default:
                return true;
        }
    }

    private boolean checkAppRunTimes(Context context) {
        if (appRunTimesRule == null) return true;

        // The run counter is read under "AppRun", and the same operator rules apply as in
        // checkFirstOpenDays.
        int runTimes = Alarmio.preferences.getInt("AppRun", 0);

        String op = appRunTimesRule.optString("operator", "more_than");
        int value = appRunTimesRule.optInt("value", 0);
        switch (op) {
            case "more_than":
                return runTimes > value;
            case "less_than":
                return runTimes < value;
            case "between":
                int min = appRunTimesRule.optInt("min", 0);
                int max = appRunTimesRule.optInt("max", 0);
                return runTimes >= min && runTimes <= max;
            default:
                return true;
        }
    }

    public long getFirstOpenTime(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        long firstOpen = prefs.getLong("first_open_time", 0);
        // 0 means not yet stored. The first call fixes the value from the package install time, or
        // from the current time if that lookup throws, and later calls return the stored value.
        if (firstOpen > 0) return firstOpen;

        long now = System.currentTimeMillis();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            firstOpen = info.firstInstallTime;
        } catch (Exception e) {
            firstOpen = now;
        }

        prefs.edit().putLong("first_open_time", firstOpen).apply();
        return firstOpen;
    }

    // ------------------ تبدیل زمان شمسی یا timestamp ------------------
    private Long parseTime(JSONObject obj, String key, boolean isStart) {
        if (!obj.has(key)) return null;
        try {
            Object val = obj.get(key);
            // Numbers are taken as epoch milliseconds as they are.
            if (val instanceof Number) return ((Number) val).longValue();
            if (val instanceof String) {
                String s = ((String) val).trim();
                // A bare date is widened to cover its whole day: "1403/01/15" becomes "1403/01/15
                // 00:00" for start_at and "1403/01/15 23:59" for end_at.
                if (!s.contains(" ")) s += isStart ? " 00:00" : " 23:59";
                long t = parseShamsiDateTime(s);
                return t == -1 ? null : t;
            }
        } catch (Exception ignored) {
        }
        // Bad input becomes null (no bound), including when parseShamsiDateTime fails.
        return null;
    }

    /**
     * Expects "y/m/d" with an optional " h:m", such as "1403/01/15 08:30". The date goes through
     * PersianDateTime, and its Gregorian getters fill a Calendar in the device's default time
     * zone. Any parse or index error returns -1.
     */
    public static long parseShamsiDateTime(String dateTime) {
        try {
            String[] parts = dateTime.split(" ");
            String[] datePart = parts[0].split("/");
            String[] timePart = parts.length > 1 ? parts[1].split(":") : new String[]{"0", "0"};

            int y = Integer.parseInt(datePart[0]);
            int m = Integer.parseInt(datePart[1]);
            int d = Integer.parseInt(datePart[2]);
            int h = Integer.parseInt(timePart[0]);
            int min = Integer.parseInt(timePart[1]);

            PersianDateTime pdt = new PersianDateTime();
            pdt.setIranianDate(y, m, d);

            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based, hence the -1. Milliseconds are cleared so the same
            // input always yields the same value.
            cal.set(pdt.getGregorianYear(), pdt.getGregorianMonth() - 1, pdt.getGregorianDay(), h, min, 0);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTimeInMillis();
        } catch (Exception e) {
            return -1;
        }
    }
}
