package de;

import java.util.Calendar;

import mobi.teldavex.SayAzan.cls.ConvertDate;
import mobi.teldavex.SayAzan.cls.CustomDate;

/**
 * One day in both the Persian (solar hijri) and the Gregorian calendar, converted by ConvertDate.
 */
public final class DateLabel {
    public int persianYear;
    public int persianMonth;
    public int persianDay;
    public int gregorianYear;
    public int gregorianMonth;
    public int gregorianDay;
    /** Scratch values of PrayerDay.daysInMonth's own leap-year reckoning. */
    public int leapOffset;
    public int cycleIndex;

    /** Today. */
    public DateLabel() {
        Calendar now = Calendar.getInstance();
        setGregorian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** The given Gregorian date (month 1 to 12). */
    public DateLabel(int gy, int gm, int gd) {
        setGregorian(gy, gm, gd);
    }

    public final void setGregorian(int gy, int gm, int gd) {
        gregorianYear = gy;
        gregorianMonth = gm;
        gregorianDay = gd;
        CustomDate p = new ConvertDate(gy, gm, gd).Gregorian2Jalali();
        persianYear = p.getYear();
        persianMonth = p.getMonth();
        persianDay = p.getDay();
    }

    /** Sets the Persian date (month 1 to 12) and computes the Gregorian one. */
    public final void setPersianDate(int py, int pm, int pd) {
        persianYear = py;
        persianMonth = pm;
        persianDay = pd;
        CustomDate g = new ConvertDate(py, pm, pd).Jalali2Gregorian();
        gregorianYear = g.getYear();
        gregorianMonth = g.getMonth();
        gregorianDay = g.getDay();
    }

    /** The Persian date as "yyyy/mm/dd". */
    public final String getLabel() {
        return persianYear + "/" + PersianDate.twoDigits(persianMonth) + "/" + PersianDate.twoDigits(persianDay);
    }
}
