/*
 * Number picker formatter that renders each value in Persian digits; every kind takes the same
 * path.
 */
package picker.dialog;

import android.widget.NumberPicker;

import app.azan.AppUtils;

public final class PersianDigitFormatter implements NumberPicker.Formatter {
    public final int kind;

    public PersianDigitFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String format(int value) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                // For example, 12 becomes the string 12, whose digits are then converted.
                String tmpStr = String.valueOf(value);
                return AppUtils.toPersianDigits(tmpStr);
        }
    }
}
