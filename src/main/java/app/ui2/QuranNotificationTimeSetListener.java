/*
 * Saves the hour and minute picked in a TimePickerDialog as the Quran notification time, then
 * shows that time in the given TextView, formatted by NotificationHelper.formatTime.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.TimePicker;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsQuranActivity;

public final class QuranNotificationTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final TextView timeText;
    public final SettingsQuranActivity activity;

    public QuranNotificationTimeSetListener(SettingsQuranActivity settingsActivity, TextView timeText){
        this.activity = settingsActivity;
        this.timeText = timeText;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putInt("NOTIF_QURAN_HOUR", hourOfDay);
        editor.putInt("NOTIF_QURAN_MIN", minute);
        editor.apply();
        // Reads the values back from prefs instead of using the picker arguments. Because
        // SharedPreferences apply updates the in-memory copy at once, the fallbacks 6 and 0 do not
        // apply after the writes above.
        String formattedTime = NotificationHelper.formatTime(Alarmio.prefs.getInt("NOTIF_QURAN_HOUR", 6), Alarmio.prefs.getInt("NOTIF_QURAN_MIN", 0));
        this.timeText.setText(formattedTime);
    }
}
