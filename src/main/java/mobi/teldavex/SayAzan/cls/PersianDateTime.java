package mobi.teldavex.SayAzan.cls;

import java.util.Calendar;

/**
 * One day in the Iranian (solar) and the Gregorian calendar, converted both ways by ConvertDate.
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
        CustomDate g = new ConvertDate(year, month, day).Jalali2Gregorian();
        setGregorianDate(g.getYear(), g.getMonth(), g.getDay());
    }

    /** An Iranian year is leap when its last month (Esfand) has 30 days. */
    public boolean IsLeap(int year) {
        CustomDate g = new ConvertDate(year, 12, 30).Jalali2Gregorian();
        return new ConvertDate(g.getYear(), g.getMonth(), g.getDay()).Gregorian2Jalali().getMonth() == 12;
    }

    public int getIranianYear() { return iranianYear; }
    public int getIranianMonth() { return iranianMonth; }
    public int getIranianDay() { return iranianDay; }
    public int getGregorianYear() { return gregorianYear; }
    public int getGregorianMonth() { return gregorianMonth; }
    public int getGregorianDay() { return gregorianDay; }
}
