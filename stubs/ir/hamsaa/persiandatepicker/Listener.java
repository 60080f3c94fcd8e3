package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Replacement for the persian date picker library's dialog listener (the library is not served
 * here): told the confirmed date, and when the dialog closes.
 */
public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
