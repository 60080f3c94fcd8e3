/*
 * Handles spinner selections on the alarm settings screen, with kind choosing which spinner's
 * logic runs. Kinds 1 and 2 bump a counter stored on the activity and act only from the second
 * event on, so the selection Android reports when a spinner is first set up does not open panels
 * or a date picker. The counters live on the activity instance and are never reset here, so each
 * spinner skips exactly one event.
 */
package alarm.ui;

import android.view.View;
import android.widget.AdapterView;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

import app.azan.AppUtils;

public final class AlarmSettingSelectListener implements AdapterView.OnItemSelectedListener {
    public final AlarmSettingActivity activity;
    public final int kind;

    public AlarmSettingSelectListener(AlarmSettingActivity alarmSettingActivity, int i) {
        this.kind = i;
        this.activity = alarmSettingActivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.kind;
        AlarmSettingActivity alarmSettingActivity = this.activity;
        switch (i2) {
            case 0:
                // Positions are 0-based but downloadIfMissing receives a 1-based number, e.g.
                // position 0 becomes 1.
                int i3 = i + 1;
                AppUtils.downloadIfMissing(i3, alarmSettingActivity, "forooghi");
                break;
            case 1:
                int i4 = alarmSettingActivity.unusedCounterB + 1;
                alarmSettingActivity.unusedCounterB = i4;
                if (i4 > 1) {
                    // Position 0 hides both panels, 2 shows the weekday checkboxes, and 1, 3 and 4
                    // show the exact-date panel and open the date picker with the same flags the
                    // date button uses.
                    if (i == 0) {
                        alarmSettingActivity.findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                        alarmSettingActivity.findViewById(R.id.pExactDate).setVisibility(View.GONE);
                    } else if (i == 1) {
                        alarmSettingActivity.findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                        alarmSettingActivity.findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                        alarmSettingActivity.showDatePicker(true, true);
                    } else if (i == 2) {
                        alarmSettingActivity.findViewById(R.id.pExactDate).setVisibility(View.GONE);
                        alarmSettingActivity.findViewById(R.id.pDaysCheck).setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        alarmSettingActivity.findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                        alarmSettingActivity.findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                        alarmSettingActivity.showDatePicker(false, false);
                    } else if (i == 4) {
                        alarmSettingActivity.findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                        alarmSettingActivity.findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                        alarmSettingActivity.showDatePicker(false, true);
                    }
                }
                break;
            case 2:
                int i5 = alarmSettingActivity.unusedCounterA + 1;
                alarmSettingActivity.unusedCounterA = i5;
                if (i5 > 1) {
                    // Repeat panels are rebuilt by the activity itself for this spinner, again
                    // only after its first event.
                    alarmSettingActivity.updateRepeatPanels();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
