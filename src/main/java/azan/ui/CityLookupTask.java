/*
 * Looks up the city and timezone offset for a coordinate and reports the outcome through a
 * CityCallback. Each run first asks AppUtils.fetchTimeZoneFromCoordinates. Only when that returns
 * false and the task is online does it query the Geoapify reverse-geocoding service synchronously
 * and parse the first result. A lookup that finds nothing through either source ends with a
 * showMessage call.
 */
package azan.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import app.azan.AppUtils;
import app.http.BodyWrapper;
import app.http.HttpCall;
import app.http.HttpClient;
import app.http.HttpRequestBuilder;
import app.http.HttpResponse;
import app.http.ResponseBody;
import app.menu.PopupMenuHelper;
import app.util.SourceUtil;

public final class CityLookupTask implements Runnable {
    public final boolean online;
    public final double latitude;
    public final double longitude;
    public final CityCallback callback;

    public CityLookupTask(double latitude, double longitude, CityCallback callback, boolean online) {
        this.online = online;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (online) {
            // A true result ends the run here, and this method then makes no callback of its own.
            if (!AppUtils.fetchTimeZoneFromCoordinates(latitude, longitude, callback)) {
                String city = "";
                String timezone = "";

                boolean cityFound = false;
                HttpClient client = new HttpClient();
                // The coordinates are concatenated as Java doubles, and the query asks for one
                // city-level result in Persian, formatted as JSON.
                String url = "https://api.geoapify.com/v1/geocode/reverse?lat=" + latitude + "&lon=" + longitude + "&type=city&lang=fa&limit=1&format=json&apiKey=YOUR_GEOAPIFY_API_KEY";

                HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.url(url);
                PopupMenuHelper request = builder.build();
                try {
                    HttpCall call = new HttpCall(client, request, false);
                    HttpResponse response = call.execute();
                    int code = response.code;
                    // Only a 2xx status is parsed. Any other status skips parsing and leaves
                    // cityFound false.
                    if (code >= 200 && code <= 299) {
                        ResponseBody body = response.body;
                        cf.g_2 source = ((BodyWrapper) body).source;
                        String responseText;
                        try {
                            responseText = source.S(SourceUtil.detectCharset(source, body.charset()));
                        } catch (Throwable t) {
                            // Close the source, then rethrow the original failure.
                            try {
                                throw t;
                            } catch (Throwable t2) {
                                com.bumptech.glide.d_2.j(source, t);
                                throw t2;
                            }
                        }
                        com.bumptech.glide.d_2.j(source, null);

                        responseText.replace("\n", "|");

                        // A missing results array throws a JSONException, which the catch below
                        // turns into the not-found message.
                        JSONObject root = new JSONObject(responseText);
                        JSONArray resultsArray = root.getJSONArray("results");
                        if (resultsArray.length() > 0) {
                            JSONObject firstResult = resultsArray.getJSONObject(0);
                            city = firstResult.optString("city", "");
                            // The timezone stays an empty string unless the result holds a
                            // timezone object with an offset_STD value.
                            if (firstResult.has("timezone")) {
                                JSONObject tz = firstResult.optJSONObject("timezone");
                                if (tz != null) {
                                    timezone = tz.optString("offset_STD", "");
                                }
                            }

                            // An empty or absent city name counts as not found, so setCity is
                            // never called with an empty name.
                            if (!city.isEmpty()) {
                                callback.setCity(city, timezone);
                                cityFound = true;
                            }
                        }
                    } else {
                        response.toString();
                        ResponseBody errorBody = response.body;
                        cf.g_2 errorSource = ((BodyWrapper) errorBody).source;
                        com.bumptech.glide.d_2.j(errorSource, null);
                    }
                } catch (Exception e) {
                    // Network, I/O and JSON failures all land here and leave cityFound false.
                    e.printStackTrace();
                }
                if (!cityFound) {
                    callback.showMessage("شهر پیدا نشد");
                }
            }

        } else {
            // Offline runs never make the HTTP request. They only report the connection message
            // when the AppUtils lookup returns false.
            if (!AppUtils.fetchTimeZoneFromCoordinates(latitude, longitude, callback))
                callback.showMessage("عدم اتصال به سرور موقعیت یابی");

        }
    }
}
