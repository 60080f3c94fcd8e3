package picker.dialog;

import uc.DateFields;

/**
 * onDateSet receives the picker's displayed date when the dialog is confirmed.
 */
public interface DateSelectionListener {
    void onDateSet(DateFields date);
    void onCancel();
}
