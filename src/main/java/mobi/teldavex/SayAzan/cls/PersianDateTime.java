package mobi.teldavex.SayAzan.cls;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One day in the Iranian (solar) and the Gregorian calendar. Gregorian to Iranian is
 * ConvertDate.Gregorian2Jalali; the way back searches the Gregorian day that Gregorian2Jalali maps
 * to the Iranian date, so both directions agree day for day.
 */
public class PersianDateTime {
    private int iranianYear, iranianMonth, iranianDay;
    private int gregorianYear, gregorianMonth, gregorianDay;

    /** Today. */
    public PersianDateTime() {
        Calendar now = Calendar.getInstance();
        setGregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** A Gregorian date, month 1 to 12. */
    public PersianDateTime(int year, int month, int day) {
        setGregorianDate(year, month, day);
    }

    public void setGregorianDate(int year, int month, int day) {
        gregorianYear = year;
        gregorianMonth = month;
        gregorianDay = day;
        CustomDate j = new ConvertDate(year, month, day).Gregorian2Jalali();
        iranianYear = j.getYear();
        iranianMonth = j.getMonth();
        iranianDay = j.getDay();
    }

    /**
     * An Iranian date, month 1 to 12. Days past the end of a month run on into the next one.
     */
    public void setIranianDate(int year, int month, int day) {
        Calendar c = firstDayOfYear(year);
        int dayOfYear = (month <= 6 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
        c.add(Calendar.DAY_OF_MONTH, dayOfYear);
        setGregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The Gregorian day of 1 Farvardin of the Iranian year. */
    private static Calendar firstDayOfYear(int year) {
        // 1 Farvardin falls on 20 or 21 March (sometimes 22 in a wider range of years).
        GregorianCalendar c = new GregorianCalendar(year + 621, Calendar.MARCH, 21);
        for (int i = 0; i < 4; i++) {
            CustomDate j = new ConvertDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).Gregorian2Jalali();
            if (j.getYear() == year && j.getMonth() == 1 && j.getDay() == 1) break;
            c.add(Calendar.DAY_OF_MONTH, j.getYear() < year ? 1 : -1);
        }
        return c;
    }

    /** An Iranian year is leap when its last month (Esfand) has 30 days. */
    public boolean IsLeap(int year) {
        Calendar start = firstDayOfYear(year);
        Calendar next = firstDayOfYear(year + 1);
        long days = Math.round((next.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        return days == 366;
    }

    public int getIranianYear() { return iranianYear; }
    public int getIranianMonth() { return iranianMonth; }
    public int getIranianDay() { return iranianDay; }
    public int getGregorianYear() { return gregorianYear; }
    public int getGregorianMonth() { return gregorianMonth; }
    public int getGregorianDay() { return gregorianDay; }
}
