/*
 * Holds one alarm's settings as public mutable fields and works out when it should next ring.
 * loadAlarms reads every stored alarm from AlarmDatabase and calls computeNextTrigger for each
 * enabled one. computeNextTrigger builds candidate times according to repeatMode, keeps the
 * nearest one at or after the current time, and also writes it into nextTrigger. Weekday indices
 * run from 0 for Saturday to 6 for Friday, and days, weekdayNames and the weekday arithmetic all
 * share this order. describe renders a Persian summary for display.
 */
package alarm;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import de.DateLabel;

import de.PersianDate;
import de.PrayerDay;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;

import app.ui2.NotificationHelper;

public final class Alarm {
    /**
     * The index order matches days[], so weekdayNames[i] labels days[i].
     */
    public static final String[] weekdayNames = {"شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه"};

    public int hour;

    /**
     * One flag per weekday, with length 7 set by both constructors; weekly scheduling and describe
     * read it.
     */
    public final boolean[] days;

    public int minute;

    public boolean enabled; // ✅/❌
    public boolean vibrate = true;
    public boolean ringtoneEnabled;
    public boolean keepScreenOn;
    public boolean showNotification;
    public boolean puzzleRequired;
    public boolean snoozeEnabled;
    public boolean fadeIn;
    public boolean speak;
    /**
     * Written by computeNextTrigger; when the alarm is disabled or no candidate is found, the
     * previous value stays in place.
     */
    public Calendar nextTrigger = null;
    public long createdAt = -1;
    public boolean exact;
    public int repeatMode; // 0: یکبار, 1: تاریخ خاص, 2: تکرار هفتگی 3: ماهانه 4: سالانه
    public boolean active = true;
    public String narrator = "c";
    public int snoozeMinutes;
    public int delayMinutes;
    public String label;
    public int repeatCount;
    public boolean skipNext;
    public String dateText; // تاریخ شمسی آلارم
    public int alarmVolume = 5;
    public int snoozeVolume = 5;

    public int ringDurationSeconds;
    public int reminderMinutes;
    public int volume;
    public Uri ringtoneUri;
    public boolean reminderBefore;
    public boolean autoDismiss;
    public boolean prayerReminder;

    /**
     * Disabled alarms are returned too, and their nextTrigger is not touched here.
     */
    public static ArrayList loadAlarms(Context context) {
        AlarmDatabase db = new AlarmDatabase(context);
        ArrayList<Alarm> alarms = db.getAllAlarms();
        for (var alarm : alarms) {
            if (alarm.enabled) {
                alarm.nextTrigger = computeNextTrigger(alarm);
            }
        }
        return alarms;
    }

    /**
     * Returns null for a disabled alarm, or when no candidate lies at or after now.
     */
    public static Calendar computeNextTrigger(Alarm alarm) {
        if (!alarm.enabled) return null;
        Calendar now = NotificationHelper.nowTruncated();
        ArrayList<Calendar> candidates = new ArrayList<>();

        int hour = alarm.hour;
        int minute = alarm.minute;

        Calendar alarmTime = NotificationHelper.nowTruncated();
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minute);

        int targetDay = 0;
        // A non-empty dateText moves alarmTime to that date for every mode and supplies targetDay,
        // the Persian day of month that the monthly mode needs; without it targetDay stays 0 and
        // mode 3 yields nothing.
        if (alarm.dateText != null && !alarm.dateText.isEmpty()) {
            PersianDate alarmDate = PersianDate.parse(alarm.dateText);
            targetDay = alarmDate.day;
            Calendar calDate = PersianDate.toCalendar(alarmDate);
            alarmTime.set(Calendar.YEAR, calDate.get(Calendar.YEAR));
            alarmTime.set(Calendar.MONTH, calDate.get(Calendar.MONTH));
            alarmTime.set(Calendar.DAY_OF_MONTH, calDate.get(Calendar.DAY_OF_MONTH));
        }

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so mapping 7 to 0 gives Saturday=0 through
        // Friday=6; Tuesday, for example, stays 3, which is weekdayNames[3].
        int currentDay = now.get(Calendar.DAY_OF_WEEK); // 0 = شنبه
        if (currentDay == 7) currentDay = 0;

        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        switch (alarm.repeatMode) {
            // Example: a 07:00 alarm computed at 09:30 moves to 07:00 tomorrow; this also shifts a
            // dateText date by one day when that moment has passed.
            case 0:
                // یکبار: اگر زمانش گذشته باشه، فردا
                if (alarmTime.before(now)) alarmTime.add(Calendar.DATE, 1);
                candidates.add(alarmTime);
                alarm.nextTrigger = alarmTime;
                break;

            // A past date adds no candidate, so the method returns null.
            case 1:
                // تاریخ خاص: فقط اگر در آینده باشه
                if (!alarmTime.before(now)) {
                    candidates.add(alarmTime);
                    alarm.nextTrigger = alarmTime;
                }
                break;

            case 2:
                // Covers today through Friday: the offset i - currentDay is 0 to 6 days, and only
                // today's slot can already be past, so that slot moves a week on. Example: on
                // Monday (index 2) at 08:00 with a 06:00 alarm, Monday's slot becomes next Monday.
                for (int i = currentDay; i < 7; i++) {
                    if (alarm.days[i]) {
                        Calendar next = NotificationHelper.nowTruncated();
                        next.set(Calendar.HOUR_OF_DAY, alarm.hour);
                        next.set(Calendar.MINUTE, alarm.minute);

                        next.add(Calendar.DATE, i - currentDay);

                        if (next.before(now)) {
                            next.add(Calendar.DATE, 7);
                        }
                        candidates.add(next);

                    }


                }
                // Saturday up to yesterday fall in next week: on Tuesday (3), Saturday (0) is 7 +
                // 0 - 3 = 4 days ahead.
                for (int i = 0; i < currentDay; i++) {

                    if (alarm.days[i]) {
                        Calendar next = NotificationHelper.nowTruncated();
                        next.set(Calendar.HOUR_OF_DAY, alarm.hour);
                        next.set(Calendar.MINUTE, alarm.minute);
                        next.add(Calendar.DATE, 7 + i - currentDay);
                        candidates.add(next);

                        Log.d("Alarms", "NextWeekAlarm:" + i + weekdayNames[i] + " " + next.getTime());
                    }

                }
                break;

            case 3:
                if (targetDay > 0) {
                    PersianDate nowPD = PersianDate.fromCalendar(now);
                    int pdYear = nowPD.year;
                    int pdMonth0 = nowPD.month;
                    int today = nowPD.day;
                    PersianDate targetPD = new PersianDate(pdYear, pdMonth0, targetDay);
                    // اگر این روز در ماه جاری گذشته باشه، ماه بعد
                    if (today > targetDay || (today == targetDay && (currentHour > alarm.hour || (currentHour == alarm.hour && currentMinute > alarm.minute)))) {
                        pdMonth0++;
                        if (pdMonth0 > 12) {
                            pdMonth0 = 1;
                            pdYear++;
                        }
                        targetPD = new PersianDate(pdYear, pdMonth0, targetDay);
                    }

                    // اگر روز معتبر نیست نباید در ماه مورد تقویم بره
                    int maxDay = PrayerDay.daysInMonth(pdYear, pdMonth0);
                    if (targetDay > maxDay) {
                        Log.w("Alarm", "روز " + targetDay + " در ماه " + pdMonth0 + " وجود ندارد، آلارم تنظیم نشد.");
                        break;
                    }

                    Calendar monthTime = PersianDate.toCalendar(targetPD);

                    monthTime.set(Calendar.HOUR_OF_DAY, alarm.hour);
                    monthTime.set(Calendar.MINUTE, alarm.minute);
                    monthTime.set(Calendar.SECOND, 0);
                    monthTime.set(Calendar.MILLISECOND, 0);

                    // A time equal to now still counts, matching the diff >= 0 rule of the final
                    // selection.
                    if ((monthTime.getTimeInMillis() - now.getTimeInMillis()) >= 0) {
                        candidates.add(monthTime);
                        alarm.nextTrigger = monthTime;
                    }


                    if (monthTime.after(now)) {
                        candidates.add(monthTime);
                        alarm.nextTrigger = monthTime;
                    }
                }
                break;
            case 4:

                if (alarm.dateText != null && !alarm.dateText.isEmpty()) {
                    PersianDate pd = PersianDate.parse(alarm.dateText);
                    int pdMonth = pd.month;
                    int pdDay = pd.day;
                    PersianDate nowPD = PersianDate.fromCalendar(now);
                    int startYear = nowPD.year;

                    // Offsets 0 to 5 search six Persian years, the current one included, for a
                    // year where the month and day exist and the moment has not passed.
                    int MAX_YEARS_AHEAD = 5;
                    long nowMs = now.getTimeInMillis();
                    boolean found = false;

                    for (int offset = 0; offset <= MAX_YEARS_AHEAD; offset++) {
                        int pdYear = startYear + offset;

                        int maxDay = PrayerDay.daysInMonth(pdYear, pdMonth);
                        // Esfand has 30 days only in a leap year, so a 30 Esfand alarm skips the
                        // other years.
                        if (pdDay > maxDay) continue; // روز نامعتبر (مثلاً 31 مهر)

                        DateLabel converted = new DateLabel();
                        converted.setPersianDate(pdYear, pdMonth, pdDay);

                        // Hour and minute are replaced below; gregorianMonth is one-based, hence
                        // the minus one for Calendar's zero-based months.
                        Calendar candidate = Calendar.getInstance();
                        candidate.set(Calendar.HOUR, 0);
                        candidate.set(Calendar.MINUTE, 0);
                        candidate.set(Calendar.SECOND, 0);
                        candidate.set(Calendar.MILLISECOND, 0);

                        candidate.set(converted.gregorianYear,
                                converted.gregorianMonth - 1,
                                converted.gregorianDay);

                        candidate.set(Calendar.HOUR_OF_DAY, alarm.hour);
                        candidate.set(Calendar.MINUTE, alarm.minute);
                        candidate.set(Calendar.SECOND, 0);
                        candidate.set(Calendar.MILLISECOND, 0);

                        // The first qualifying year wins: a 1 Farvardin alarm checked after that
                        // day this year lands on offset 1.
                        if (candidate.getTimeInMillis() - nowMs >= 0) {
                            candidates.add(candidate);
                            alarm.nextTrigger = candidate;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        Log.w("Alarm", "No valid yearly occurrence found for alarm day=" + pdDay + " month=" + pdMonth);
                    }
                }

                break;
        }

        // An empty list returns null without clearing nextTrigger.
        if (candidates.isEmpty()) return null;

        Calendar closest = null;
        long minDiff = Long.MAX_VALUE;
        long nowMs = now.getTimeInMillis();
        // Only weekly mode can add several distinct candidates; the smallest non-negative gap
        // wins, and on a tie the first one added is kept.
        for (Calendar c : candidates) {
            long diff = c.getTimeInMillis() - nowMs;
            if (diff >= 0 && diff < minDiff) {
                minDiff = diff;
                closest = c;
            }
        }

        if (closest != null) {
            alarm.nextTrigger = closest;
        }

        return closest;
    }


    /**
     * Starts in weekly mode with no days selected, disabled, at 00:00.
     */
    public Alarm(long createdAt) {
        this.repeatMode = 2;
        this.createdAt = createdAt;
        this.days = new boolean[7];
    }


    /**
     * Defaults for a new alarm: weekly on Saturday to Thursday with Friday off. Alarmio.prefs must
     * be ready, and missing keys give repeatCount 4, delayMinutes 1 and narrator index 0.
     */
    public Alarm(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        this.exact = true;
        this.repeatMode = 2;
        this.days = new boolean[7];

        for (int i = 0; i < 6; i++) days[i] = true;
        this.skipNext = true;
        this.repeatCount = Alarmio.prefs.getInt("DEFAULT_REPEAT", 4);
        this.delayMinutes = Alarmio.prefs.getInt("DEFAULT_DELAY", 1);
        this.narrator = NotificationHelper.getNarratorPath(Alarmio.prefs.getInt("DEFAULT_NARRATOR", 0));
    }

    /**
     * Lists the selected indices, each followed by a comma; Saturday and Monday give "0,2,", and
     * no days gives an empty string.
     */
    public final String daysToString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                sb.append(i).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Builds three lines: the zero-padded time (7:05 becomes "07:05") with the repeat type, then
     * the day list, then the enabled state.
     */
    public final String describe() {
        var sb = new StringBuilder();

        sb.append("⏰ ساعت: ").append(String.format("%02d:%02d", hour, minute)).append("\n");

        sb.append("🔁 نوع: ");
        switch (repeatMode) {
            case 0:
                sb.append("یک\u200cبار");
                break;
            case 1:
                sb.append("تاریخ خاص");
                break;
            case 2:
                int count = 0;
                for (boolean day : days)
                    if (day) count++;
                // Weekly with all seven days reads as every day.
                sb.append(count == 7 ? "هر روز" : "هفتگی");
                break;
            case 3:
                sb.append("ماهانه");
                break;
            case 4:
                sb.append("سالانه");
                break;
            default:
                sb.append("نامشخص");
                break;
        }

        sb.append("\n📅 روزها: ");
        // One-off and specific-date alarms show a dash. Otherwise names are joined with the
        // Persian comma and the trailing one is trimmed; all seven collapse to every day, and none
        // leaves the text empty.
        if (repeatMode == 0 || repeatMode == 1) {
            sb.append("—");
        } else {
            StringBuilder dayText = new StringBuilder();
            boolean all = true;
            for (int i = 0; i < 7; i++) {
                if (days[i]) dayText.append(weekdayNames[i]).append("،");
                else all = false;
            }
            if (dayText.length() > 0) dayText.setLength(dayText.length() - 1);
            sb.append(all ? "هر روز" : dayText.toString());
        }

        sb.append("\n✅ وضعیت: ").append(enabled ? "فعال" : "غیرفعال");

        return sb.toString();
    }
}
