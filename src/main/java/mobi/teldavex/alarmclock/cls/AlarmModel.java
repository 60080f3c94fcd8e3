/*
 * Holds one alarm's settings and works out when it fires next. getNearest turns the alarm time and
 * repeat rule into one or more Gregorian Calendar candidates and keeps the one closest to now.
 * Dates stored in alarmDate are Shamsi dates handled through CustomDate. getAllAlarms and
 * getTodayAlarms load alarms through DBHelper, then either compute each enabled alarm's next
 * firing or keep those due on a given Shamsi day. The remaining methods build display text from
 * the same fields, with weekday flags in the private repeatingDays array shared by the weekly
 * logic and the text builders.
 */
package mobi.teldavex.alarmclock.cls;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.cls.CustomDate;

public class AlarmModel {
    /**
     * Starts at -1 and is only set here by the id constructor or by direct assignment.
     */
    public long id=-1;

    public int timeHour;
    public int timeMinute;

    public boolean repeatWeekly;

    public String alarmDate;
    public String name;
    public int color;
    public int repeat;
    public int snoozeTime;
    public int delay;




    public boolean isEnabled;

    public boolean playVoice;
    public boolean playQuran;
    public boolean playDoa;
    public boolean snooze;
    public boolean sayTime;
    /**
     * Field initialisers run before either constructor body, so alarms built with the id-only
     * constructor keep these defaults too.
     */
    public boolean vibrate=true;
    public String narrator="c";
    public boolean playInSilent;
    public boolean disableNext;
    public boolean showInCal;
    public boolean showInNotif;
    public boolean toneNarrate;
    public int order;
    /**
     * The default 2 equals REPEAT_WEEKLY, so a model built with the id constructor is treated as
     * weekly until repeatType is changed.
     */
    public int repeatType=2;
    public int vol=5;
    public int backVol=5;
    public boolean incVol;
    public boolean autoVol=true;
    public Uri alarmTone; // per-alarm tone
    /**
     * Written by getNearest with the chosen next firing time; it stays null when the alarm is
     * disabled or no future occurrence is found.
     */
    public Calendar calendar=null;




    // Repeat types
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_SPECIFIC = 1;
    public static final int REPEAT_WEEKLY = 2;
    public static final int REPEAT_MONTHLY = 3;
    public static final int REPEAT_YEARLY = 4;

    // Sat=0, Sun=1, ... Fri=6
    private final boolean[] repeatingDays = new boolean[7];

    /**
     * Reads its defaults from the static Alarmio.preferences, which must already be non-null when
     * this runs. The fallbacks are 4 for repeat, 1 for delay and narrator index 0, which
     * G.getNarratorString maps to a string.
     */
    public AlarmModel(int hour, int minute) {
        this.timeHour = hour;
        this.timeMinute = minute;
        repeatWeekly=true;
        repeatType=AlarmModel.REPEAT_WEEKLY;
        for(int i=0;i<6;i++){
            repeatingDays[i]=true;
        }
        this.sayTime=true;
        repeat= Alarmio.preferences.getInt("DEFAULT_REPEAT",4);
        delay= Alarmio.preferences.getInt("DEFAULT_DELAY",1);
        narrator= G.getNarratorString(Alarmio.preferences.getInt("DEFAULT_NARRATOR",0));
    }

    public AlarmModel(long id) {
        this.id=id;

    }
    /**
     * day must be 0 to 6, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public void setRepeatingDay(int day, boolean value) {
        repeatingDays[day] = value;
    }

    public boolean getRepeatingDay(int day) {
        return repeatingDays[day];
    }
    /**
     * Lists enabled day indexes, each followed by a comma, so Saturday and Monday give "0,2," with
     * a trailing separator and no days give an empty string.
     */
    public String getRepeating() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (repeatingDays[i]) {
                sb.append(i).append(",");
            }
        }
        return sb.toString();
    }
    /**
     * Entries follow the same index order as repeatingDays, so daysText[i] is the label for
     * getRepeatingDay(i).
     */
    public static final String[] daysText = {
            "\u0634\u0646\u0628\u0647",
            "\u06cc\u06a9\u0634\u0646\u0628\u0647",
            "\u062f\u0648\u0634\u0646\u0628\u0647",
            "\u0633\u0647\u200c\u0634\u0646\u0628\u0647",
            "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
            "\u067e\u0646\u062c\u0634\u0646\u0628\u0647",
            "\u062c\u0645\u0639\u0647"
    };

    // Converts the repeating days to text
    public String getRepeatingText() {
        // Days 0 and 2 give daysText[0], the separator, then daysText[2]. The last separator is
        // trimmed below, all seven days return a single fixed label instead, and no days return an
        // empty string.
        StringBuilder sb = new StringBuilder();
        boolean allDays = true;
        for (int i = 0; i < 7; i++) {
            if (repeatingDays[i]) {
                sb.append(daysText[i]).append("\u060c");
            } else {
                allDays = false;
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1); // remove the last comma
        }
        if (allDays) {
            return "\u0647\u0631 \u0631\u0648\u0632";
        }
        return sb.toString();
    }

    public int getRepeatingCount() {
        int count = 0;
        for (boolean b : repeatingDays) {
            if (b) count++;
        }
        return count;
    }
    /**
     * Returns null for disabled alarms or when no candidate lies at or after now. Otherwise it
     * returns the nearest candidate and also stores it in alarm.calendar as a side effect.
     */
    public static Calendar getNearest(AlarmModel alarm) {
        if (!alarm.isEnabled) return null;
        Calendar now = G.getNow();

        List<Calendar> candidates = new ArrayList<>();
        // Starts from the current moment and overwrites only hour and minute, so seconds and
        // milliseconds come from now.
        Calendar alarmCal = G.getNow();
        alarmCal.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
        alarmCal.set(Calendar.MINUTE, alarm.timeMinute);

        int alarmDay = 0;
        // A non-empty alarmDate moves alarmCal onto that date, converted from Shamsi to Gregorian.
        // alarmDay keeps the Shamsi day of month for the monthly case.
        if (alarm.alarmDate != null && !alarm.alarmDate.isEmpty()) {
            CustomDate c=CustomDate.String2CustomDate(alarm.alarmDate);
            int day=c.getDay();
            Calendar alarmCall=CustomDate.shamsi2miladic(c);
            alarmCal.set(Calendar.YEAR, alarmCall.get(Calendar.YEAR));
            alarmCal.set(Calendar.MONTH, alarmCall.get(Calendar.MONTH)); // 0-based
            alarmCal.set(Calendar.DAY_OF_MONTH, alarmCall.get(Calendar.DAY_OF_MONTH));
            alarmDay=day;
            // alarmDay = Shamsi day of month of the alarm
        }

        // The value from G.myDayofWeek is used directly as a repeatingDays index.
        int todayDow = G.myDayofWeek(now.get(Calendar.DAY_OF_WEEK));
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);

        switch (alarm.repeatType) {
            case REPEAT_NONE:
                // A one-time alarm whose time has passed moves exactly one day forward.
                if (alarmCal.before(now)) alarmCal.add(Calendar.DAY_OF_MONTH, 1);
                candidates.add(alarmCal);
                alarm.calendar=alarmCal;
                break;

            case REPEAT_SPECIFIC:
                // A specific-date alarm that is already in the past yields no candidate, so the
                // method ends up returning null.
                if (!alarmCal.before(now)) {
                    candidates.add(alarmCal);
                    alarm.calendar=alarmCal;
                }
                break;

            // With todayDow=3, day 5 enabled gives today plus 2 days. Day 3 enabled but already
            // past today gives plus 7. Day 1 enabled falls in the second loop and gives 7+1-3 = 5
            // days ahead.
            case REPEAT_WEEKLY:
                    // repeatingDays is boolean[7], Saturday=0 ... Friday=6
                    for (int i = todayDow; i < 7; i++) {
                        if (alarm.getRepeatingDay(i)) {
                            Calendar next = G.getNow();
                            next.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
                            next.set(Calendar.MINUTE, alarm.timeMinute);
                            next.add(Calendar.DATE, i - todayDow);
                            if (next.before(now)) next.add(Calendar.DATE, 7);
                            candidates.add(next);
                        }
                    }
                    // days of next week
                    for (int i = 0; i < todayDow; i++) {
                        if (alarm.getRepeatingDay(i)) {
                            Calendar next = G.getNow();
                            next.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
                            next.set(Calendar.MINUTE, alarm.timeMinute);
                            next.add(Calendar.DATE, 7 + i - todayDow);
                            Log.d("Alarms","NextWeekAlarm:"+i+daysText[i]+" "+next.getTime());
                            candidates.add(next);
                        }
                    }
                    break;

                case REPEAT_MONTHLY:
                    // Needs alarmDay from a non-empty alarmDate, so a monthly alarm without a date
                    // produces no candidate.
                    if (alarmDay > 0) {
                        CustomDate jNow = CustomDate.miladi2shamsic(now);
                        int year = jNow.getYear();
                        int month = jNow.getMonth();
                        int today= jNow.getDay();

                        // candidate date in the current month
                        CustomDate nextDate=new CustomDate(year, month, alarmDay);

                        // if the day has already passed, use next month
                        if (today > alarmDay || (today == alarmDay && (nowHour > alarm.timeHour || (nowHour == alarm.timeHour && nowMinute > alarm.timeMinute)))) {
                            // With today=20 and alarmDay=15, the date has passed, so the next
                            // month is used. Month 12 rolls over to month 1 of the following year.
                            month += 1;
                            if (month > 12) {
                                 month = 1;
                                 year += 1;
                            }
                              nextDate=new CustomDate(year, month, alarmDay);
                        }

                        // check that the day exists in that month
                        if (alarmDay <= CustomDate.getDaysInMonth(year, month)) {
                            // Gregorian calendar of the date
                            Calendar cal = CustomDate.shamsi2miladic(nextDate);
                            cal.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
                            cal.set(Calendar.MINUTE, alarm.timeMinute);
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            // A time exactly equal to now counts here.
                            if(cal.getTimeInMillis()-now.getTimeInMillis()>=0) {
                                candidates.add(cal);
                                alarm.calendar=cal;
                            }
                            if(cal.after(now)) {
                                candidates.add(cal);
                                alarm.calendar=cal;
                            }
                        } else {
                            // the day does not exist in this month, so no alarm is set
                            Log.w("Alarm", "\u0631\u0648\u0632 " + alarmDay + " \u062f\u0631 \u0645\u0627\u0647 " + month + " \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u0622\u0644\u0627\u0631\u0645 \u062a\u0646\u0638\u06cc\u0645 \u0646\u0634\u062f.");
                        }
                    }
                    break;

            // Tries the same Shamsi month and day in the current year and up to five following
            // years. It skips years where that month is too short for the day and stops at the
            // first occurrence not earlier than now.
            case REPEAT_YEARLY:
                if (alarm.alarmDate != null && !alarm.alarmDate.isEmpty()) {
                    CustomDate jDate = CustomDate.String2CustomDate(alarm.alarmDate);
                    int month  = jDate.getMonth();  // Shamsi month
                    int day    = jDate.getDay();    // Shamsi day

                    // today's Shamsi year
                    CustomDate jToday = CustomDate.miladi2shamsic(now);
                    int yearShamsi = jToday.getYear();

                    // search up to 5 years ahead
                    for (int y = 0; y <= 5; y++) {
                        int yCheck = yearShamsi + y;
                        if (day <= CustomDate.getDaysInMonth(yCheck, month)) {
                            CustomDate nextDateShamsi = new CustomDate(yCheck, month, day);
                            Calendar candidate = CustomDate.shamsi2miladic(nextDateShamsi);

                            candidate.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
                            candidate.set(Calendar.MINUTE, alarm.timeMinute);
                            candidate.set(Calendar.SECOND, 0);
                            candidate.set(Calendar.MILLISECOND, 0);

                            if (candidate.getTimeInMillis() - now.getTimeInMillis() >= 0) {
                                candidates.add(candidate);
                                alarm.calendar = candidate;
                                break; // nearest yearly occurrence found
                            }
                        }
                    }

                    if (candidates.isEmpty()) {
                        Log.w("Alarm", "No valid yearly occurrence found for alarm day=" + day + " month=" + month);
                    }
                }
                break;

        }

        // Among the candidates, keeps the one with the smallest non-negative distance from now.
        // With weekly days 2 and 5 days ahead, the 2-day candidate wins.
        if (candidates.isEmpty()) return null;

        // nearest to now
        Calendar nextAlarm = null;
        long nowMillis = now.getTimeInMillis();
        long minDiff = Long.MAX_VALUE;
        for (Calendar c : candidates) {
            long diff = c.getTimeInMillis() - nowMillis;

            if (diff >= 0 && diff < minDiff) {
                minDiff = diff;
                nextAlarm = c;
            }
        }
        if(nextAlarm!=null){
            alarm.calendar=nextAlarm;
        }
        return nextAlarm;
    }

    /**
     * Returns null when DBHelper yields null. Only enabled alarms get calendar recomputed;
     * disabled ones keep whatever value getAlarms gave them.
     */
    public static List<AlarmModel> getAllAlarms(Context context) {
        DBHelper db=new DBHelper(context);
      List<AlarmModel> alarms= db.getAlarms();
      if(alarms==null){
          return null;
      }

        for (int i = 0; i < alarms.size(); i++) {
            AlarmModel a=alarms.get(i);
            if(a.isEnabled) {
                a.calendar = getNearest(a);
            }
        }
      return alarms;
    }
    /**
     * Selects enabled alarms that fall on shamsiDate, which is converted to Gregorian only to find
     * its weekday index for the weekly check.
     */
    public static List<AlarmModel> getTodayAlarms(Context context, CustomDate shamsiDate) {
        DBHelper db=new DBHelper(context);
        List<AlarmModel> alarms= db.getAlarms();
        if(alarms==null){
            return null;
        }
        List<AlarmModel> todayAlarms=new ArrayList<>();
        Calendar nowk= CustomDate.shamsi2miladic(shamsiDate);
        int dow= G.myDayofWeek(nowk.get(Calendar.DAY_OF_WEEK));
        for (AlarmModel a : alarms) {
            if(!a.isEnabled){
                continue;
            }
            switch (a.repeatType){
                case REPEAT_NONE:
                    continue; // one-time alarms are not listed

                case REPEAT_SPECIFIC:
                    String todayStr = CustomDate.convertToString(shamsiDate);
                    // Matches by exact string equality with CustomDate.convertToString, so
                    // alarmDate must be stored in that same format.
                    if (a.alarmDate.equals(todayStr)) {
                        todayAlarms.add(a);
                    }
                    break;

                case REPEAT_WEEKLY:
                    if (a.getRepeatingDay(dow)) todayAlarms.add(a);
                    break;

                case REPEAT_MONTHLY:
                    CustomDate dd=CustomDate.String2CustomDate(a.alarmDate);
                    // Monthly alarms compare only the day of month, while yearly ones below also
                    // compare the month.
                    if (shamsiDate.getDay() == dd.getDay()) todayAlarms.add(a);
                    break;

                case REPEAT_YEARLY:
                    CustomDate alarmDate=CustomDate.String2CustomDate(a.alarmDate);
                    if (shamsiDate.getDay() == alarmDate.getDay() &&
                            shamsiDate.getMonth() == alarmDate.getMonth()) todayAlarms.add(a);
                    break;
            }
        }
        return todayAlarms;
    }
    public String getTimeText(){
        // Pads both parts to two digits, so 7 and 5 give "07:05".
        return String.format("%02d:%02d", timeHour, timeMinute);
    }
    public String getRepeatTypeText() {
        switch (repeatType) {
            case REPEAT_WEEKLY:
                // A weekly alarm with all seven days set gets one label, and any other weekly set
                // gets the other.
                return getRepeatingCount()==7 ? "\u0647\u0631 \u0631\u0648\u0632" : "\u0647\u0641\u062a\u06af\u06cc";
            case REPEAT_SPECIFIC:
                return "\u062a\u0627\u0631\u06cc\u062e \u062e\u0627\u0635";
            case REPEAT_MONTHLY:
                return "\u0645\u0627\u0647\u0627\u0646\u0647";
            case REPEAT_YEARLY:
                return "\u0633\u0627\u0644\u0627\u0646\u0647";
            case REPEAT_NONE:
                return "\u06cc\u06a9\u200c\u0628\u0627\u0631";
            default:
                // Returned for any repeatType outside the five constants.
                return "\u0646\u0627\u0645\u0634\u062e\u0635";
        }
    }
    public String getRepeatDaysText() {
        // One-time and specific-date alarms have no repeating days, so a placeholder dash is shown
        // instead.
        if (repeatType == REPEAT_NONE || repeatType == REPEAT_SPECIFIC) {
            return "\u2014";
        }
        return getRepeatingText();
    }
    public String getStatusText() {
        return isEnabled ? "\u0641\u0639\u0627\u0644":"\u063a\u06cc\u0631\u0641\u0639\u0627\u0644";
    }
    public String getDialogInfoText() {
        // Joins time, repeat type, repeat days and status into four newline-separated lines, each
        // after its own icon and label.
        return "\u23f0 \u0633\u0627\u0639\u062a: " + getTimeText() + "\n" +
                "\ud83d\udd01 \u0646\u0648\u0639: " + getRepeatTypeText() + "\n" +
                "\ud83d\udcc5 \u0631\u0648\u0632\u0647\u0627: " + getRepeatDaysText() + "\n" +
                "\u2705 \u0648\u0636\u0639\u06cc\u062a: " + getStatusText();
    }
}
