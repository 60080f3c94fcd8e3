package calendar;

import mobi.teldavex.SayAzan.cls.PersianDateTime;

/**
 * The Gregorian date of a Persian (solar) date: setDate takes the Persian year, month (1 to 12)
 * and day, and year, month (1 to 12) and day then hold the Gregorian date.
 */
public final class GregorianDate {
    public int year;
    public int month;
    public int day;

    public void setDate(int persianYear, int persianMonth, int persianDay) {
        PersianDateTime t = new PersianDateTime();
        t.setIranianDate(persianYear, persianMonth, persianDay);
        year = t.getGregorianYear();
        month = t.getGregorianMonth();
        day = t.getGregorianDay();
    }
}
