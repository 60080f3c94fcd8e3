/*
 * Receives the time chosen in a period's picker dialog and formats it with NotificationHelper. It
 * saves the time to Alarmio preferences under a key ending in the activity's periodIndex and shows
 * it in the matching text field. Mode 0 writes the stop time and any other mode writes the start
 * time.
 */
package clock.listeners;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;

public final class PeriodTimeSetListener implements TimePickerDialog.OnTimeSetListener {

  public final int mode;
  public final SayClockSettingPeriodicActivity activity;

  public PeriodTimeSetListener(SayClockSettingPeriodicActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onTimeSet(TimePicker view, int hourOfDay, int minuteOfDay) {
    switch (mode) {
      case 0:
        String time = NotificationHelper.formatTime(hourOfDay, minuteOfDay);
        SharedPreferences.Editor stopEditor = Alarmio.prefs.edit();
        // The same formatted string is saved and displayed, so the field and the stored value stay
        // equal. For example, periodIndex 1 writes "STOP_TIME_1".
        stopEditor.putString("STOP_TIME_" + activity.periodIndex, time);
        stopEditor.apply();
        activity.stopTimeEdit.setText(time);
        break;

      default:
        String startTime = NotificationHelper.formatTime(hourOfDay, minuteOfDay);
        SharedPreferences.Editor startEditor = Alarmio.prefs.edit();
        startEditor.putString("START_TIME_" + activity.periodIndex, startTime);
        startEditor.apply();
        activity.startTimeEdit.setText(startTime);
        break;
    }
  }
}
