/*
 * Callback taking the year, month and day numbers after a date change.
 */
package picker.dialog;

public interface DateChangeCallback {
    void onDateChanged(int year, int month, int day);
}
