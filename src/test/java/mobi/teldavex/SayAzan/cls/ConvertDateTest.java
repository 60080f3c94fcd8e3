/*
 * Checks ConvertDate's conversions between solar hijri, Gregorian and lunar hijri, and the string
 * helpers of CustomDate and GhamariStrings, against fixed known dates. Each result is compared as
 * year-month-day text built by ymd. The solar pairs are checked in both directions around Nowruz
 * and the ends of leap years. The lunar pairs use the month starts observed in Iran, and the
 * GhamariStrings table is checked against the same dates and for an empty answer outside its
 * range.
 */
package mobi.teldavex.SayAzan.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Solar hijri, Gregorian and lunar hijri conversions behind the month grid and its events. */
public class ConvertDateTest {

    /**
     * The getters are joined with '-' and no padding, so 1 Farvardin 1403 reads "1403-1-1" rather
     * than "1403-01-01".
     */
    private static String ymd(CustomDate d) {
        return d.getYear() + "-" + d.getMonth() + "-" + d.getDay();
    }

    private static String toJalali(int y, int m, int d) {
        // ConvertDate takes the source date in its constructor, and the method called picks the
        // direction of the conversion.
        return ymd(new ConvertDate(y, m, d).Gregorian2Jalali());
    }

    private static String toGregorian(int y, int m, int d) {
        return ymd(new ConvertDate(y, m, d).Jalali2Gregorian());
    }

    @Test
    public void gregorianToJalaliAcrossNowruzAndLeapYears() {
        // 29 Esfand is the last day of the common year 1402, and the very next Gregorian day is
        // Nowruz.
        assertEquals("1402-12-29", toJalali(2024, 3, 19));
        assertEquals("1403-1-1", toJalali(2024, 3, 20));   // Nowruz 1403
        assertEquals("1403-7-1", toJalali(2024, 9, 22));   // 1 Mehr, after the six 31-day months
        assertEquals("1403-10-1", toJalali(2024, 12, 21));  // Yalda is the night before 1 Dey
        assertEquals("1403-12-30", toJalali(2025, 3, 20));  // 1403 is leap: 30 Esfand
        assertEquals("1404-1-1", toJalali(2025, 3, 21));   // Nowruz 1404
        assertEquals("1399-12-30", toJalali(2021, 3, 20));  // 1399 is leap too
        assertEquals("1357-11-22", toJalali(1979, 2, 11));
        assertEquals("1378-10-11", toJalali(2000, 1, 1));
        // 29 February 2000 must land on a real solar day, with no gap or repeat around it.
        assertEquals("1378-12-10", toJalali(2000, 2, 29));  // Gregorian leap day
    }

    @Test
    public void jalaliToGregorianAcrossNowruzAndLeapYears() {
        assertEquals("2024-3-20", toGregorian(1403, 1, 1));
        assertEquals("2025-3-20", toGregorian(1403, 12, 30));
        assertEquals("2025-3-21", toGregorian(1404, 1, 1));
        assertEquals("2026-3-20", toGregorian(1404, 12, 29)); // 1404 is not leap
        assertEquals("2023-3-21", toGregorian(1402, 1, 1));
        assertEquals("1979-2-11", toGregorian(1357, 11, 22));
        assertEquals("2024-12-21", toGregorian(1403, 10, 1));
    }

    @Test
    public void lunarDatesOfIranianObservedMonthStarts() {
        // 1 Ramadan 1445 = 12 March 2024, Eid al-Fitr 1445 = 10 April 2024,
        // Ashura 1446 = 16 July 2024, as observed in Iran.
        assertEquals("1445-9-1", ymd(new ConvertDate(1402, 12, 22).Jalali2Hijri()));
        assertEquals("1445-10-1", ymd(new ConvertDate(1403, 1, 22).Jalali2Hijri()));
        assertEquals("1446-1-10", ymd(new ConvertDate(1403, 4, 26).Jalali2Hijri()));
        // These reverse conversions take the same dates back to their solar form, so both
        // directions agree.
        assertEquals("1403-4-26", ymd(new ConvertDate(1446, 1, 10).Hijri2Jalali()));
        assertEquals("1402-12-22", ymd(new ConvertDate(1445, 9, 1).Hijri2Jalali()));
        // Ashura 1447 = 6 July 2025, in the year after leap 1403.
        assertEquals("1447-1-10", ymd(new ConvertDate(1404, 4, 15).Jalali2Hijri()));
        assertEquals("1404-4-15", ymd(new ConvertDate(1447, 1, 10).Hijri2Jalali()));
        // The app's table of observed dates agrees, and has nothing outside its range.
        assertEquals("1445,9,1", GhamariStrings.convertToGhamari(1402, 12, 22));
        assertEquals("1446,1,10", GhamariStrings.convertToGhamari(1403, 4, 26));
        assertEquals("1447,1,10", GhamariStrings.convertToGhamari(1404, 4, 15)); // 6 July 2025
        // A date beyond the table gives an empty string, not null and not an exception.
        assertEquals("", GhamariStrings.convertToGhamari(1406, 1, 1));
    }

    @Test
    public void customDateStringsAndShamsiToGregorian() {
        CustomDate d = new CustomDate(1403, 1, 5);
        // convertToString pads month and day to two digits, giving an eight-digit yyyyMMdd string:
        // 1403, 1, 5 becomes "14030105".
        assertEquals("14030105", CustomDate.convertToString(d));
        assertEquals("1403-1-5", ymd(CustomDate.String2CustomDate("14030105")));
        assertEquals("5 فروردین 1403", CustomDate.convertToShamsiString("14030105"));
        assertEquals("30 اسفند", CustomDate.getShamsiDayMonth("14031230"));
        // A string too short to hold month and day parses to null.
        assertNull(CustomDate.String2CustomDate("1403"));
        // Input that is not numeric, and null input as well, give an empty string rather than
        // throwing.
        assertEquals("", CustomDate.convertToShamsiString("abc"));
        assertEquals("", CustomDate.getShamsiDay(null));
        // shamsi2miladi must give the same Gregorian dates that Jalali2Gregorian gives for the
        // same solar days.
        assertEquals("2025-3-20", ymd(CustomDate.shamsi2miladi(new CustomDate(1403, 12, 30))));
        assertEquals("2025-3-21", ymd(CustomDate.shamsi2miladi(new CustomDate(1404, 1, 1))));
        assertEquals("2024-9-22", ymd(CustomDate.shamsi2miladi(new CustomDate(1403, 7, 1))));
    }
}
