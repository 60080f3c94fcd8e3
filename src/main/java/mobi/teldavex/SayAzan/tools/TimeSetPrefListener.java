/*
 * Saves the time picked in a dialog as the start or stop of the reminder window, with kind 0
 * meaning start and any other kind meaning stop. It then shows the same formatted text in the
 * matching field of the settings activity.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.Alarmio;

public final class TimeSetPrefListener implements TimePickerDialog.OnTimeSetListener {
    public final int kind; public final SalavatSettingActivity activity;

    public TimeSetPrefListener(SalavatSettingActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onTimeSet(TimePicker v, int hourOfDay, int minute) {
        switch (kind) {
            case 0: { // start
                // One string is both stored and displayed, so the field shows exactly the text
                // saved under the key.
                String strHour = NotificationHelper.formatTime(hourOfDay, minute); SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putString("START_TIME_ZEKR", strHour); editor.apply(); activity.startTimeEdit.setText(strHour);
                break;
            }
            default: { // stop
                String strHour = NotificationHelper.formatTime(hourOfDay, minute); SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putString("STOP_TIME_ZEKR", strHour); editor.apply(); activity.stopTimeEdit.setText(strHour);
                break;
            }
        }
    }
}
