/*
 * Saves edits to the latitude, longitude or city name field as the user types, choosing the field
 * by action code 0, 1 or any other value. Coordinate edits are rounded to three decimals and
 * stored, and on every change the shared PrayerDay calendar is rebuilt and the alarms refreshed.
 * Name edits are only stored.
 */
package azan.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;
import java.util.Locale;

import app.ui2.NotificationHelper;
import de.PrayerDay;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;

public final class LocationTextWatcher implements TextWatcher {
	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

    @Override
    public final void onTextChanged(CharSequence value, int start, int before, int count) {
        switch (action) {
        case 0:
            // Text that does not parse, such as an empty field or a lone minus sign, is stored as
            // 0.0 instead of being ignored.
            float latitude = 0.0f;
            try {
				latitude = Float.parseFloat(value.toString());
            } catch (Exception e) {
            }
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            // Formatting with Locale.ENGLISH keeps a dot separator so parseFloat can read the text
            // back, so 35.68919 becomes 35.689.
            editor.putFloat("LAT", Float.parseFloat(String.format(Locale.ENGLISH,
                    "%.3f", latitude)));
            editor.apply();
            Calendar cal = Calendar.getInstance();
            Alarmio.calendar = new PrayerDay(cal,
                    NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7f),
                    Alarmio.prefs.getFloat("LONG", 51.42f),
                    NotificationHelper.getTimeZoneOffset());
            NotificationHelper.refreshAlarms(activity);
            break;


        case 1:
            float longitude = 0.0f;
            try {
                longitude = Float.parseFloat(value.toString());
            } catch (Exception ex) {
            }
            // Reuses the editor variable declared in case 0, which is in scope because all switch
            // cases share one block.
            editor = Alarmio.prefs.edit();
            editor.putFloat("LONG", Float.parseFloat(String.format(Locale.ENGLISH,
                    "%.3f", longitude)));
            editor.apply();
            Calendar cal2 = Calendar.getInstance();
            Alarmio.calendar = new PrayerDay(cal2,
                    NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7f),
                    Alarmio.prefs.getFloat("LONG", 51.42f),
                    NotificationHelper.getTimeZoneOffset());
            NotificationHelper.refreshAlarms(activity);
			break;

        default:
            // The name is stored untrimmed and, unlike the coordinates, does not rebuild the
            // calendar or refresh the alarms.
            SharedPreferences.Editor editor2 = Alarmio.prefs.edit();
            editor2.putString("CITY_NAME", value.toString());
            editor2.apply();
            return;
        }
    }

	public final int action;
	public final SettingLocationActivity activity;

	public LocationTextWatcher(SettingLocationActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}
}
