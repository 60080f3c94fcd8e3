/*
 * Holds a Persian year, month and day and converts them to and from compact yyyymmdd strings,
 * display text and Gregorian Calendar objects. DateLabel does the calendar arithmetic, and
 * CalendarNames supplies the month name at index month − 1.
 */
package de;

import java.util.Calendar;

public final class PersianDate
{
    public int year, month, day;

    public PersianDate(int y, int m, int d) { year = y; month = m; day = d; }

    /**
     * Reads fixed positions: characters 0–3 give the year, 4–5 the month and 6–7 the day. A string
     * that is too short or not numeric yields null instead of throwing.
     */
    public static PersianDate parse(String s)
    {
        try { return new PersianDate(Integer.valueOf(s.substring(0, 4)), Integer.valueOf(s.substring(4, 6)), Integer.valueOf(s.substring(6, 8))); }
        catch (Exception e) { return null; }
    }

    /**
     * Pads to two digits, so 7 becomes "07" while 12 stays "12".
     */
    public static String twoDigits(int n) { return n < 10 ? "0" + n : "" + n; }

    public static String formatFull(PersianDate d) { return d.day + " " + CalendarNames.persianMonthNames[d.month - 1] + " " + d.year; }

    public static String formatCompact(PersianDate d) { return d.year + twoDigits(d.month) + twoDigits(d.day); }

    public static String formatDayMonth(String yyyymmdd)
    {
        PersianDate d = parse(yyyymmdd);
        // A string that cannot be parsed gives an empty result.
        return d != null ? d.day + " " + CalendarNames.persianMonthNames[d.month - 1] : "";
    }

    // Converts the Gregorian date of the calendar into a Persian date.
    public static PersianDate fromCalendar(Calendar cal)
    {
        // Calendar months are zero-based, so 1 is added before handing the month to DateLabel.
        DateLabel t = new DateLabel(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        return new PersianDate(t.persianYear, t.persianMonth, t.persianDay);
    }

    // Converts the Persian date back into a Gregorian calendar at the start of the day.
    public static Calendar toCalendar(PersianDate d)
    {
        DateLabel t = new DateLabel();
        t.setPersianDate(d.year, d.month, d.day);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The time fields are zeroed first, and this call changes only year, month and day, so the
        // result is midnight of that date. Subtracting 1 from the month converts it back to
        // Calendar's zero-based form.
        cal.set(t.gregorianYear, t.gregorianMonth - 1, t.gregorianDay);
        return cal;
    }
}
