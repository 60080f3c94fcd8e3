/*
 * Checks the rules the alarm flows rest on: Alarm.computeNextTrigger for each repeat mode,
 * NotificationHelper's choice of the nearest alarm and its pause and repeat tables, and
 * AlarmDatabase storage and upgrade. Every test runs with the default time zone shifted so that
 * the local hour is 12. That makes fixed hours such as 10 and 14 reliably past or ahead, and
 * @After puts the zone back. Expected times come from day(), which takes today's local date and
 * sets the given hour and minute with zero seconds.
 */
package mobi.teldavex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alarm.Alarm;
import alarm.AlarmDatabase;
import app.ui2.NotificationHelper;
import de.PersianDate;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

/** Rules the alarm jobs rest on: when an alarm rings next, its repeat and pause choices, its storage. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    private TimeZone saved;

    /** Local time is pinned to the 12 o'clock hour, so times before 11 have passed and after 13 lie ahead. */
    @Before
    public void noonHere() {
        saved = TimeZone.getDefault();
        // Example: at 09:xx UTC the offset is 3 and the zone becomes GMT+3, so local time is
        // 12:xx; at 20:xx UTC it becomes GMT-8. Offsets run from +12 (UTC hour 0) to -11 (UTC hour
        // 23).
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = 12 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    /**
     * Builds an enabled alarm with the given repeatMode; the tests below use 0 for once, 1 for a
     * fixed date, 2 for weekly and 4 for yearly.
     */
    private static Alarm alarm(int hour, int minute, int mode) {
        Alarm a = new Alarm(hour, minute);
        a.enabled = true;
        a.repeatMode = mode;
        return a;
    }

    /**
     * Adds whole days first and then fixes the time, so day(1, 10, 0) is tomorrow at 10:00:00.000
     * local time.
     */
    private static Calendar day(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void nextRingForOnceWeeklyDateAndYearlyAlarms() {
        // Once: later today, or tomorrow when the time has passed; a disabled alarm never rings.
        assertEquals(day(0, 14, 0).getTime(), Alarm.computeNextTrigger(alarm(14, 0, 0)).getTime());
        // 10:00 has already passed at noon, so a once alarm moves to tomorrow.
        assertEquals(day(1, 10, 0).getTime(), Alarm.computeNextTrigger(alarm(10, 0, 0)).getTime());
        Alarm off = alarm(14, 0, 0);
        off.enabled = false;
        // A disabled alarm yields null rather than a time.
        assertNull(Alarm.computeNextTrigger(off));

        // Weekly: days[] counts from Saturday (0) to Friday (6).
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 gives Saturday 0, Sunday 1 … Friday
        // 6, matching days[]; e.g. Saturday gives 7 % 7 = 0.
        Alarm todayOnly = alarm(10, 0, 2);
        java.util.Arrays.fill(todayOnly.days, false);
        todayOnly.days[today] = true;
        assertEquals("passed today: same day next week", day(7, 10, 0).getTime(), Alarm.computeNextTrigger(todayOnly).getTime());
        todayOnly.hour = 14;
        // Moving the hour to 14 makes today's slot still ahead, so the alarm rings today.
        assertEquals(day(0, 14, 0).getTime(), Alarm.computeNextTrigger(todayOnly).getTime());
        Alarm tomorrowOnly = alarm(10, 0, 2);
        java.util.Arrays.fill(tomorrowOnly.days, false);
        // (today + 1) % 7 wraps Friday 6 round to Saturday 0.
        tomorrowOnly.days[(today + 1) % 7] = true;
        assertEquals(day(1, 10, 0).getTime(), Alarm.computeNextTrigger(tomorrowOnly).getTime());

        // Fixed Persian date: 1 Farvardin 1410 is 21 March 2031; 1 Farvardin 1400 (21 March 2021) has passed.
        Alarm dated = alarm(8, 30, 1);
        // dateText is a Persian date written as yyyymmdd.
        dated.dateText = "14100101";
        Calendar at = Alarm.computeNextTrigger(dated);
        assertEquals(2031, at.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, at.get(Calendar.MONTH));
        assertEquals(21, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        dated.dateText = "14000101";
        // A fixed date that has already passed gives null.
        assertNull(Alarm.computeNextTrigger(dated));

        // Yearly on 1 Farvardin: the next Nowruz, 20 or 21 March within a year.
        Alarm nowruz = alarm(9, 0, 4);
        nowruz.dateText = "14000101";
        Calendar next = Alarm.computeNextTrigger(nowruz);
        assertEquals(Calendar.MARCH, next.get(Calendar.MONTH));
        assertTrue(next.get(Calendar.DAY_OF_MONTH) == 20 || next.get(Calendar.DAY_OF_MONTH) == 21);
        long ahead = next.getTimeInMillis() - System.currentTimeMillis();
        // The next ring must lie strictly after now and less than 366 days ahead.
        assertTrue(ahead > 0 && ahead < 366L * 24 * 3600 * 1000);

        // Yearly on 30 Esfand: only a leap year has that day, so the alarm skips the other years.
        Alarm esfand30 = alarm(9, 0, 4);
        esfand30.dateText = "14031230";
        // The result is converted back to a Persian date to check that it falls on month 12, day
        // 30, whatever year that turns out to be.
        PersianDate ring = PersianDate.fromCalendar(Alarm.computeNextTrigger(esfand30));
        assertEquals(12, ring.month);
        assertEquals(30, ring.day);
    }

    @Test
    public void tickPicksTheNearestEnabledAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new AlarmDatabase(app).getWritableDatabase();
        Alarm tomorrow = alarm(10, 0, 0);
        tomorrow.label = "tomorrow";
        Alarm later = alarm(15, 0, 0);
        later.label = "today";
        Alarm disabled = alarm(13, 0, 0);
        disabled.enabled = false;
        // At noon the 15:00 alarm is later today and the 10:00 one is tomorrow; the 15:00 one must
        // win and the disabled 13:00 one must be ignored.
        for (Alarm a : new Alarm[]{tomorrow, later, disabled}) db.insert("alarm", null, AlarmDatabase.toValues(a));
        assertEquals("today", NotificationHelper.getNextAlarm(app).label);
    }

    @Test
    public void pauseAndRepeatChoicesMatchWhatTheAlarmScreenDoes() {
        // What the user picks in the settings is what the ring screen waits and repeats.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // R.array.Deleay holds nine pause labels; snoozeMillisFor(i) must equal the number in
        // label i times 60000 when the label contains the word checked below, and times 1000
        // otherwise.
        String[] pauses = res.getStringArray(R.array.Deleay);
        assertEquals(9, pauses.length);
        for (int i = 0; i < pauses.length; i++) {
            int unit = pauses[i].contains("دقیقه") ? 60000 : 1000;
            assertEquals(pauses[i], NotificationHelper.snoozeMillisFor(i), number(pauses[i]) * unit);
        }
        String[] repeats = res.getStringArray(R.array.Repeat);
        assertEquals(8, repeats.length);
        // Indices 0 to 6 must repeat the number written in their label; index 7 is a special
        // choice mapped to 10000.
        for (int i = 0; i < 7; i++) assertEquals(repeats[i], NotificationHelper.snoozeMinutesFor(i), number(repeats[i]));
        assertEquals("last choice repeats on and on", 10000, NotificationHelper.snoozeMinutesFor(7));
    }

    /**
     * Keeps only the digits '۰' to '۹' (Extended Arabic-Indic) and turns each into its ASCII
     * counterpart, e.g. ۱ then ۵ gives 15; ASCII digits are dropped, and a label with no such
     * digit throws NumberFormatException.
     */
    private static int number(String label) {
        StringBuilder digits = new StringBuilder();
        for (char c : label.toCharArray()) if (c >= '۰' && c <= '۹') digits.append((char) ('0' + c - '۰'));
        return Integer.parseInt(digits.toString());
    }

    @Test
    public void alarmSurvivesTheDatabaseRoundTripAndUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmDatabase db = new AlarmDatabase(app);
        // Each stored field is given a non-default value, so each column's write and read are
        // checked.
        Alarm a = alarm(5, 45, 3);
        a.label = "Monthly";
        a.dateText = "14050115";
        a.days[6] = true;
        a.days[1] = false;
        a.ringtoneUri = Uri.parse("content://media/internal/audio/media/7");
        a.narrator = "narrator3/b";
        a.repeatCount = 6;
        a.delayMinutes = 2;
        a.alarmVolume = 9;
        a.ringDurationSeconds = 4;
        a.keepScreenOn = true;
        a.reminderBefore = true;
        a.skipNext = false;
        // insert returns the new row id, which getAlarm reports back as createdAt.
        long id = db.getWritableDatabase().insert("alarm", null, AlarmDatabase.toValues(a));

        Alarm back = db.getAlarm(id);
        assertEquals(id, back.createdAt);
        assertEquals("Monthly", back.label);
        assertEquals(5, back.hour);
        assertEquals(45, back.minute);
        assertEquals(3, back.repeatMode);
        assertEquals("14050115", back.dateText);
        assertTrue(java.util.Arrays.equals(a.days, back.days));
        assertEquals(a.ringtoneUri, back.ringtoneUri);
        assertEquals("narrator3/b", back.narrator);
        assertEquals(6, back.repeatCount);
        assertEquals(2, back.delayMinutes);
        assertEquals(9, back.alarmVolume);
        assertEquals(4, back.ringDurationSeconds);
        assertTrue(back.enabled && back.keepScreenOn && back.reminderBefore);
        // Flags that were left unset must read back as false.
        assertFalse(back.skipNext || back.autoDismiss);

        back.enabled = false;
        back.minute = 50;
        // The update is checked through a fresh read of the same id.
        db.updateAlarm(back);
        Alarm again = db.getAlarm(id);
        assertFalse(again.enabled);
        assertEquals(50, again.minute);
        // An id that has no row gives null rather than throwing.
        assertNull(db.getAlarm(id + 100));
    }

    @Test
    public void olderDatabaseIsUpgradedKeepingItsAlarms() {
        // A version 3 file, made before the voice/doa/Quran columns existed.
        Application app = RuntimeEnvironment.getApplication();
        // The file is made at the path AlarmDatabase opens, before the helper first uses it, so
        // opening it must upgrade from version 3.
        File file = app.getDatabasePath("AlarmClock.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,timeHour INTEGER,timeMinute INTEGER,days TEXT,repeatWeekly BOOLEAN,alarmTone TEXT,date TEXT,showOrder INTEGER,repeatType INTEGER,enabled BOOLEAN,showInCal BOOLEAN,showInNotif BOOLEAN,vibrate BOOLEAN,narrator TEXT,repeat INTEGER,delay INTEGER,toneNarrate BOOLEAN,snooze BOOLEAN,snoozeTime INTEGER,vol INTEGER,backVol INTEGER,autoVol BOOLEAN,flash INTEGER,disableNext BOOLEAN,playInSilent BOOLEAN,incVol BOOLEAN)");
        // Two rows that differ only in name, time and narrator ('b' and 'z'); only the first gets
        // a clip file below.
        old.execSQL("INSERT INTO alarm (name,timeHour,timeMinute,days,enabled,narrator,flash) VALUES ('with clip',6,0,'true,true,true,true,true,true,true,',1,'b',0)");
        old.execSQL("INSERT INTO alarm (name,timeHour,timeMinute,days,enabled,narrator,flash) VALUES ('silent',7,0,'true,true,true,true,true,true,true,',1,'z',0)");
        // setVersion(3) sets the file's user_version, so the helper sees an older schema.
        old.setVersion(3);
        old.close();
        // Rec1.3gp matches the first row, whose autoincrement id is 1; deleting first and then
        // creating leaves an empty file.
        new File(Alarmio.recordDir, "Rec1.3gp").delete();
        try {
            new java.io.FileOutputStream(new File(Alarmio.recordDir, "Rec1.3gp")).close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }

        // Opening runs the upgrade, and both rows must survive in insert order. The first row has
        // a clip file, so prayerReminder turns on; narrator z leaves skipNext off.
        ArrayList<Alarm> alarms = new AlarmDatabase(app).getAllAlarms();
        assertEquals(2, alarms.size());
        assertTrue("a recorded clip turns voice on", alarms.get(0).prayerReminder);
        assertTrue(alarms.get(0).skipNext);
        assertFalse(alarms.get(1).prayerReminder);
        assertFalse("narrator z says no time", alarms.get(1).skipNext);
    }
}
