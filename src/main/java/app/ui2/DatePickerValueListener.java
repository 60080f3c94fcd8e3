package app.ui2;

import android.widget.NumberPicker;

/**
 * Reads the year, month and day pickers back into the owner whenever
 * one of them changes, then refreshes the day range and the labels.
 */
public final class DatePickerValueListener implements NumberPicker.OnValueChangeListener {

    public final DateSelectorHelper owner;

    public DatePickerValueListener(DateSelectorHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // All three pickers are read, not only the changed one, and the day is clamped to the new
        // month before the labels are rebuilt.
        owner.year = owner.yearPicker.getValue();
        owner.month = owner.monthPicker.getValue();
        owner.day = owner.dayPicker.getValue();
        owner.updateDayRange();
        owner.refreshDisplay();
    }
}
