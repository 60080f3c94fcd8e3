/*
 * Listener told of a confirmed PersianCalendar date or of a cancellation.
 */
package picker.dialog;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface DateSelectionListener {
    void onDateSet(PersianCalendar date);
    void onCancel();
}
