/*
 * Shows each NumberPicker value as its decimal string passed through AppUtils.toPersianDigits.
 */
package app.ui2;

import android.widget.NumberPicker;

import app.azan.AppUtils;

public final class DigitNumberFormatter implements NumberPicker.Formatter {
    @Override
    public final String format(int value) {
        return AppUtils.toPersianDigits(String.valueOf(value));
    }
}
