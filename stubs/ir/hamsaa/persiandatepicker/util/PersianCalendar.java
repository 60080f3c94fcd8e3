package ir.hamsaa.persiandatepicker.util;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

/**
 * Replacement for the persian date picker library's calendar (the library is not served here): a
 * moment in time with its Persian (solar hijri) date. year, month and day are the Persian date,
 * with month counted from 0 (Farvardin) as in the library's fields; the setters and getters take
 * and give the month from 1. Conversion uses the arithmetic solar hijri calendar (33-year leap
 * cycles within the known break years), valid for Persian years -61 to 3177.
 */
public class PersianCalendar {
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    public int year;
    public int month;
    public int day;
    private final Calendar calendar = Calendar.getInstance();

    /** Now, in the default time zone. */
    public PersianCalendar() {
        updatePersianFields();
    }

    public PersianCalendar(long timeInMillis) {
        setTimeInMillis(timeInMillis);
    }

    public void setTimeInMillis(long timeInMillis) {
        calendar.setTimeInMillis(timeInMillis);
        updatePersianFields();
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public Date getTime() {
        return calendar.getTime();
    }

    /** Sets the Persian date (month 1 to 12) and keeps the time of day. */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        int[] g = toGregorian(persianYear, persianMonth, persianDay);
        calendar.set(g[0], g[1] - 1, g[2]);
        updatePersianFields();
    }

    /** Same as setPersianDate, under the name the app's date code uses. */
    public void setDate(int persianYear, int persianMonth, int persianDay) {
        setPersianDate(persianYear, persianMonth, persianDay);
    }

    /** Same as setPersianDate, under the name the app's date code uses. */
    public void set(int persianYear, int persianMonth, int persianDay) {
        setPersianDate(persianYear, persianMonth, persianDay);
    }

    public int getPersianYear() {
        return year;
    }

    /** The Persian month, 1 (Farvardin) to 12 (Esfand). */
    public int getPersianMonth() {
        return month + 1;
    }

    public int getPersianDay() {
        return day;
    }

    private void updatePersianFields() {
        int[] p = fromGregorian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        year = p[0];
        month = p[1] - 1;
        day = p[2];
    }

    /** Whether the Persian year has 366 days (Esfand of 30 days). */
    public static boolean isLeapYear(int persianYear) {
        return yearInfo(persianYear)[0] == 0;
    }

    /** Days in a Persian month (1 to 12). */
    public static int monthLength(int persianYear, int persianMonth) {
        if (persianMonth <= 6) return 31;
        if (persianMonth <= 11) return 30;
        return isLeapYear(persianYear) ? 30 : 29;
    }

    /** Gregorian {year, month 1-12, day} of a Persian date (month 1-12). */
    public static int[] toGregorian(int persianYear, int persianMonth, int persianDay) {
        int[] info = yearInfo(persianYear);
        long epochDay = LocalDate.of(info[1], 3, info[2]).toEpochDay()
                + (persianMonth - 1) * 31L - (persianMonth / 7) * (persianMonth - 7) + persianDay - 1;
        LocalDate g = LocalDate.ofEpochDay(epochDay);
        return new int[]{g.getYear(), g.getMonthValue(), g.getDayOfMonth()};
    }

    /** Persian {year, month 1-12, day} of a Gregorian date (month 1-12). */
    public static int[] fromGregorian(int gregorianYear, int gregorianMonth, int gregorianDay) {
        long epochDay = LocalDate.of(gregorianYear, gregorianMonth, gregorianDay).toEpochDay();
        int persianYear = gregorianYear - 621;
        int[] info = yearInfo(persianYear);
        // Days since 1 Farvardin of persianYear, which falls in March of gregorianYear.
        long k = epochDay - LocalDate.of(gregorianYear, 3, info[2]).toEpochDay();
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{persianYear, 1 + (int) (k / 31), (int) (k % 31) + 1};
            }
            k -= 186;
        } else {
            // Before Nowruz: the date belongs to the last months of the previous Persian year.
            persianYear -= 1;
            k += 179;
            if (info[0] == 1) {
                k += 1;
            }
        }
        return new int[]{persianYear, 7 + (int) (k / 30), (int) (k % 30) + 1};
    }

    /**
     * {leap, gregorianYear, marchDay} for a Persian year: leap is the number of years since the
     * last leap year (0 for a leap year), and 1 Farvardin falls on marchDay of March of
     * gregorianYear.
     */
    private static int[] yearInfo(int persianYear) {
        if (persianYear < BREAKS[0] || persianYear >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Persian year out of range: " + persianYear);
        }
        int gregorianYear = persianYear + 621;
        int leapDays = -14;
        int previousBreak = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int nextBreak = BREAKS[i];
            jump = nextBreak - previousBreak;
            if (persianYear < nextBreak) {
                break;
            }
            leapDays += jump / 33 * 8 + jump % 33 / 4;
            previousBreak = nextBreak;
        }
        int n = persianYear - previousBreak;
        leapDays += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapDays += 1;
        }
        int gregorianLeapDays = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        int marchDay = 20 + leapDays - gregorianLeapDays;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gregorianYear, marchDay};
    }
}
