/*
 * Writes the time picked in the dialog back to the settings screen's time field, formatted by
 * NotificationHelper; the time button later parses that field again.
 */
package alarm.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import mobi.teldavex.alarmclock.AlarmSettingActivity;

import app.ui2.NotificationHelper;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AlarmSettingActivity activity;

    public TimeSetListener(AlarmSettingActivity alarmSettingActivity) {
        this.activity = alarmSettingActivity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        // i is the hour and i2 the minute as delivered by TimePickerDialog.
        this.activity.timeText.setText(NotificationHelper.formatTime(i, i2));
    }
}
