package mobi.teldavex.SayAzan.azan;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.cls.GpsTracker;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import teldavex.myLog;

/**
 * Static helpers that resolve the device position and reverse-geocode it into a city name and a
 * UTC offset string. All network calls run synchronously, so they must stay off the main thread.
 */
public class LocationHelper {

    // کلید API سامانه Geoapify
    public static final String GEOAPIFY_API_KEY = "YOUR_GEOAPIFY_API_KEY";

    private static void saveLocationUpdateTime() {
        // The timestamp is recorded only in automatic location mode (LOCATION_TYPE 2), which is
        // the same mode getLastLocationUpdateText reports on.
        if (Alarmio.preferences.getInt("LOCATION_TYPE", 0) == 2) {
            Alarmio.preferences.edit()
                .putLong("LAST_LOCATION_TIME", System.currentTimeMillis())
                .apply();
        }
    }

    public interface CityNameCallback {
        void onSuccess(String cityName, String timezone);

        void onFailure(String errorMessage);
    }

    public interface LocationAndCityCallback {
        void onSuccess(Location location, String cityName, String timezone);

        void onFailure(String errorMessage);
    }

    /**
     * دریافت نام شهر بر اساس طول و عرض جغرافیایی با استفاده از API هایی مختلف.
     *
     * @param latitude    عرض جغرافیایی.
     * @param longitude   طول جغرافیایی.
     * @param useFallback فعال کردن سرورهای جایگزین.
     * @param callback    شی CityNameCallback برای بازگرداندن نتیجه.
     */
    public static void getCityNameFromApi(double latitude, double longitude, boolean useFallback, @NonNull CityNameCallback callback) {
        // اجرای درخواست در یک Thread جدا
        new Thread(() -> {
            // In both branches the callback fires on this worker thread, not the UI thread, so
            // callers must post any view updates themselves.
            if (useFallback) {
                // استفاده از API های جایگزین (Fallback)
                // 1. ابتدا سرور BigDataCloud را امتحان کن
                if (!getCityNameFromBigDataCloud(latitude, longitude, callback)) {
                    // 2. اگر موفق نبود، سرور Geoapify را امتحان کن
                    if (!getCityNameFromGeoapify(latitude, longitude, callback)) {
                        // 3. اگر هیچکدام موفق نبودند، خطا را به فراخواننده گزارش بده
                        callback.onFailure("شهر پیدا نشد");
                    }
                }
            } else {
                // استفاده از API اصلی
                // اگر سرور اصلی با خطا (خطای شبکه، JSON نامعتبر و ...) موفق نشد،
                // به جای تلاش برای سرورهای جایگزین، فقط یک خطا به فراخواننده گزارش بده.
                if (!getCityNameFromBigDataCloud(latitude, longitude, callback)) {
                    // Reached only when BigDataCloud returned false. In that case it has not
                    // invoked the callback, so exactly one callback call happens per request.
                    callback.onFailure("عدم اتصال به سرور موقعیت یابی");
                }
            }
        }).start(); // شروع Thread
    }

    /**
     * متد کمکی برای دریافت نام شهر از سامانه Geoapify.
     *
     * @return true در صورت موفقیت در بازیابی نام شهر، در غیر این صورت false.
     */
    private static boolean getCityNameFromGeoapify(double latitude, double longitude, @NonNull CityNameCallback callback) {
        // Coordinates are joined with "-", so a negative value logs as e.g. "35.7--51.4".
        myLog.appendLog("getCityNameFromGeoapify Request: " + latitude + "-" + longitude);
        OkHttpClient client = new OkHttpClient(); // ایجاد نمونه OkHttpClient

        // ساخت URL بر اساس پارامترهای Geoapify.
        String url = "https://api.geoapify.com/v1/geocode/reverse?lat=" + latitude
                + "&lon=" + longitude
                + "&type=city&lang=fa&limit=1&format=json&apiKey=" + GEOAPIFY_API_KEY;

        Request request = new Request.Builder().url(url).build(); // ساخت درخواست

        try {
            // This is a blocking call and it throws on network errors. The catch below turns that
            // into a false return so the caller can try the next source.
            Response response = client.newCall(request).execute(); // اجرای درخواست به صورت همگام در Thread فعلی
            if (response.isSuccessful()) { // اگر پاسخ موفقیت آمیز بود
                String responseBody = response.body().string(); // دریافت بدنه پاسخ
                myLog.appendLog("getCityNameFromGeoapify: " + responseBody.replace("\n", "|"));
                JSONObject jsonResponse = new JSONObject(responseBody); // تحویل JSON به شی JSONObject
                JSONArray results = jsonResponse.getJSONArray("results"); // دریافت آرایه "results"

                // An empty results array, or a first result with no city, falls through to false
                // instead of reporting an empty name.
                if (results.length() > 0) { // اگر نتایجی وجود داشت
                    JSONObject firstResult = results.getJSONObject(0); // دریافت اولین نتیجه
                    String city = firstResult.optString("city", ""); // استخراج نام شهر
                    String timezone = "";
                    if (firstResult.has("timezone")) {
                        JSONObject timezoneObj = firstResult.optJSONObject("timezone");
                        if (timezoneObj != null) {
                            // Geoapify gives the standard-time offset string here, and it is
                            // passed on unchanged. The timezone may stay empty while the city is
                            // still reported.
                            timezone = timezoneObj.optString("offset_STD", "");
                        }
                    }
                    if (!city.isEmpty()) {
                        callback.onSuccess(city, timezone); // بازگرداندن موفقیت
                        return true; // نام شهر با موفقیت دریافت شد، از متد خارج شو
                    }
                }
            } else {
                // URL شامل کلید API است، پس فقط کد و پیام پاسخ ثبت می‌شود
                myLog.appendLog("getCityNameFromGeoapify: " + response.code() + " " + response.message());
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false; // در صورت عدم موفقیت در هر مرحله، false برگردان
    }

    /**
     * متد کمکی برای دریافت نام شهر از سرور BigDataCloud.
     *
     * @return true در صورت موفقیت در بازیابی نام شهر، در غیر این صورت false.
     */
    public static boolean getCityNameFromBigDataCloud(double latitude, double longitude, @NonNull CityNameCallback callback) {
        // Returns true after calling onSuccess and false without calling the callback.
        // getCityNameFromApi relies on this to decide whether to report failure itself.
        myLog.appendLog("getCityNameFromBigDataCloud Request: " + latitude + "-" + longitude);
        OkHttpClient client = new OkHttpClient(); // ایجاد نمونه OkHttpClient

        // ساخت URL برای درخواست به BigDataCloud API
        String url = "https://api.bigdatacloud.net/data/reverse-geocode-client"
                + "?latitude=" + latitude
                + "&longitude=" + longitude
                + "&localityLanguage=fa";

        Request request = new Request.Builder().url(url).build(); // ساخت درخواست

        try {
            Response response = client.newCall(request).execute(); // اجرای درخواست به صورت همگام در Thread فعلی
            if (response.isSuccessful()) { // اگر پاسخ موفقیت آمیز بود
                String responseBody = response.body().string(); // دریافت بدنه پاسخ
                myLog.appendLog("getCityNameFromBigDataCloud: " + responseBody.replace("\n", "|"));
                JSONObject jsonResponse = new JSONObject(responseBody); // تحویل JSON به شی JSONObject

                // An empty locality still counts as success. Unlike the Geoapify path, this method
                // does not check for an empty city.
                String city = jsonResponse.optString("locality", ""); // استخراج نام شهر

                // استخراج منطقه زمانی
                String timezoneID = "";
                JSONObject localityInfo = jsonResponse.optJSONObject("localityInfo");
                if (localityInfo != null) {
                    JSONArray informative = localityInfo.optJSONArray("informative");
                    if (informative != null) {
                        for (int i = 0; i < informative.length(); i++) {
                            JSONObject info = informative.getJSONObject(i);
                            String timezoneName = info.optString("name", "");
                            // The first entry whose description mentions the time zone, or whose
                            // name looks like a region ID with "/", is taken as the zone ID.
                            if (info.optString("description", "").contains("منطقه زمانی") || timezoneName.contains("/")) {
                                timezoneID = timezoneName;
                                break;
                            }
                        }
                    }
                }
                String timezone = "";
                if (!timezoneID.isEmpty()) {
                    // ZoneId.of throws for an unknown ID. The outer catch then makes the whole
                    // lookup return false, even when the city was found.
                    ZonedDateTime zdt = ZonedDateTime.now(ZoneId.of(timezoneID));
                    timezone = zdt.getOffset().getId(); // Returns the offset in ISO-8601 form
                    // ISO form writes UTC as "Z". It is normalised so callers always get a
                    // "+HH:MM" style offset.
                    if (timezone.equals("Z")) {
                        timezone = "+00:00";
                    }
                }

                // The offset is taken at the current instant, so it reflects daylight saving in
                // effect now, not at prayer time.
                callback.onSuccess(city, timezone); // بازگرداندن موفقیت
                return true; // نام شهر با موفقیت دریافت شد، از متد خارج شو
            } else {
                myLog.appendLog("getCityNameFromBigDataCloud: " + response);
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false; // در صورت عدم موفقیت در هر مرحله، false برگردان
    }

    /**
     * دریافت موقعیت مکانی و نام شهر به صورت همزمان.
     *
     * @param context     محیط برنامه.
     * @param useFallback فعال کردن سرورهای جایگزین.
     * @param callback    شی LocationAndCityCallback برای بازگرداندن نتیجه.
     */
    public static void fetchLocationAndCityName(Context context, boolean useFallback, @NonNull LocationAndCityCallback callback) {
        GpsTracker gpsTracker = new GpsTracker(context); // ایجاد نمونه GpsTracker

        if (gpsTracker.canGetLocation()) { // اگر امکان دریافت موقعیت وجود دارد
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            // A zero latitude or longitude is treated as "no fix" from GpsTracker. Coordinates
            // that really lie on the equator or the prime meridian also take this path.
            if (latitude == 0.0 || longitude == 0.0) {
                CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

                // Request a single, fresh location
                Task<Location> currentLocationTask =
                        fusedLocationProviderClient.getCurrentLocation(
                                Priority.PRIORITY_HIGH_ACCURACY,
                                cancellationTokenSource.getToken());

                // The listeners run on the main thread. The name lookup then continues on its own
                // worker thread.
                currentLocationTask
                        .addOnSuccessListener(location -> {
                            if (location != null) {
                                // Success! We got a fresh fix.
                                double cLatitude = location.getLatitude();
                                double cLongitude = location.getLongitude();
                                saveLocationUpdateTime();
                                getCityNameFromApi(cLatitude, cLongitude, useFallback, new CityNameCallback() {
                                    @Override
                                    public void onSuccess(String cityName, String timezone) {
                                        // Drops a leading rural-district prefix so only the place
                                        // name is shown. replace removes every occurrence, not
                                        // only the leading one.
                                        if (cityName.startsWith("دهستان ")) {
                                            cityName = cityName.replace("دهستان ", "");
                                        }

                                        callback.onSuccess(location, cityName, timezone);
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        // A failed name lookup still counts as success for the
                                        // location itself, with a placeholder name and a fixed
                                        // +03:30 offset.
                                        callback.onSuccess(location, "نامشخص", "+03:30");
                                    }
                                });
                            } else {
                                callback.onFailure("موقعیت دریافت نشد، لطفا مجددا امتحان کنید.");
                            }
                        })
                        .addOnFailureListener(e -> {
                            callback.onFailure("موقعیت دریافت نشد، لطفا مجددا امتحان کنید.");
                        });
            } else {
                // The provider string is only a label. Only latitude and longitude are set on this
                // synthetic Location.
                Location location = new Location("gpsTracker");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                saveLocationUpdateTime();
                getCityNameFromApi(latitude, longitude, useFallback, new CityNameCallback() {
                    @Override
                    public void onSuccess(String cityName, String timezone) {
                        if (cityName.startsWith("دهستان ")) {
                            cityName = cityName.replace("دهستان ", "");
                        }

                        callback.onSuccess(location, cityName, timezone);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onSuccess(location, "نامشخص", "+03:30");
                    }
                });
                // GPS updates are stopped right after the coordinates are read, since the name
                // lookup is asynchronous and no longer needs them. The fused-provider branch above
                // never stops the tracker.
                gpsTracker.stopUsingGPS();
            }
        } else {
            // اگر GPS فعال نیست
            callback.onFailure("GPS غیرفعال است");
            // The failure is reported first. The settings dialog needs an Activity and the UI
            // thread, so from a plain Context it is skipped.
            if (context instanceof Activity) {
                // نمایش پنجره تنظیمات GPS
                ((Activity) context).runOnUiThread(gpsTracker::showSettingsAlert);
            }
        }
    }

    /**
     * دریافت متن توصیفی برای آخرین به‌روزرسانی موقعیت مکانی.
     * مثال: "بروزرسانی 25 دقیقه پیش"
     *
     * @return متن توصیفی، یا یک رشته خالی اگر حالت موقعیت مکانی خودکار فعال نباشد.
     */
    public static String getLastLocationUpdateText() {
        // ۱. اگر حالت موقعیت مکانی خودکار فعال نیست، رشته خالی برگردان
        if (Alarmio.preferences.getInt("LOCATION_TYPE", 0) != 2) {
            return "";
        }

        // ۲. مقدار ذخیره شده را از SharedPreferences بخوان
        long lastUpdateTime = Alarmio.preferences.getLong("LAST_LOCATION_TIME", 0L);

        // ۳. اگر هیچوقت به‌روزرسانی نشده است، رشته خالی برگردان
        if (lastUpdateTime == 0) {
            return "";
        }

        // ۴. محاسبات زمانی
        long currentTime = System.currentTimeMillis();
        // If the clock has moved back, the difference is negative, and this falls into "just now"
        // because diffInMinutes is below 1.
        long differenceInMillis = currentTime - lastUpdateTime;

        // محاسبه دقیقه، ساعت و روز
        long diffInMinutes = differenceInMillis / (60 * 1000);
        long diffInHours = diffInMinutes / 60;
        long diffInDays = diffInHours / 24;

        // ۵. انتخاب فرمت مناسب برای نمایش
        if (diffInMinutes < 1) {
            return "بروزرسانی الان";
        }

        // Only more than 7 whole days counts as old, so exactly 7 days still shows "7 days ago".
        if (diffInDays > 7) {
            return "بروزرسانی قدیمی";
        } else if (diffInDays > 0) {
            return "بروزرسانی " + diffInDays + " روز پیش";
        } else if (diffInHours > 0) {
            return "بروزرسانی " + diffInHours + " ساعت پیش";
        } else {
            return "بروزرسانی " + diffInMinutes + " دقیقه پیش";
        }
    }
}
