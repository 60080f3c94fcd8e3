package picker;

import app.ui2.DateSelectorHelper;
import ir.hamsaa.persiandatepicker.PersianDatePicker;

/**
 * Callback of the date dialog's solar picker; kind 3 takes the picked date into the
 * DateSelectorHelper given as owner and refreshes its labels.
 */
public final class ActionCallback implements PersianDatePicker.OnDateChangedListener {
    public final Object owner;
    public final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDateChanged(int newYear, int newMonth, int newDay) {
        if (kind == 3) {
            DateSelectorHelper helper = (DateSelectorHelper) owner;
            helper.year = newYear;
            helper.month = newMonth;
            helper.day = newDay;
            helper.refreshDisplay();
        }
    }
}
