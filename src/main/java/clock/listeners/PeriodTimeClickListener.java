/*
 * Opens a 24-hour time picker preset from a period's start or stop text field. Mode 0 edits the
 * stop time and any other mode edits the start time. The chosen time goes to a
 * PeriodTimeSetListener with the matching mode.
 */
package clock.listeners;

import android.app.TimePickerDialog;
import android.view.View;

import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;

public final class PeriodTimeClickListener implements View.OnClickListener {

  public final int mode;
  public final SayClockSettingPeriodicActivity activity;

  public PeriodTimeClickListener(SayClockSettingPeriodicActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        // The field must hold digits around a colon. "07:30" gives 7 and 30, while text without a
        // colon or with non-digits throws here.
        String[] stopParts = activity.stopTimeEdit.getText().toString().split(":");
        int hours = Integer.parseInt(stopParts[0]);
        int minutes = Integer.parseInt(stopParts[1]);
        TimePickerDialog stopDialog = new TimePickerDialog(activity,
            new PeriodTimeSetListener(activity, 0), hours, minutes, true);
        stopDialog.setTitle("زمان پایان");
        stopDialog.show();
        break;

      default:
        String[] parts = activity.startTimeEdit.getText().toString().split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        TimePickerDialog dialog = new TimePickerDialog(activity,
            new PeriodTimeSetListener(activity, 1), hour, minute, true);
        dialog.setTitle("زمان شروع");
        dialog.show();
        break;
    }
  }
}
