/*
 * Click handler for ShiftActivity. Mode 0 adds rows for a shift title, mode 1 saves the shift
 * settings to Alarmio.prefs and closes the screen, and any other mode closes without saving.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;
import android.view.View;

import de.DateLabel;
import mobi.teldavex.SayAzan.Alarmio;

public final class ShiftClickListener implements View.OnClickListener {

    public final int mode;
    public final ShiftActivity activity;

    public ShiftClickListener(ShiftActivity a, int mode) {
        this.mode = mode;
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                String shift = activity.shiftInput.getText().toString().trim();
                String countStr = activity.countInput.getText().toString().trim();
                if (shift.isEmpty()) {
                    activity.shiftInput.setError("عنوان شیفت را وارد کنید");
                    return;
                }
                // A blank or non-numeric count falls back to 1, and zero or negative values are
                // raised to 1. So "3" adds three identical rows, while "abc" or "-2" adds one.
                int count = 1;
                try {
                    if (!countStr.isEmpty()) count = Integer.parseInt(countStr);
                } catch (NumberFormatException ignored) {
                }
                if (count < 1) count = 1;
                for (int i = 0; i < count; i++) {
                    activity.addShiftRow(shift);
                }
                // The fields are reset only after rows are added; an empty title returns early and
                // keeps whatever was typed.
                activity.shiftInput.setText("");
                activity.countInput.setText("1");
                activity.shiftInput.requestFocus();
                break;
            case 1:
                int jy = activity.year, jm = activity.month, jd = activity.day;
                DateLabel pd = new DateLabel();
                pd.setPersianDate(jy, jm, jd);
                // The stored start day uses DateLabel's Gregorian date after setPersianDate, not the activity's
                // own fields.
                int gy = pd.gregorianYear;
                int gmo = pd.gregorianMonth;
                int gd = pd.gregorianDay;
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putString("SHIFT_STRING", activity.buildShiftString());
                // The fields are joined with hyphens and no zero padding, so single-digit months
                // and days stay one digit long.
                editor.putString("SHIFT_START_DAY", gy + "-" + gmo + "-" + gd);
                editor.putBoolean("SHOW_SHIFT", activity.showShiftSwitch.isChecked());
                // All three keys go in one edit. apply writes asynchronously, so finish can run
                // right after it.
                editor.apply();
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
