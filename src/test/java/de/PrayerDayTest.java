package de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.teldavex.SayAzan.Alarmio;

/**
 * Prayer times as the app builds them (PrayerDay with Alarmio's default place, Tehran 35.70N
 * 51.42E, +03:30), against published Tehran times, and the rules around them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerDayTest {
    private static final TimeZone TEHRAN = TimeZone.getTimeZone("Asia/Tehran");

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TEHRAN);
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c;
    }

    private static PrayerDay tehran(Calendar c, int method) {
        Alarmio.prefs.edit().putInt("AZAN_CALC_METHOD", method).apply();
        return new PrayerDay(c, 0, 35.70f, 51.42f, 3.5);
    }

    /** Minutes after midnight of entry i. */
    private static int minutes(PrayerDay day, int i) {
        Calendar t = (Calendar) day.times.get(i);
        return t.get(Calendar.HOUR_OF_DAY) * 60 + t.get(Calendar.MINUTE);
    }

    private static void assertNear(String what, int hour, int minute, int actual) {
        assertEquals(what, hour * 60 + minute, actual, 3);
    }

    @Test
    public void tehranTimesMatchThePublishedTimesAtBothSolstices() {
        // 1 Dey 1403 (21 Dec 2024), Tehran (Institute of Geophysics method).
        PrayerDay winter = tehran(at(2024, 12, 21, 10, 0), 6);
        assertEquals(1403, winter.persianYear);
        assertEquals(10, winter.persianMonth);
        assertEquals(1, winter.persianDay);
        assertNear("fajr", 5, 40, minutes(winter, 0));
        assertNear("sunrise", 7, 10, minutes(winter, 1));
        assertNear("dhuhr", 12, 2, minutes(winter, 2));
        assertNear("sunset", 16, 54, minutes(winter, 4));
        assertNear("maghrib", 17, 14, minutes(winter, 5));
        assertNear("midnight", 23, 17, minutes(winter, 7));
        // At 10:00 the next time is dhuhr and the one before it sunrise.
        assertEquals(2, winter.getPrayerIndex(false));
        assertEquals(1, winter.previousIndex);

        // 1 Tir 1403 (21 Jun 2024), no daylight saving since 2022.
        PrayerDay summer = tehran(at(2024, 6, 21, 23, 50), 6);
        assertNear("fajr", 3, 3, minutes(summer, 0));
        assertNear("sunrise", 4, 48, minutes(summer, 1));
        assertNear("dhuhr", 12, 5, minutes(summer, 2));
        assertNear("sunset", 19, 23, minutes(summer, 4));
        // After the religious midnight the next time is the following day's fajr.
        assertEquals(8, summer.getPrayerIndex(false));
    }

    @Test
    public void calculationMethodsDifferOnlyInTheirTwilightAngles() {
        Calendar c = at(2024, 12, 21, 10, 0);
        int[] fajr = new int[7];
        int[] isha = new int[7];
        int[] dhuhr = new int[7];
        int[] sunset = new int[7];
        for (int m = 0; m < 7; m++) {
            PrayerDay day = tehran(c, m);
            fajr[m] = minutes(day, 0);
            dhuhr[m] = minutes(day, 2);
            sunset[m] = minutes(day, 4);
            isha[m] = minutes(day, 6);
        }
        for (int m = 1; m < 7; m++) {
            assertEquals(dhuhr[0], dhuhr[m]);
            assertEquals(sunset[0], sunset[m]);
        }
        // Fajr angles: Egypt 19.5 > Makkah 18.5 > MWL and Karachi 18 > Tehran 17.7 > Jafari 16 > ISNA 15.
        assertTrue(fajr[5] < fajr[4] && fajr[4] < fajr[3] && fajr[3] == fajr[1]);
        assertTrue(fajr[3] <= fajr[6] && fajr[6] < fajr[0] && fajr[0] < fajr[2]);
        assertEquals(fajr[2] - fajr[5], 20, 6); // 4.5 degrees, about 4.5 minutes a degree here
        // Isha: Karachi 18 > Egypt 17.5 > MWL 17 > ISNA 15; Makkah 90 minutes after sunset.
        assertTrue(isha[1] > isha[5] && isha[5] > isha[3] && isha[3] > isha[2]);
        assertEquals(90, isha[4] - sunset[4], 1);
    }

    @Test
    public void unreachableTwilightAndOutOfRangeCoordinatesAreHandled() {
        // Helsinki-like latitude at midsummer: the sun never gets 17.7 degrees down, so fajr and
        // isha have no time and fall back to 00:00, and so does the midnight built from the next fajr.
        Alarmio.prefs.edit().putInt("AZAN_CALC_METHOD", 6).apply();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/Helsinki"));
        c.clear();
        c.set(2024, 5, 21, 12, 0, 0);
        PrayerDay north = new PrayerDay(c, 0, 60.17f, 24.94f, 3);
        assertEquals("-----", north.prayerTimeStrings.get(0));
        assertEquals("-----", north.prayerTimeStrings.get(6));
        assertEquals(0, minutes(north, 0));
        assertEquals(0, minutes(north, 7));
        // Sunrise and sunset still exist: about 03:54 and 22:50 local summer time.
        assertNear("sunrise", 3, 54, minutes(north, 1));
        assertNear("sunset", 22, 50, minutes(north, 4));

        // A latitude above 90 is read as the equator: day and night of about twelve hours.
        PrayerDay bad = new PrayerDay(at(2024, 3, 20, 10, 0), 0, 123f, 51.42f, 3.5);
        assertEquals(0f, bad.latitude, 0f);
        assertEquals(12 * 60 + 7, minutes(bad, 4) - minutes(bad, 1), 4);
    }

    @Test
    public void esfandHasThirtyDaysOnlyInLeapYears() {
        assertEquals(30, PrayerDay.daysInMonth(1403, 12));
        // 1407 and 1374 end a 33-year span (index -1); they are not leap.
        assertEquals(29, PrayerDay.daysInMonth(1407, 12));
        assertEquals(29, PrayerDay.daysInMonth(1374, 12));
    }

    @Test
    public void lunarOffsetShiftsOnlyTheHijriDate() {
        Calendar c = at(2024, 12, 21, 10, 0);
        PrayerDay plain = tehran(c, 6);
        PrayerDay shifted = new PrayerDay(c, 1, 35.70f, 51.42f, 3.5);
        // 21 Dec 2024 is about 19 Jumada al-Thani 1446.
        assertEquals(6, plain.lunarMonth);
        assertEquals(1446, plain.lunarYear);
        assertEquals(19, plain.lunarDay, 1);
        assertEquals(plain.lunarDay + 1, shifted.lunarDay);
        assertEquals(plain.persianDay, shifted.persianDay);
        assertEquals(minutes(plain, 0), minutes(shifted, 0));
    }
}
