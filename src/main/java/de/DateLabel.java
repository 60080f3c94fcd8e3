package de;

import java.util.Calendar;

/**
 * One day in both the Persian (solar hijri) and the Gregorian calendar. Conversion goes through
 * the Julian day number; Persian leap years follow the 33-year cycles between the break years of
 * the astronomical calendar.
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

    /** Break years of the Persian calendar; leap rules change at each. */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060,
            2097, 2192, 2262, 2324, 2394, 2456, 3178};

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
        fromJdn(gregorianToJdn(gy, gm, gd), true);
    }

    /** Sets the Persian date (month 1 to 12) and computes the Gregorian one. */
    public final void setPersianDate(int py, int pm, int pd) {
        persianYear = py;
        persianMonth = pm;
        persianDay = pd;
        int[] c = cycle(py);
        int jdn = gregorianToJdn(c[1], 3, c[2]) + (pm - 1) * 31 - (pm / 7) * (pm - 7) + pd - 1;
        fromJdn(jdn, false);
    }

    /** The Persian date as "yyyy/mm/dd". */
    public final String getLabel() {
        return persianYear + "/" + PersianDate.twoDigits(persianMonth) + "/" + PersianDate.twoDigits(persianDay);
    }

    /**
     * For Persian year py: {0 when leap else years since the last leap year (mod 4), the
     * Gregorian year of its first day, that day's day in March}.
     */
    private static int[] cycle(int py) {
        int gy = py + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (py < jm) {
                break;
            }
            leapJ += (jump / 33) * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = py - jp;
        leapJ += (n / 33) * 8 + ((n % 33) + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gy / 4 - ((gy / 100 + 1) * 3) / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + ((jump + 4) / 33) * 33;
        }
        int leap = (((n + 1) % 33) - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gy, march};
    }

    private static int gregorianToJdn(int gy, int gm, int gd) {
        int a = (14 - gm) / 12;
        int y = gy + 4800 - a;
        int m = gm + 12 * a - 3;
        return gd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /** Fills the Gregorian fields (always) and, when persianToo, the Persian ones from jdn. */
    private void fromJdn(int jdn, boolean persianToo) {
        int a = jdn + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        gregorianDay = e - (153 * m + 2) / 5 + 1;
        gregorianMonth = m + 3 - 12 * (m / 10);
        gregorianYear = 100 * b + d - 4800 + m / 10;
        if (!persianToo) {
            return;
        }
        int py = gregorianYear - 621;
        int[] r = cycle(py);
        int first = gregorianToJdn(r[1], 3, r[2]);
        int k = jdn - first;
        if (k < 0) {
            py--;
            k += (cycle(py)[0] == 0) ? 366 : 365;
        }
        persianYear = py;
        if (k < 186) {
            persianMonth = 1 + k / 31;
            persianDay = 1 + k % 31;
        } else {
            k -= 186;
            persianMonth = 7 + k / 30;
            persianDay = 1 + k % 30;
        }
    }
}
