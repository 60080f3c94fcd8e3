/*
 * Checks PersianDate's text forms and its Gregorian conversion: the compact key written by
 * formatCompact must parse back to the same fields, full and day-month text come out of the same
 * date, malformed keys give null or empty text, and Gregorian days on both sides of the first of
 * the year map correctly in both directions.
 */
package de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

/** The yyyyMMdd keys of day notes and the day shifts of the month grid. */
public class PersianDateTest {

    @Test
    public void compactKeysReadBackAndBadKeysGiveNothing() {
        // Whatever padding formatCompact uses for a one-digit month and day, parse must read that
        // key back to the same year, month and day.
        PersianDate d = PersianDate.parse(PersianDate.formatCompact(new PersianDate(1403, 1, 5)));
        assertEquals("1403/1/5", d.year + "/" + d.month + "/" + d.day);
        assertEquals("14031230", PersianDate.formatCompact(new PersianDate(1403, 12, 30)));
        assertEquals("30 اسفند 1403", PersianDate.formatFull(new PersianDate(1403, 12, 30)));
        assertEquals("13 فروردین", PersianDate.formatDayMonth("14040113"));
        // A key shorter than yyyyMMdd and a null key both give null rather than an exception.
        assertNull(PersianDate.parse("1403"));
        assertNull(PersianDate.parse(null));
        // An unparseable key gives empty text, not null, so callers can show it as it is.
        assertEquals("", PersianDate.formatDayMonth("x"));
    }

    @Test
    public void gregorianCalendarBothWays() {
        // 21 March 2025 is the first day of 1404, and the day before is 30 Esfand 1403, so the
        // year boundary is checked from both sides.
        PersianDate n = PersianDate.fromCalendar(new GregorianCalendar(2025, Calendar.MARCH, 21));
        assertEquals("1404/1/1", n.year + "/" + n.month + "/" + n.day);
        PersianDate e = PersianDate.fromCalendar(new GregorianCalendar(2025, Calendar.MARCH, 20));
        assertEquals("1403/12/30", e.year + "/" + e.month + "/" + e.day);
        Calendar c = PersianDate.toCalendar(new PersianDate(1403, 1, 1));
        // Calendar.MONTH is zero-based, hence the +1.
        assertEquals("2024/3/20", c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH));
        // The first six months have 31 days, so 1403/7/1 is 186 days after 20 March 2024: 11 more
        // to the end of March, then 30+31+30+31+31 brings the count to 164 on 31 August, and 22
        // more gives 22 September.
        c = PersianDate.toCalendar(new PersianDate(1403, 7, 1));
        assertEquals("2024/9/22", c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH));
    }
}
