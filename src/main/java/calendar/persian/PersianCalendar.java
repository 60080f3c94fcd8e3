/*
 * Holds Persian calendar data and a few static helpers, behind an abstract class whose subclasses
 * supply lifecycle binding. The date-time parser walks its input one token at a time. findTokenEnd
 * finds where each token starts and ends, and parseTimestamp sorts each token into a time, day,
 * month or year, checks the ranges and turns the fields into epoch milliseconds with a strict
 * GregorianCalendar. applyInterceptors is unrelated to parsing: it layers interceptors around a
 * channel. The static methods share no mutable state, so they can be called in any order.
 */
package calendar.persian;

import androidx.lifecycle.p_2;
import common.Variant;
import datetime.DatePatterns;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import text.StringSearch;
import util.Dates;
import validation.Checks;

/**
 * Abstract: a subclass must implement bindLifecycle and unbindLifecycle, but the static tables and
 * helpers can be used without any instance.
 */
public abstract class PersianCalendar {
    /**
     * Twelve month names in Persian script in calendar order, so a 1-based month number m maps to
     * monthNames[m - 1].
     */
    public static final String[] monthNames = new String[]{"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public static final Variant sharedInstance = new Variant(1);
    /**
     * Each row has five strings: a year, a month number from 1 to 12 without zero padding, a day,
     * a clock time written as H:MM or HH:MM or the placeholder "-", and a code from 1 to 3. Code
     * that reads a row must handle the "-" placeholder and both time widths before parsing
     * numbers.
     */
    public static final String[][] dateEntries = new String[][]{{"1399", "11", "15", "17:44", "1"}, {"1399", "11", "16", "-", "2"}, {"1399", "11", "17", "20:46", "3"}, {"1399", "12", "13", "00:08", "1"}, {"1399", "12", "14", "-", "2"}, {"1399", "12", "15", "02:12", "3"}, {"1400", "1", "10", "10:03", "1"}, {"1400", "1", "11", "-", "2"}, {"1400", "1", "12", "10:28", "3"}, {"1400", "2", "6", "20:48", "1"}, {"1400", "2", "7", "-", "2"}, {"1400", "2", "8", "20:12", "3"}, {"1400", "3", "3", "07:30", "1"}, {"1400", "3", "4", "-", "2"}, {"1400", "3", "5", "07:09", "3"}, {"1400", "3", "30", "16:27", "1"}, {"1400", "3", "31", "-", "2"}, {"1400", "4", "1", "17:25", "3"}, {"1400", "4", "26", "23:08", "1"}, {"1400", "4", "27", "-", "2"}, {"1400", "4", "28", "-", "2"}, {"1400", "4", "29", "01:37", "3"}, {"1400", "5", "23", "04:31", "1"}, {"1400", "5", "24", "-", "2"}, {"1400", "5", "25", "07:41", "3"}, {"1400", "6", "19", "10:34", "1"}, {"1400", "6", "20", "-", "2"}, {"1400", "6", "21", "13:04", "3"}, {"1400", "7", "15", "17:51", "1"}, {"1400", "7", "16", "-", "2"}, {"1400", "7", "17", "18:54", "3"}, {"1400", "8", "13", "04:22", "1"}, {"1400", "8", "14", "-", "2"}, {"1400", "8", "15", "04:22", "3"}, {"1400", "9", "10", "15:25", "1"}, {"1400", "9", "11", "-", "2"}, {"1400", "9", "12", "15:42", "3"}, {"1400", "10", "8", "00:46", "1"}, {"1400", "10", "9", "-", "2"}, {"1400", "10", "10", "02:38", "3"}, {"1400", "11", "5", "07:26", "1"}, {"1400", "11", "6", "-", "2"}, {"1400", "11", "7", "11:04", "3"}, {"1400", "12", "2", "12:49", "1"}, {"1400", "12", "3", "-", "2"}, {"1400", "12", "4", "16:58", "3"}, {"1400", "12", "29", "19:14", "1"}, {"1401", "1", "1", "-", "2"}, {"1401", "1", "2", "22:28", "3"}, {"1401", "1", "28", "3:52", "1"}, {"1401", "1", "29", "-", "2"}, {"1401", "1", "30", "5:46", "3"}, {"1401", "2", "24", "14:03", "1"}, {"1401", "2", "25", "-", "2"}, {"1401", "2", "26", "15:20", "3"}, {"1401", "3", "21", "0:10", "1"}, {"1401", "3", "22", "-", "2"}, {"1401", "3", "23", "2:01", "3"}, {"1401", "4", "17", "8:44", "1"}, {"1401", "4", "18", "-", "2"}, {"1401", "4", "19", "12:04", "3"}, {"1401", "5", "13", "15:16", "1"}, {"1401", "5", "14", "-", "2"}, {"1401", "5", "15", "20:08", "3"}, {"1401", "6", "9", "20:41", "1"}, {"1401", "6", "10", "-", "2"}, {"1401", "6", "11", "-", "2"}, {"1401", "6", "12", "2:09", "3"}, {"1401", "7", "6", "2:24", "1"}, {"1401", "7", "7", "-", "2"}, {"1401", "7", "8", "7:33", "3"}, {"1401", "8", "3", "10:48", "1"}, {"1401", "8", "4", "-", "2"}, {"1401", "8", "5", "14:24", "3"}, {"1401", "8", "30", "20:45", "1"}, {"1401", "9", "1", "-", "2"}, {"1401", "9", "2", "23:45", "3"}, {"1401", "9", "28", "7:00", "1"}, {"1401", "9", "29", "-", "2"}, {"1401", "9", "30", "10:42", "3"}, {"1401", "10", "25", "15:38", "1"}, {"1401", "10", "26", "-", "2"}, {"1401", "10", "27", "21:03", "3"}, {"1401", "11", "22", "22:04", "1"}, {"1401", "11", "23", "-", "2"}, {"1401", "11", "24", "-", "2"}, {"1401", "11", "25", "5:01", "3"}, {"1401", "12", "20", "3:35", "1"}, {"1401", "12", "21", "-", "2"}, {"1401", "12", "22", "10:50", "3"}, {"1402", "1", "18", "9:52", "1"}, {"1402", "1", "19", "-", "2"}, {"1402", "1", "20", "16:26", "3"}, {"1402", "2", "14", "18:02", "1"}, {"1402", "2", "15", "-", "2"}, {"1402", "2", "16", "23:33", "3"}, {"1402", "3", "11", "3:14", "1"}, {"1402", "3", "12", "-", "2"}, {"1402", "3", "13", "8:33", "3"}, {"1402", "4", "7", "12:25", "1"}, {"1402", "4", "8", "-", "2"}, {"1402", "4", "9", "18:29", "3"}, {"1402", "5", "3", "20:25", "1"}, {"1402", "5", "4", "-", "2"}, {"1402", "5", "5", "-", "2"}, {"1402", "5", "6", "3:53", "3"}, {"1402", "5", "31", "2:52", "1"}, {"1402", "6", "1", "-", "2"}, {"1402", "6", "2", "11:37", "3"}, {"1402", "6", "27", "8:28", "1"}, {"1402", "6", "28", "-", "2"}, {"1402", "6", "29", "17:35", "3"}, {"1402", "7", "23", "14:34", "1"}, {"1402", "7", "24", "-", "2"}, {"1402", "7", "25", "23:06", "3"}, {"1402", "8", "20", "22:09", "1"}, {"1402", "8", "21", "-", "2"}, {"1402", "8", "22", "-", "2"}, {"1402", "8", "23", "5:52", "3"}, {"1402", "9", "18", "7:04", "1"}, {"1402", "9", "19", "-", "2"}, {"1402", "9", "20", "14:40", "3"}, {"1402", "10", "15", "16:09", "1"}, {"1402", "10", "16", "-", "2"}, {"1402", "10", "17", "-", "2"}, {"1402", "10", "18", "0:38", "3"}, {"1402", "11", "13", "0:06", "1"}, {"1402", "11", "14", "-", "2"}, {"1402", "11", "15", "9:58", "3"}, {"1402", "12", "10", "6:39", "1"}, {"1402", "12", "11", "-", "2"}, {"1402", "12", "12", "17:26", "3"}, {"1403", "1", "8", "12:32", "1"}, {"1403", "1", "9", "-", "2"}, {"1403", "1", "10", "23:21", "3"}, {"1403", "2", "4", "18:19", "1"}, {"1403", "2", "5", "-", "2"}, {"1403", "2", "6", "-", "2"}, {"1403", "2", "7", "5:06", "3"}, {"1403", "3", "1", "2:04", "1"}, {"1403", "3", "2", "-", "2"}, {"1403", "3", "3", "11:54", "3"}, {"1403", "3", "28", "10:07", "1"}, {"1403", "3", "29", "-", "2"}, {"1403", "3", "30", "20:01", "3"}, {"1403", "4", "24", "18:22", "1"}, {"1403", "4", "25", "-", "2"}, {"1403", "4", "26", "-", "2"}, {"1403", "4", "27", "4:54", "3"}, {"1403", "5", "21", "2:03", "1"}, {"1403", "5", "22", "-", "2"}, {"1403", "5", "23", "13:30", "3"}, {"1403", "6", "17", "8:48", "1"}, {"1403", "6", "18", "-", "2"}, {"1403", "6", "19", "20:55", "3"}, {"1403", "7", "13", "14:52", "1"}, {"1403", "7", "14", "-", "2"}, {"1403", "7", "15", "-", "2"}, {"1403", "7", "16", "3:04", "3"}, {"1403", "8", "10", "20:59", "1"}, {"1403", "8", "11", "-", "2"}, {"1403", "8", "12", "-", "2"}, {"1403", "8", "13", "8:49", "3"}, {"1403", "9", "8", "3:50", "1"}, {"1403", "9", "9", "-", "2"}, {"1403", "9", "10", "15:22", "3"}, {"1403", "10", "5", "11:36", "1"}, {"1403", "10", "6", "-", "2"}, {"1403", "10", "7", "23:16", "3"}, {"1403", "11", "2", "19:50", "1"}, {"1403", "11", "3", "-", "2"}, {"1403", "11", "4", "-", "2"}, {"1403", "11", "5", "7:58", "3"}, {"1403", "11", "30", "3:48", "1"}, {"1403", "12", "1", "-", "2"}, {"1403", "12", "2", "16:24", "3"}, {"1403", "12", "27", "11:00", "1"}, {"1403", "12", "28", "-", "2"}, {"1403", "12", "29", "23:46", "3"}, {"1404", "1", "24", "17:23", "1"}, {"1404", "1", "25", "-", "2"}, {"1404", "1", "26", "-", "2"}, {"1404", "1", "27", "6:07", "3"}, {"1404", "2", "20", "23:28", "1"}, {"1404", "2", "21", "-", "2"}, {"1404", "2", "22", "-", "2"}, {"1404", "2", "23", "12:04", "3"}, {"1404", "3", "17", "5:52", "1"}, {"1404", "3", "18", "-", "2"}, {"1404", "3", "19", "18:25", "3"}, {"1404", "4", "13", "13:02", "1"}, {"1404", "4", "14", "-", "2"}, {"1404", "4", "15", "-", "2"}, {"1404", "4", "16", "1:36", "3"}, {"1404", "5", "9", "20:54", "1"}, {"1404", "5", "10", "-", "2"}, {"1404", "5", "11", "-", "2"}, {"1404", "5", "12", "9:30", "3"}, {"1404", "6", "6", "4:57", "1"}, {"1404", "6", "7", "-", "2"}, {"1404", "6", "8", "17:34", "3"}, {"1404", "7", "2", "12:30", "1"}, {"1404", "7", "3", "-", "2"}, {"1404", "7", "4", "-", "2"}, {"1404", "7", "5", "1:06", "3"}, {"1404", "7", "29", "19:12", "1"}, {"1404", "7", "30", "-", "2"}, {"1404", "8", "1", "-", "2"}, {"1404", "8", "2", "7:48", "3"}, {"1404", "8", "27", "1:14", "1"}, {"1404", "8", "28", "-", "2"}, {"1404", "8", "29", "13:55", "3"}, {"1404", "9", "24", "7:21", "1"}, {"1404", "9", "25", "-", "2"}, {"1404", "9", "26", "20:08", "3"}, {"1404", "10", "21", "14:25", "1"}, {"1404", "10", "22", "-", "2"}, {"1404", "10", "23", "-", "2"}, {"1404", "10", "24", "3:03", "3"}, {"1404", "11", "18", "22:24", "1"}, {"1404", "11", "19", "-", "2"}, {"1404", "11", "20", "-", "2"}, {"1404", "11", "21", "10:51", "3"}, {"1404", "12", "16", "7:31", "1"}, {"1404", "12", "17", "-", "2"}, {"1404", "12", "18", "19:06", "3"}, {"1405", "1", "14", "15:40", "1"}, {"1405", "1", "15", "-", "2"}, {"1405", "1", "16", "-", "2"}, {"1405", "1", "17", "3:01", "3"}, {"1405", "2", "10", "22:31", "1"}, {"1405", "2", "11", "-", "2"}, {"1405", "2", "12", "-", "2"}, {"1405", "2", "13", "10:03", "3"}, {"1405", "3", "7", "4:22", "1"}, {"1405", "3", "8", "-", "2"}, {"1405", "3", "9", "16:14", "3"}, {"1405", "4", "3", "10:13", "1"}, {"1405", "4", "4", "-", "2"}, {"1405", "4", "5", "22:10", "3"}, {"1405", "4", "30", "17:04", "1"}, {"1405", "4", "31", "-", "2"}, {"1405", "5", "1", "-", "2"}, {"1405", "5", "2", "4:36", "3"}, {"1405", "5", "27", "1:15", "1"}, {"1405", "5", "28", "-", "2"}, {"1405", "5", "29", "11:59", "3"}, {"1405", "6", "23", "10:13", "1"}, {"1405", "6", "24", "-", "2"}, {"1405", "6", "25", "20:11", "3"}, {"1405", "7", "19", "18:51", "1"}, {"1405", "7", "20", "-", "2"}, {"1405", "7", "21", "-", "2"}, {"1405", "7", "22", "4:29", "3"}, {"1405", "8", "17", "2:09", "1"}, {"1405", "8", "18", "-", "2"}, {"1405", "8", "19", "12:05", "3"}, {"1405", "9", "14", "8:04", "1"}, {"1405", "9", "15", "-", "2"}, {"1405", "9", "16", "18:36", "3"}, {"1405", "10", "11", "13:45", "1"}, {"1405", "10", "12", "-", "2"}, {"1405", "10", "13", "-", "2"}, {"1405", "10", "14", "0:26", "3"}, {"1405", "11", "8", "20:51", "1"}, {"1405", "11", "9", "-", "2"}, {"1405", "11", "10", "-", "2"}, {"1405", "11", "11", "6:43", "3"}, {"1405", "12", "6", "5:54", "1"}, {"1405", "12", "7", "-", "2"}, {"1405", "12", "8", "14:22", "3"}};

    // Returns the first index in [pos, limit) whose date-character status equals !invert, or limit.
    public static int findTokenEnd(int pos, int limit, String input, boolean invert) {
        while (pos < limit) {
            char charAt = input.charAt(pos);
            // A character is a delimiter when it is a tab or printable ASCII (space through '~')
            // and is not a digit, letter or colon. Control characters other than tab and every
            // non-ASCII character count as token characters. With invert false, the method stops
            // at the first non-delimiter, which is a token start. With invert true, it stops at
            // the first delimiter, which is a token end. For "Wed, 09", a start search from 0
            // returns 0, and an end search from 1 returns 3, the comma.
            if (((charAt >= ' ' || charAt == '\t') && charAt < 127 && (('0' > charAt || '9' < charAt) && (('a' > charAt || 'z' < charAt) && (('A' > charAt || 'Z' < charAt) && charAt != ':')))) != (!invert)) {
                return pos;
            }
            pos++;
        }
        return limit;
    }

    /**
     * Reads only input[0, limit), and limit must not exceed input.length(). Any missing or
     * out-of-range field, or an impossible calendar date, ends in IllegalArgumentException rather
     * than a sentinel value.
     */
    public static long parseTimestamp(int limit, String input) {
        // Skips any leading delimiters, so pos lands on the first token or on limit when the input
        // holds only delimiters.
        int pos = findTokenEnd(0, limit, input, false);
        // One matcher is reused for every token and pattern. The region restricts matches() to the
        // current token, and the patterns are swapped in per test.
        Matcher matcher = DatePatterns.TIME_PATTERN.matcher(input);
        // A value of -1 means the field has not been found yet. Each field is filled at most once,
        // and a later token that matches an already-filled kind is ignored.
        int year = -1;
        int hour = -1;
        int dayOfMonth = -1;
        int month = -1;
        int minute = -1;
        int second = -1;
        while (pos < limit) {
            // The search starts at pos + 1 because pos is already a token character. Colons are
            // not delimiters, so "06 Nov 94 08:49:37" splits into the tokens "06", "Nov", "94" and
            // "08:49:37".
            int tokenEnd = findTokenEnd(pos + 1, limit, input, true);
            matcher.region(pos, tokenEnd);
            // The patterns are tried in the order time, day, month, year, and a token is assigned
            // to the first kind that is still empty and matches. Reordering these branches changes
            // how a token that fits more than one kind, such as a bare number, is classified.
            if (hour == -1 && matcher.usePattern(DatePatterns.TIME_PATTERN).matches()) {
                String group = matcher.group(1);
                hour = Integer.parseInt(group);
                String group2 = matcher.group(2);
                minute = Integer.parseInt(group2);
                String group3 = matcher.group(3);
                second = Integer.parseInt(group3);
            } else if (dayOfMonth == -1 && matcher.usePattern(DatePatterns.DAY_OF_MONTH_PATTERN).matches()) {
                String group = matcher.group(1);
                dayOfMonth = Integer.parseInt(group);
            } else if (month == -1 && matcher.usePattern(DatePatterns.MONTH_PATTERN).matches()) {
                String group = matcher.group(1);
                Locale locale = Locale.US;
                // Lowercasing with Locale.US keeps the case mapping independent of the device
                // locale before the name is looked up inside the month pattern text.
                String lowerCase = group.toLowerCase(locale);
                String pattern = DatePatterns.MONTH_PATTERN.pattern();
                // Each month name takes four characters in the pattern
                month = StringSearch.indexOf(pattern, lowerCase, 0, false, 6) / 4;
            } else if (year == -1 && matcher.usePattern(DatePatterns.YEAR_PATTERN).matches()) {
                String group = matcher.group(1);
                year = Integer.parseInt(group);
            }
            // Skips the delimiter at tokenEnd and any that follow. When tokenEnd is already limit,
            // findTokenEnd returns limit and the loop ends.
            pos = findTokenEnd(tokenEnd + 1, limit, input, false);
        }
        // Two-digit years
        if (year >= 70 && year <= 99) {
            year += 1900;
        }
        if (year >= 0 && year <= 69) {
            year += 2000;
        }
        // A year that was never found stays at -1 after the mapping above, so this check also
        // catches a missing year.
        if (!(year >= 1601)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!(month != -1)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // This only bounds the day to 1 through 31. A day that does not exist in the month, such
        // as 31 in a 30-day month, passes here and is rejected by the non-lenient calendar below.
        if (!(1 <= dayOfMonth && dayOfMonth < 32)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // An hour, minute or second left at -1 fails these range checks, so a missing time token
        // is also rejected.
        if (!(hour >= 0 && hour < 24)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!(minute >= 0 && minute < 60)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!(second >= 0 && second < 60)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // The fields are read as wall-clock values in Dates.TIME_ZONE, and the result is
        // milliseconds since the epoch.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(Dates.TIME_ZONE);
        // A non-lenient calendar throws IllegalArgumentException from getTimeInMillis when the
        // fields form an invalid date instead of rolling it over. For example, a 30th of February
        // is rejected rather than moved into March.
        gregorianCalendar.setLenient(false);
        // The numeric field ids are the java.util.Calendar constants YEAR (1), MONTH (2,
        // zero-based), DAY_OF_MONTH (5), HOUR_OF_DAY (11), MINUTE (12), SECOND (13) and
        // MILLISECOND (14).
        gregorianCalendar.set(1, year);
        gregorianCalendar.set(2, month - 1);
        gregorianCalendar.set(5, dayOfMonth);
        gregorianCalendar.set(11, hour);
        gregorianCalendar.set(12, minute);
        gregorianCalendar.set(13, second);
        // The millisecond field is cleared so the result does not carry over the current time's
        // milliseconds from the new calendar.
        gregorianCalendar.set(14, 0);
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * Each interceptor wraps the channel built so far, so the last element of the list ends up
     * outermost. For the list [a, b], the result is InterceptedChannel(InterceptedChannel(channel,
     * a), b). An empty list returns channel unchanged.
     */
    public static Channel applyInterceptors(Channel channel, List interceptors) {
        // The channel is checked before any wrapping so a null channel fails at once instead of
        // inside an InterceptedChannel.
        Checks.checkNotNull(channel, "channel");
        Iterator it = interceptors.iterator();
        while (it.hasNext()) {
            // The list is raw, so an element that is not an Interceptor fails here with
            // ClassCastException.
            channel = new InterceptedChannel(channel, (Interceptor) it.next());
        }
        return channel;
    }

    /**
     * Subclasses supply the binding behavior for the given observer. unbindLifecycle takes the
     * same observer type as the matching release step.
     */
    public abstract void bindLifecycle(p_2 observer);

    public PersianCalendar() {
        new AtomicReference();
    }

    /**
     * The counterpart to bindLifecycle, called with the same kind of observer; the subclass
     * decides what unbinding means.
     */
    public abstract void unbindLifecycle(p_2 observer);
}
