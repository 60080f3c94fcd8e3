/*
 * After any picker value changes, keeps the day picker's range in step with the selected month,
 * then pushes the date onward. Months 1 to 6 allow 31 days and months 7 to 11 allow 30. Month 12
 * allows 29, or 30 in a leap year, and an out-of-range day is pulled down first. The final year,
 * month and day go to the calendar helper, and to the DateChangeCallback if one is set.
 */
package picker.dialog;

import android.widget.NumberPicker;

import androidx.fragment.app.l_2;

import ir.hamsaa.persiandatepicker.PersianDatePicker;

import tc.LeapYearChecker;

public final class PickerValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final PersianDatePicker picker;

    public PickerValueChangeListener(PersianDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int i, int i1) {
        PersianDatePicker datePicker = this.picker;
        int yearPickerValue = datePicker.g.getValue();
        boolean isLeap = new LeapYearChecker().isLeapYear(yearPickerValue);
        int monthPickerValue = datePicker.h.getValue();
        NumberPicker numberPicker = datePicker.i;
        int dayPickerValue = numberPicker.getValue();
        if (monthPickerValue < 7) {
            numberPicker.setMinValue(1);
            datePicker.setDayNumberPickerMaxValue(31);
        } else if (monthPickerValue < 12) {
            // For example, moving from month 6 day 31 to month 7 sets the day to 30 before the
            // limit shrinks.
            if (dayPickerValue == 31) {
                numberPicker.setValue(30);
            }
            numberPicker.setMinValue(1);
            datePicker.setDayNumberPickerMaxValue(30);
        } else {
            // Month values above 12 leave the day range unchanged.
            if (monthPickerValue == 12) {
                if (!isLeap) {
                    if (dayPickerValue > 29) {
                        numberPicker.setValue(29);
                    }
                    numberPicker.setMinValue(1);
                    datePicker.setDayNumberPickerMaxValue(29);
                } else {
                    // In a leap year, day 30 is kept and only 31 is lowered.
                    if (dayPickerValue == 31) {
                        numberPicker.setValue(30);
                    }
                    numberPicker.setMinValue(1);
                    datePicker.setDayNumberPickerMaxValue(30);
                }
            }
        }
        // Read again because the clamps above may have changed it.
        dayPickerValue = numberPicker.getValue();
        l_2 calendarHelper = datePicker.a;
        calendarHelper.U(yearPickerValue, monthPickerValue, dayPickerValue);
        if (datePicker.n)
            datePicker.o.setText(calendarHelper.H());

        DateChangeCallback callback = datePicker.f;
        if (callback != null) {
            callback.onDateChanged(yearPickerValue, monthPickerValue, dayPickerValue);
        }
    }
}
