package location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import app.ui2.NotificationHelper;
import de.PrayerDay;
import mobi.teldavex.SayAzan.Alarmio;

import java.util.Calendar;

/**
 * The per-minute tick's automatic location update (LOCATION_TYPE 2): a new position is stored
 * (LAT, LONG, CITY_NAME with the ⌖ mark), the day's prayer times are computed again for it and
 * the notification and widget are refreshed. A failure is only logged.
 */
public final class LocationCallback implements azan.ui.LocationCallback {
    public final Context context;
    public final int kind;
    public final int arg;

    public LocationCallback(Context context, int kind, int arg) {
        this.context = context;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void setLocation(Location location, String city, String timezone) {
        Alarmio.prefs.edit()
                .putFloat("LAT", (float) location.getLatitude())
                .putFloat("LONG", (float) location.getLongitude())
                .putString("CITY_NAME", city + "⌖")
                .apply();
        Alarmio.calendar = new PrayerDay(Calendar.getInstance(), NotificationHelper.spareCounter,
                Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f),
                NotificationHelper.getTimeZoneOffset());
        NotificationHelper.refreshAlarms(context);
    }

    @Override
    public void showMessage(String message) {
        Log.w("LocationUpdate", message);
    }
}
