/*
 * Toggles a MainDayActivity's Gregorian date text (action 0) or lunar date text (any other action)
 * between numeric and spelled-out forms on each click. The current form is detected from the text
 * itself: a slash means it is numeric, so it switches to day, month name, year; otherwise it
 * switches to year/month/day. Both forms pass through toPersianDigits before display, and the
 * month name comes from the matching CalendarNames array.
 */
package app.ui2;

import android.view.View;

import app.azan.AppUtils;

import de.CalendarNames;
import de.DayInfo;

import mobi.teldavex.SayAzan.MainDayActivity;

public final class DateTextToggleListener implements View.OnClickListener {

    public final int action;

    public final MainDayActivity activity;

    public final DayInfo dayInfo;

    public DateTextToggleListener(MainDayActivity activity, DayInfo dayInfo, int id) {
        action = id;
        this.activity = activity;
        this.dayInfo = dayInfo;
    }

    @Override
    public final void onClick(View v) {

        // to show the date as YYYY/MM/DD or D M YYYY format

        //noinspection all
        switch (this.action) {
            case 0: {
                // Month is treated as 1-based: month 3 reads gregorianMonthNames[2].
                if (activity.miladiDate2Text.getText().toString().contains("/")) {
                    activity.miladiDate2Text.setText(AppUtils
                            .toPersianDigits(
                                    dayInfo.gregorian.day
                                            + " "
                                            + CalendarNames.gregorianMonthNames[dayInfo.gregorian.month - 1]
                                            + " " + dayInfo.gregorian.year));
                } else {
                    activity.miladiDate2Text.setText(AppUtils.toPersianDigits(
                            dayInfo.gregorian.year + "/" + dayInfo.gregorian.month + "/" + dayInfo.gregorian.day));
                }
                break;
            }
            // Code 1 and any unknown code toggle the lunar text; month 9 reads lunarMonthNames[8].
            default:
            case 1: {
                if (activity.ghamariDate2Text.getText().toString().contains("/")) {
                    activity.ghamariDate2Text.setText(AppUtils
                            .toPersianDigits(
                                    dayInfo.lunar.day + " "
                                            + CalendarNames.lunarMonthNames[dayInfo.lunar.month - 1]
                                            + " "
                                            + dayInfo.lunar.year));
                } else {
                    activity.ghamariDate2Text.setText(AppUtils
                            .toPersianDigits(
                                    dayInfo.lunar.year + "/" + dayInfo.lunar.month + "/" + dayInfo.lunar.day));
                }
                break;
            }
        }
    }
}
