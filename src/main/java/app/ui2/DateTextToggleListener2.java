/*
 * Switches one date text on the day screen between slash form and written form on each tap. kind 0
 * handles the lunar text and any other kind the Gregorian text, both from the PrayerDay given at
 * construction. The current text decides the direction: text with a slash gets the written form,
 * and anything else gets year/month/day.
 */
package app.ui2;

import android.view.View;

import de.CalendarNames;
import de.PrayerDay;

import mobi.teldavex.SayAzan.MainDayActivity;

/**
 * Toggles a date text between numeric and formatted representation.
 */
public final class DateTextToggleListener2 implements View.OnClickListener {

    /**
     * 0 selects the lunar text; every other value selects the Gregorian text.
     */
    public final int kind;
    /** The host activity that owns the toggled views. */
    public final MainDayActivity activity;
    public final PrayerDay date;

    public DateTextToggleListener2(MainDayActivity activity, PrayerDay date, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.date = date;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Lunar toggle.
                if (activity.ghamariDate1Text.getText().toString().contains("/")) {
                    activity.ghamariDate1Text.setText(
                            date.lunarDay + " " + date.getLunarMonthName()
                                    + " " + date.lunarYear);
                } else {
                    activity.ghamariDate1Text.setText(
                            date.lunarYear + "/" + date.lunarMonth + "/" + date.lunarDay);
                }
                break;
            default:
                // Gregorian toggle.
                if (activity.miladiDate1Text.getText().toString().contains("/")) {
                    // gregorianMonth is 1-based, so month 3 reads gregorianMonthNames[2].
                    activity.miladiDate1Text.setText(
                            date.gregorianDay + " "
                                    + CalendarNames.gregorianMonthNames[date.gregorianMonth - 1]
                                    + " " + date.gregorianYear);
                } else {
                    activity.miladiDate1Text.setText(
                            date.gregorianYear + "/" + date.gregorianMonth + "/" + date.gregorianDay);
                }
                break;
        }
    }
}
