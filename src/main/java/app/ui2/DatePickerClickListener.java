/*
 * Handles the three buttons of a date selection dialog held by a DateSelectorHelper: confirm,
 * cancel and jump to today. Confirm copies the picker values into the helper, converts them to a
 * Calendar, pushes that Calendar to the helper's fragmentManager and then dismisses the dialog.
 */
package app.ui2;

import android.view.View;

import java.util.Calendar;

import mobi.teldavex.SayAzan.MainDayActivity;

public final class DatePickerClickListener implements View.OnClickListener{
    public final int action;
    public final DateSelectorHelper helper;

    public DatePickerClickListener(DateSelectorHelper helper, int id) {
        action = id;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        //noinspection all
        switch (action) {
            case 0: {
                // Pickers are read only when calendarType is not 0; with type 0 the year, month
                // and day already stored in the helper are used. Focus is cleared first so a
                // number still being typed into a picker is committed before getValue.
                if (helper.calendarType != 0) {
                    if (helper.yearPicker != null)
                        helper.yearPicker.clearFocus();
                    if (helper.monthPicker != null)
                        helper.monthPicker.clearFocus();
                    if (helper.dayPicker != null)
                        helper.dayPicker.clearFocus();

                    helper.year = helper.yearPicker.getValue();
                    helper.month = helper.monthPicker.getValue();
                    helper.day = helper.dayPicker.getValue();
                    // updateDayRange can narrow the day picker's range, so day is read a second
                    // time to pick up the value after that change.
                    helper.updateDayRange();
                    helper.day = helper.dayPicker.getValue();
                }

                if (helper.fragmentManager != null) {
                    Calendar result = helper.toCalendar();
                    helper.fragmentManager.selectedDate = result;
                    helper.fragmentManager
                            .updateDate(result);
                    helper.fragmentManager
                            .setDate(helper.fragmentManager.selectedDate);
                }
                helper.dialog.dismiss();
                break;
            }
            case 1: {
                helper.dialog.dismiss();
                break;
            }
            // Code 2 and any unknown code reset the helper to the current date and rebuild the
            // pickers.
            default:
            case 2: {
                helper.setFromCalendar(Calendar.getInstance());
                helper.switchPickerMode();
                break;
            }
        }
    }
}
