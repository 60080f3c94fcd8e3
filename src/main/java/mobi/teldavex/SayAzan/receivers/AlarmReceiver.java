/*
 * Handles each alarm broadcast. It reschedules the entry named by the intent's alarm id, then runs
 * a pass at most once per minute that may refresh the location, play a due user alarm, and
 * recompute or rebuild the day's prayer times. The same pass queues spoken reminders and prayer
 * announcements as sound lists handed to AlarmScheduler. The "LAST_RECEIVE" preference, stored as
 * zero-padded hour plus minute, guards that pass, while the screen-on refresh and the daily Quran,
 * hadith and event notifications at the end are checked on every broadcast. Shared state lives in
 * static fields on Alarmio (prefs, calendar, appContext).
 */
package mobi.teldavex.SayAzan.receivers;

import errors.ErrorThrower;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.media.session.f_2;
import android.support.v4.media.session.g_2;
import android.util.Log;

import app.azan.AppUtils;

import app.azan.helper.AzanHelper;

import app.spinner.LabeledValue;
import app.spinner.PersianTypefaceSpan;

import app.ui2.AlarmScheduleCallback;
import app.ui2.NotificationHelper;

import de.PersianDate;
import de.PrayerDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import data.AlarmEntry;

import mobi.teldavex.SayAzan.Alarmio;

import playback.AlarmScheduler;

import alarm.AlarmDatabase;

import alarm.Alarm;

import location.LocationCallback;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Date date = new Date();
        String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Alarmio application = (Alarmio) context.getApplicationContext();
        // The extra defaults to 0 when absent, and 0 is also the id that ScreenReceiver and
        // TimeChangeReceiver send when they request a catch-up pass.
        int alarmId = intent.getIntExtra("mobi.teldavex.EXTRA_ALARM_ID", 0);
        AlarmEntry alarmEntry = application.alarms.get(alarmId);
        // Rescheduling comes first, before the listener check and all of the per-minute work
        // below.
        alarmEntry.schedule(context, alarmManager);

        // Any registered listener ends in an error
        Iterator iterator = application.notifications.iterator();
        if (iterator.hasNext()) {
            ErrorThrower.fail(iterator.next());
            throw null;
        }

        Calendar cal = Calendar.getInstance();
        int minutes = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so mapping 7 to 0 gives
        // Saturday=0, Sunday=1 … Friday=6; the weekly alarm check below compares against these
        // numbers.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        if (weekDay == 7) weekDay = 0;
        PersianDate persianDate = PersianDate.fromCalendar(cal);
        // The compact Persian date string is used three ways: it is matched against specific-date
        // alarms, parsed for the monthly and annual checks, and used as the preferences key for
        // the day's event note at the end.
        String date_now = PersianDate.formatCompact(persianDate);
        NotificationHelper.migrateLocationType();
        if (Alarmio.prefs.getInt("LOCATION_TYPE", 0) == 2 ) {
            // The stored interval setting maps 1→5, 2→15 and 3→30 minutes, and any other value
            // maps to 1 minute; the default setting 2 gives 15.
            int period = Alarmio.prefs.getInt("LOCATION_UPDATE_INTERVAL", 2);
            if (period == 1) period = 5;
            else if (period == 2) period = 15;
            else if (period == 3) period = 30;
            else period = 1;

            // With a period of 15, updates start at :00, :15, :30 and :45; with a period of 1,
            // every minute qualifies.
            if (minutes % period == 0)
                AppUtils.updateLocation(context, new LocationCallback(context, 10, 0));
        }

        if (Alarmio.prefs.getString("LAST_RECEIVE", "").equals(NotificationHelper.padTwoDigits(hour) + NotificationHelper.padTwoDigits(minutes))) {
            String last_receive = Alarmio.prefs.getString("LAST_RECEIVE", "-----------");
        }
        // The pass runs only when LAST_RECEIVE differs from the current time, for example "0930"
        // at 9:30. LAST_RECEIVE is written further down, so a second broadcast in the same minute
        // skips straight to the notification checks.
        if (!Alarmio.prefs.getString("LAST_RECEIVE", "").equals(NotificationHelper.padTwoDigits(hour) + NotificationHelper.padTwoDigits(minutes)) && context.getPackageName().contains("imo")) {

            String hourS = NotificationHelper.padTwoDigits(hour);
            String minutesS = NotificationHelper.padTwoDigits(minutes);
            // Check the next alarm and play it if it is due
            Alarm nextAlarm = NotificationHelper.getNextAlarm(context);
            if (nextAlarm != null) {
                Log.d("EEEEEEEEEEEEE", nextAlarm.label + "-" + nextAlarm.hour + ":" + nextAlarm.minute);
                // The next alarm's fields are copied into the intent, which is later handed to
                // AzanHelper.startPlayback and AlarmScheduleCallback.
                NotificationHelper.putAlarmExtras(intent, nextAlarm);
            }

            // Check for next alarm
            int alarmHour = -1;
            int alarmMinute = -1;
            String alarmDay = "";
            String alarmDate = null;
            int alarmRepeat = 0;
            boolean alarmPlay = false;
            if (nextAlarm != null) {
                alarmHour = nextAlarm.hour;
                alarmMinute = nextAlarm.minute;
                alarmDay = nextAlarm.daysToString();
                alarmDate = nextAlarm.dateText;
                alarmRepeat = nextAlarm.repeatMode;
                // A user alarm is considered only in the exact hour and minute it is set for; any
                // other minute leaves alarmPlay false.
                if (minutes == alarmMinute && hour == alarmHour) {

                    // repeatMode selects the date rule. 0 always plays and then disables the
                    // stored alarm. 1 plays only when dateText equals today's compact Persian
                    // date, then disables it. 2 matches the weekday list, 3 matches the Persian
                    // day of month, and 4 matches the Persian month and day.
                    switch (alarmRepeat) {
                        case 0://once
                            alarmPlay = true;
                            // A createdAt of -1 skips the database update; otherwise it is the key
                            // passed to getAlarm, and the record is saved back as disabled.
                            if (nextAlarm.createdAt != -1) {
                                AlarmDatabase db2 = new AlarmDatabase(context);
                                Alarm storedAlarm = db2.getAlarm(nextAlarm.createdAt);
                                storedAlarm.enabled = false;
                                db2.updateAlarm(storedAlarm);
                            }
                            break;
                        case 1://specificDate
                            if (alarmDate.equals(date_now)) {
                                alarmPlay = true;
                                if (nextAlarm.createdAt != -1) {
                                    AlarmDatabase db2 = new AlarmDatabase(context);
                                    Alarm storedAlarm = db2.getAlarm(nextAlarm.createdAt);
                                    storedAlarm.enabled = false;
                                    db2.updateAlarm(storedAlarm);
                                }
                            }
                            break;
                        case 2://Weekly
                            // Each comma-separated item is parsed as an integer and compared with
                            // weekDay from above, so "0,6" matches Saturday and Friday; an empty
                            // or non-numeric item makes parseInt throw.
                            String days[] = alarmDay.split(",");
                            for (String dayText : days) {
                                int d = Integer.parseInt(dayText);
                                if (weekDay == d || (weekDay == 7 && d == 0)) {
                                    alarmPlay = true;
                                    break;
                                }
                            }
                            break;
                        case 3://Monthly
                            PersianDate pDate1 = PersianDate.parse(alarmDate);
                            PersianDate pDate2 = PersianDate.parse(date_now);
                            // Only the day fields are compared, so an alarm dated on day 10 plays
                            // on the 10th of every Persian month.
                            if (pDate1.day == pDate2.day)
                                alarmPlay = true;
                            break;
                        case 4://Annually
                            PersianDate pDate11 = PersianDate.parse(alarmDate);
                            PersianDate pDate22 = PersianDate.parse(date_now);
                            if (pDate11.month == pDate22.month && pDate11.day == pDate22.day)
                                alarmPlay = true;
                            break;
                    }
                    AudioManager audioManager =(AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
                        int stream_volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        // A due alarm is cancelled when keepScreenOn is false and the ring stream
                        // volume is 0; either condition alone keeps it.
                        if (! (nextAlarm.keepScreenOn || stream_volume >0)) alarmPlay = false;
                    if (alarmPlay)
                        AzanHelper.showAlarm(context, nextAlarm, false);
                }
            }

            Calendar aCalendar = Calendar.getInstance();
            String newDate = year + NotificationHelper.padTwoDigits(month)+ NotificationHelper.padTwoDigits(day);
            // MYDATE is compared with year followed by a two-digit month and day (month 3 and day
            // 7 become "03" and "07"). On a match, the existing PrayerDay is recomputed for now.
            if (Alarmio.prefs.getString("MYDATE", "").equals(newDate))
                Alarmio.calendar.computePrayerTimes(aCalendar);
            else {
                //refresh changes
                Alarmio.calendar = new PrayerDay(aCalendar, Alarmio.prefs.getInt("ghamariOffset", 0),
                        Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f),
                        NotificationHelper.getTimeZoneOffset());
                NotificationHelper.shareParts = NotificationHelper.getHadithMessage(context);
                NotificationHelper.currentVerse = NotificationHelper.pickQuranPage(context);
            }
            // Read after Alarmio.calendar may be replaced above, so the first tick of a day has its weekday.
            int weekday = Alarmio.calendar.weekday;

            // This editor is kept and reused below for the SILENTED_ and SILENT_AZAN_ writes.
            SharedPreferences.Editor edit = Alarmio.prefs.edit();
            edit.putString("LAST_RECEIVE", hourS + minutesS);
            edit.apply();
            boolean doit = true;
            String silentTime = Alarmio.prefs.getString("SILENT_TIME", "");

            // When the current formatted time equals SILENT_TIME, the value is cleared first, so
            // suppression ends in that same minute and the check below lets sounds through.
            if (NotificationHelper.formatTime(hour, minutes).equals(silentTime)) {
                silentTime = "";
                Alarmio.prefs.edit().putString("SILENT_TIME", silentTime).apply();
            }
            // Any non-empty SILENT_TIME suppresses every sound in this pass.
            if (!Alarmio.prefs.getString("SILENT_TIME", "").equals(""))
                doit = false;

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ArrayList<LabeledValue> sounds = new ArrayList<>();

            int stream_volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            // Sounds are suppressed here only when PLAY_IN_SILENT is off and the ring volume is 0;
            // the default of true never suppresses.
            if (! (Alarmio.prefs.getBoolean("PLAY_IN_SILENT", true) || stream_volume >0)) doit = false;

            // This narrator path is the prefix onto which every prayer sound name below is built
            // by appending suffixes.
            String chosen_narrator = NotificationHelper.getNarratorPath(Alarmio.prefs.getInt("NARRATOR_MAIN", 0));
            //for Salavat Khas

            if (doit && !IncomingCallReciver.inCall) {
                boolean DAY_SALAVAT_KHAS = g_2.e("DAY_SALAVAT_KHAS", weekday, Alarmio.prefs, true);
                boolean AUTO_GENERATED_SALAVAT_KHAS_DAY = (hour == 8 && Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false));
                boolean AUTO_GENERATED_SALAVAT_KHAS_NIGHT = (hour == 20 && Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false));
                boolean reminder = false;
                // The Salavat playback happens only at minute 0 of hour 8 or hour 20, when that
                // slot's preference and the weekday flag are both set. Setting reminder then skips
                // the periodic and zekr reminders for this minute.
                if (DAY_SALAVAT_KHAS && minutes == 0 && (AUTO_GENERATED_SALAVAT_KHAS_DAY || AUTO_GENERATED_SALAVAT_KHAS_NIGHT)) {
                    AzanHelper.startPlayback(context, intent, 0, 7, false);
                    reminder = true;
                }
                if (!reminder && Alarmio.prefs.getBoolean("PERIODIC_ALARM_ENABLE", true)) {
                    // Ten periodic reminder slots are checked in order, and the loop stops at the
                    // first slot that adds any sounds.
                    for (int i = 0; i < 10; i++) {
                        boolean ali = g_2.e("PERIODIC_ALARM_", i, Alarmio.prefs, false);
                        //check for per day enable!
                        boolean day_en = AppUtils.isDayEnabledNow(i);
                        int stepping = 0;
                        int periodic_interval = Alarmio.prefs.getInt("PERIOD_STEPING_" + i, 9);
                        // The stored index maps to a step in minutes, and the default 9 gives 60.
                        // With index 5 the step is 10, so a slot fires at :00, :10 … :50.
                        switch (periodic_interval) {
                            case 0:
                                stepping = 1;
                                break;
                            case 1:
                                stepping = 2;
                                break;
                            case 2:
                                stepping = 3;
                                break;
                            case 3:
                                stepping = 4;
                                break;
                            case 4:
                                stepping = 5;
                                break;
                            case 5:
                                stepping = 10;
                                break;
                            case 6:
                                stepping = 15;
                                break;
                            case 7:
                                stepping = 20;
                                break;
                            case 8:
                                stepping = 30;
                                break;
                            case 9:
                                stepping = 60;//1 hour
                                break;
                            default:
                                stepping = 10000;//ignore
                                break;
                        }
                        if (ali && day_en && minutes % stepping == 0) {
                            AzanHelper.addPeriodicReminders(i, audioManager, sounds);
                            if (!sounds.isEmpty())
                                break;
                        }
                    }
                }
                if (!reminder) {
                    // The zekr reminder gets the current minute and appends to the same sounds
                    // list as the periodic reminders.
                    AzanHelper.addZekrReminder(context, minutes, audioManager, sounds);
                }

                // Only the prayer at pindex is processed, plus index 5 when pindex is 4, so at
                // most two iterations reach the body.
                int pindex = Alarmio.calendar.getPrayerIndex(false);
                boolean noPrayerPlayed = true;
                for (int i = 0; i < 8; i++) {
                    if (!(i == pindex || (pindex == 4 && i == 5)))//check shorooq for 0 duration
                        continue;

                    // Minutes until prayer i and minutes since the current prayer
                    Calendar now = Calendar.getInstance();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Minutes until prayer i are found by converting both epoch times to whole
                    // minutes and subtracting them. For example, a prayer at 12:10 checked at
                    // 12:00 gives 10, and 0 means the prayer minute itself.
                    long preminutes = unit.toMinutes(((Calendar) Alarmio.calendar.times.get(i)).getTimeInMillis())
                            - unit.toMinutes(now.getTimeInMillis());
                    Calendar now2 = Calendar.getInstance();
                    long prayerStart = unit.toMinutes(((Calendar) Alarmio.calendar.times.get(Alarmio.calendar.previousIndex)).getTimeInMillis());
                    // premin counts whole minutes since the time at previousIndex, and it is
                    // compared with the silent-duration setting below.
                    long premin = unit.toMinutes(now2.getTimeInMillis()) - prayerStart;
                    // The block for i > 0 ends the silence set for the previous prayer (i-1) once
                    // premin reaches its configured length, default 30 minutes. The ringer is
                    // restored only if SILENTED_ records that this code silenced it.
                    if (i > 0) {
                        //check silent mode for end time
                        if (Alarmio.prefs.getBoolean("SILENT_AZAN_" + (i-1), false)) {
                            if (premin == Alarmio.prefs.getInt("SILENT_AZAN_TIME_" + (i-1), 30)) {
                                if (NotificationHelper.canChangeRingerMode()) {
                                    boolean de = g_2.e("SILENTED_", (i-1), Alarmio.prefs, false);
                                    if (de) {
                                        edit.putBoolean("SILENTED_" + (i-1), false);
                                        edit.apply();
                                        NotificationHelper.setRingerSilent(false);
                                        PersianTypefaceSpan.showLongToast("\u062d\u0627\u0644\u062a \u0633\u06a9\u0648\u062a \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0634\u062f");
                                    }
                                } else {
                                    edit.putBoolean("SILENT_AZAN_" + (i-1), false);
                                    edit.apply();
                                    PersianTypefaceSpan.showLongToast("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0631\u0627\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0635\u0648\u062a\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a\u060c \u0628\u0627\u06cc\u062f \u0627\u0628\u062a\u062f\u0627 \u0645\u062c\u0648\u0632 \u0631\u0627 \u062a\u0623\u06cc\u06cc\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                                }
                            }
                        }
                    }
                    // At the prayer minute (preminutes 0), a ringer in normal mode is silenced and
                    // SILENTED_ is set, so the restore above undoes only a change made here. A
                    // phone already out of normal mode is left alone.
                    if (g_2.e("SILENT_AZAN_", i, Alarmio.prefs, false)) {
                        if (preminutes == 0) {
                            AudioManager am = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
                            boolean phoneInSilent = am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
                            if (!phoneInSilent) {
                                if (NotificationHelper.canChangeRingerMode()) {
                                    NotificationHelper.setRingerSilent(true);
                                    PersianTypefaceSpan.showLongToast("\u062d\u0627\u0644\u062a \u0633\u06a9\u0648\u062a \u0641\u0639\u0627\u0644 \u0634\u062f");
                                    edit.putBoolean("SILENTED_" + i, true);
                                    edit.apply();
                                } else {
                                    edit.putBoolean("SILENT_AZAN_" + i, false);
                                    edit.apply();
                                    PersianTypefaceSpan.showLongToast("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0631\u0627\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0635\u0648\u062a\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a\u060c \u0628\u0627\u06cc\u062f \u0627\u0628\u062a\u062f\u0627 \u0645\u062c\u0648\u0632 \u0631\u0627 \u062a\u0623\u06cc\u06cc\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                                }
                            }
                        }
                    }
                    // The per-prayer start offsets and steps fall back to columns 0–3 of
                    // NotificationHelper.defaultOffsets[i], and isPeriodEnabled uses them to
                    // decide whether this minute falls in the major and minor announcement ranges.
                    int prayerVol = Alarmio.prefs.getInt(f_2.a("MAJOR_START_", i), NotificationHelper.defaultOffsets[i][0]);
                    int rangeBefore = Alarmio.prefs.getInt(f_2.a("MINOR_START_", i), NotificationHelper.defaultOffsets[i][2]);
                    int major_steping = Alarmio.prefs.getInt(f_2.a("MAJOR_STEP_", i), NotificationHelper.defaultOffsets[i][1]);
                    int minor_steping = Alarmio.prefs.getInt(f_2.a("MINOR_STEP_", i), NotificationHelper.defaultOffsets[i][3]);
                    boolean majorRange = AzanHelper.isPeriodEnabled("MAJOR_ALARM", i, weekday, preminutes, prayerVol, major_steping, NotificationHelper.defaultDayFlags[i][1]);
                    boolean minorRange = AzanHelper.isPeriodEnabled("MINOR_ALARM", i, weekday, preminutes, rangeBefore, minor_steping, NotificationHelper.defaultDayFlags[i][2]);
                    // The default volume is three quarters of the music stream maximum with
                    // integer division, so a maximum of 15 gives 11. When AUTO_VOL is off, -1 is
                    // passed instead.
                    int azan_Voloum = Alarmio.prefs.getInt(f_2.a("VOLOUM_LEVEL_", i), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);
                    if (!Alarmio.prefs.getBoolean("AUTO_VOL", true)) azan_Voloum = -1;
                    // The current music volume is read before playback and handed to
                    // AlarmScheduler.
                    int origVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (Alarmio.prefs.getBoolean("NARRATOR_AZAN", true)) {
                        int tapos = NotificationHelper.getNarratorType(NotificationHelper.getNarratorIndex(chosen_narrator));
                        // Sound names are the narrator prefix plus a suffix. For narrator prefix P
                        // and i=2, preminutes 0 gives "Pe2_" when the type is above 0. Preminutes
                        // 15 gives "Pe2" and then "P15m" when in range.
                        if (tapos > 0) {
                            if (Alarmio.prefs.getBoolean("CHK_TA", false) && majorRange && preminutes != 0)
                                sounds.add(new LabeledValue(chosen_narrator + "_ta", azan_Voloum));

                            if (majorRange)
                                sounds.add(new LabeledValue(chosen_narrator + "e" + i + (preminutes == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5) ? "_" : ""), azan_Voloum));

                            // The minutes-ahead clip exists only for 1 to 59 minutes, so neither 0
                            // nor an hour or more adds one.
                            if ((majorRange || minorRange) && (preminutes > 0 && preminutes < 60))
                                sounds.add(new LabeledValue(chosen_narrator + preminutes + "m", azan_Voloum));
                        } else {
                            if (majorRange)
                                sounds.add(new LabeledValue(chosen_narrator + "e" + i, azan_Voloum));

                            if ((majorRange || minorRange) && (preminutes > 0 && preminutes < 60))
                                sounds.add(new LabeledValue(chosen_narrator + preminutes + "m", azan_Voloum));
                        }
                    }
                    // A copy is handed over and the shared list is cleared, so the reminders
                    // gathered earlier play together with the first processed prayer and a second
                    // iteration starts empty.
                    AlarmScheduler alarmSchedule = new AlarmScheduler(new ArrayList<>(sounds), origVol);
                    sounds.clear();
                    alarmSchedule.callback = new AlarmScheduleCallback(context, intent, i, preminutes, weekday, premin);
                    alarmSchedule.start();
                    noPrayerPlayed = false;
                }


                // When no prayer iteration ran, any gathered reminders are played on their own.
                if (noPrayerPlayed) {
                    if (!sounds.isEmpty()) {
                        int origVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        AlarmScheduler alarmSchedule = new AlarmScheduler(sounds, origVol);
                        alarmSchedule.start();
                    }
                }
            }
        }

        if (NotificationHelper.isScreenOn(context)) {
            NotificationHelper.refreshAlarms(context);
        }

        // Show scheduled notifications
        if (Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true) && minutes == Alarmio.prefs.getInt("NOTIF_QURAN_MIN", 0) && hour == Alarmio.prefs.getInt("NOTIF_QURAN_HOUR", 6)) {
            NotificationHelper.showQuranNotification(context);
        }
        if (Alarmio.prefs.getBoolean("SHOW_NOTI_HADITH", false) && minutes == Alarmio.prefs.getInt("NOTIF_HADITH_MIN", 0) && hour == Alarmio.prefs.getInt("NOTIF_HADITH_HOUR", 8)) {
            NotificationHelper.showHadithNotification(context);
        }
        if (Alarmio.prefs.getBoolean("SHOW_NOTI_EVENT", false) && minutes == Alarmio.prefs.getInt("NOTIF_EVENT_MIN", 0) && hour == Alarmio.prefs.getInt("NOTIF_EVENT_HOUR", 7)) {
            // The event note is stored under today's compact Persian date. Only the first part
            // after splitColorTag is shown, and an empty part shows nothing.
            String ev[] = NotificationHelper.splitColorTag(Alarmio.prefs.getString(date_now, ""), "");
            String event = ev[0];
            if (!event.equals(""))
                NotificationHelper.showNoteNotification(context, event);
        }
    }


}
