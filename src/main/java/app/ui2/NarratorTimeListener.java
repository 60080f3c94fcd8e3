/*
 * Receives the time chosen in a time picker dialog and shows it in the given text view, formatted
 * by NotificationHelper.formatTime. It also sets the activity's minute picker to the chosen
 * minute.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import mobi.teldavex.SayAzan.SettingsNarratorActivity;

public final class NarratorTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final SettingsNarratorActivity activity; public final TextView timeText;
    public NarratorTimeListener(SettingsNarratorActivity a, TextView t){activity=a;timeText=t;}
    @Override public void onTimeSet(TimePicker view,int hour,int minute){ timeText.setText(NotificationHelper.formatTime(hour,minute)); activity.minutePicker.setValue(minute); }
}
