/*
 * Runnable that sets one number picker of a PersianDatePicker to a fixed value when run: kind 0
 * sets g, kind 1 sets h, and any other kind sets i.
 */
package picker.dialog;

import ir.hamsaa.persiandatepicker.PersianDatePicker;

/**
 * Sets the year, month or day picker of a {@link PersianDatePicker} to a value.
 */
public final class SetPickerValueTask implements Runnable {
    public final PersianDatePicker picker;
    public final int value;
    public final int kind;

    public SetPickerValueTask(PersianDatePicker picker, int date, int kind) {
        this.kind = kind;
        this.picker = picker;
        // The date argument is stored as the value to set.
        this.value = date;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                picker.g.setValue(value);
                return;
            case 1:
                picker.h.setValue(value);
                return;
            case 2:
            default:
                picker.i.setValue(value);
        }

    }
}
