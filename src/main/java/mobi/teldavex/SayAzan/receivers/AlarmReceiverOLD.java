/*
 * Handles each alarm tick. It first re-arms the alarm named by the intent and, in travel mode,
 * refreshes the stored location on interval minutes. Once per clock minute, guarded by the
 * LAST_RECEIVE key, it fires a due user alarm, refreshes the prayer data in Alarmio.mydate and
 * collects spoken Tracks: periodic time announcements, zekr and prayer countdowns. TrackPlayer
 * plays these tracks, and its listener then starts azan, player or majlesi audio and toggles
 * silent mode around prayer times. State is shared through Alarmio.preferences, Alarmio.mydate and
 * statics on G, and daily notifications are checked on every tick.
 */
package mobi.teldavex.SayAzan.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.M;
import mobi.teldavex.SayAzan.azan.LocationHelper;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.SayAzan.cls.MyDate;
import mobi.teldavex.SayAzan.cls.TimeSetting;
import mobi.teldavex.SayAzan.cls.Track;
import mobi.teldavex.alarmclock.ActivityAlarmScreen;
import mobi.teldavex.alarmclock.AlarmG;
import mobi.teldavex.alarmclock.cls.AlarmModel;
import mobi.teldavex.alarmclock.cls.DBHelper;

import teldavex.TrackPlayer;
import teldavex.myLog;
import teldavex.myToast;

/**
 * Stateless receiver: each broadcast reads the clock once and decides everything from preferences
 * and the shared prayer data, so one tick's behaviour depends only on the current minute and
 * stored settings.
 */
public class AlarmReceiverOLD extends BroadcastReceiver {
    /**
     * The int extra under this key selects which of Alarmio's alarms is re-armed; a broadcast
     * without it re-arms entry 0.
     */
    public static final String EXTRA_ALARM_ID = "mobi.teldavex.EXTRA_ALARM_ID";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Same object as the incoming intent, not a copy, so extras added by putExtraFromModel
        // also reach the intents handed to the M.play* calls below.
        Intent newIntent = intent;
        myLog.appendLog("myOldAzan", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));

        // Re-arms the alarm that delivered this broadcast before any other work, so the next tick
        // is scheduled even if later steps throw.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ((Alarmio) context.getApplicationContext()).getAlarms()
                .get(intent.getIntExtra(EXTRA_ALARM_ID, 0)).set(context, alarmManager);

        ((Alarmio) context.getApplicationContext()).onAlarmsChanged();

        // The time is sampled once here and every later check uses these values. MONTH gets +1
        // because Calendar months start at 0. myTodayDate is the Shamsi date string used both for
        // one-date alarms and as the preference key of the day's event.
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int myDayofMonth = c.get(Calendar.DAY_OF_MONTH);
        int myMonth = c.get(Calendar.MONTH) + 1;
        int myYear = c.get(Calendar.YEAR);
        int myDay = AlarmG.myDayofWeek(c.get(Calendar.DAY_OF_WEEK));
        String myTodayDate = CustomDate.convertToString(CustomDate.miladi2shamsic(c));

        // str_hour + str_min is the per-minute key later saved as LAST_RECEIVE and compared
        // against it.
        String str_hour = G.Zerro2(hour);
        String str_min = G.Zerro2(minute);

        // Dashes mark quarter hours in the log, e.g. 10:15 or 10:30 but not 10:20.
        myLog.appendLog("Receiver, " + str_hour + ":" + str_min + (minute % 15 == 0 ? "-----------" : ""));

        // The stored setting is converted by G.getLocationUpdateInterval into a minute step, and
        // location is refreshed only on minutes divisible by it; with a step of 15 that is minutes
        // 0, 15, 30 and 45.
        int interval = Alarmio.preferences.getInt("LOCATION_UPDATE_INTERVAL", 2);
        int locInterval = G.getLocationUpdateInterval(interval);
        if ((minute % locInterval) == 0) {

            // LOCATION_TYPE 2 is travel mode, which is the only mode that fetches a location from
            // the device; other modes keep the stored coordinates.
            if (Alarmio.preferences.getInt("LOCATION_TYPE", 0) == 2) {
                LocationHelper.fetchLocationAndCityName(context, false, new LocationHelper.LocationAndCityCallback() {
                    @Override
                    public void onSuccess(Location location, String cityName, String details) {

                        // Coordinates are saved as floats, and the city name gets the "سفر:"
                        // prefix that marks a travel-mode location.
                        SharedPreferences.Editor editor = Alarmio.preferences.edit();
                        editor.putFloat("LAT", (float) location.getLatitude());
                        editor.putFloat("LONG", (float) location.getLongitude());
                        editor.putString("CITY_NAME", "سفر:" + cityName);
                        editor.putLong("LAST_LOCATION_TIME", System.currentTimeMillis());
                        editor.apply();

                        Calendar calendar = Calendar.getInstance();
                        // Rebuilds the shared prayer data from the coordinates just written, so
                        // the fallback 35.70/51.42 only applies if the write has not taken effect.
                        Alarmio.mydate = new MyDate(calendar, G.ghamariOffset, Alarmio.preferences.getFloat("LAT", 35.70f), Alarmio.preferences.getFloat("LONG", 51.42f), G.getTimeZone());

                        myLog.appendLog("AlarmReceiver (Travel Mode): "
                                + String.format(Locale.ENGLISH, "%.3f", Alarmio.preferences.getFloat("LAT", 35.70f)) + ","
                                + String.format(Locale.ENGLISH, "%.3f", Alarmio.preferences.getFloat("LONG", 51.42f)));

                        // Pushes the new city and times to the notification and widget.
                        G.refreshNotif_Widget(context);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        myLog.appendLog("AlarmReceiver, Travel Mode: " + errorMessage);
                    }
                });
            } else {
                myLog.appendLog("AlarmReceiver, not Travel mode");
            }
        } else {
            myLog.appendLog("AlarmReceiver, not location interval");
        }

        // Only logs a duplicate; the actual skip is the negated test below.
        if (Alarmio.preferences.getString("LAST_RECEIVE", "").equals(str_hour + str_min)) {
            myLog.appendLog("AlarmReceiver: REPEATED ------LAST_RECEIVE: " + Alarmio.preferences.getString("LAST_RECEIVE", "-----------"));
        }

        // Everything in this block runs at most once per clock minute: a second broadcast at 10:15
        // finds "1015" stored and skips it. The notification checks at the end of the method sit
        // outside this guard.
        if (!Alarmio.preferences.getString("LAST_RECEIVE", "").equals(str_hour + str_min)) {
            // Alarm launching, prayer updates and all audio only happen when the package name
            // contains "imo".
            if (context.getPackageName().contains("imo")) {
                // Only the next pending alarm is considered, and it fires only when its hour and
                // minute equal the current ones.
                AlarmModel model = G.getNextAlarm(context);

                if (model != null) {
                    int alarmHour = model.timeHour;
                    int alarmMinute = model.timeMinute;
                    String days = model.getRepeating();
                    String alertDate = model.alarmDate;
                    int repeatType = model.repeatType;
                    if (minute == alarmMinute && hour == alarmHour) {
                        Intent intent_next = new Intent(context, ActivityAlarmScreen.class);
                        intent_next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The model's fields are written into newIntent, and then all of its
                        // extras, including the original alarm id, are copied to the activity
                        // intent.
                        newIntent = putExtraFromModel(newIntent, model);
                        intent_next.putExtras(newIntent);

                        // repeatType 0 is a one-shot alarm, disabled then shown. Type 1 fires only
                        // on its stored Shamsi date and is then disabled. Type 2 is weekly, where
                        // days is a comma-separated list of day numbers and 0 also matches day 7.
                        // Each matching entry starts the activity, so a day listed twice launches
                        // it twice.
                        switch (repeatType) {
                            case 0:
                                disableAlarn(context, model.id);
                                context.startActivity(intent_next);
                                break;
                            case 1:
                                if (alertDate.equals(myTodayDate)) {
                                    context.startActivity(intent_next);
                                    disableAlarn(context, model.id);
                                }
                                break;
                            case 2:
                                String[] split_days = days.split(",");
                                for (String dd : split_days) {
                                    if (myDay == Integer.parseInt(dd) ||
                                            (myDay == 7 && Integer.parseInt(dd) == 0)) {
                                        context.startActivity(intent_next);
                                    }
                                }
                                break;
                        }
                    }
                }

                // Day of week comes from the prayer data before it may be rebuilt below; it forms
                // the _DAY_ suffix of the per-day preference keys.
                int myDayofWeek = Alarmio.mydate.getDayOfWeek();

                // currentDate is year, month and day joined, e.g. 2024, 3 and 5 give "2024" +
                // Zerro2(3) + Zerro2(5). A new day rebuilds MyDate and draws a new hadith and
                // verse with one shared random index. The same day only recalculates prayer times
                // for now.
                String currentDate = myYear + G.Zerro2(myMonth) + G.Zerro2(myDayofMonth);
                if (!Alarmio.preferences.getString("MYDATE", "").equals(currentDate)) {
                    Alarmio.mydate = new MyDate(c, G.ghamariOffset, Alarmio.preferences.getFloat("LAT", 35.70f), Alarmio.preferences.getFloat("LONG", 51.42f), G.getTimeZone());
                    Date date = new Date();
                    int randomIndex = G.randomIndexGenerator(date);
                    G.stHadith = G.getDayHadith(context, randomIndex);
                    G.quranAye = G.getDayAye(context, randomIndex);
                } else {
                    Alarmio.mydate.calcPrayTimes(c);
                }

                // The minute is recorded as handled before any sound starts, so a repeated
                // broadcast in this minute cannot queue audio twice.
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putString("LAST_RECEIVE", (str_hour + str_min));
                editor.apply();

                // A non-empty SILENT_TIME suppresses every announcement below. It is cleared on
                // the tick whose clock text equals it, so that tick already plays normally.
                if (G.getClockText(hour, minute).equals(Alarmio.preferences.getString("SILENT_TIME", ""))) {
                    editor.putString("SILENT_TIME", "");
                    editor.apply();
                }

                boolean silentTimeIsNull = Alarmio.preferences.getString("SILENT_TIME", "").equals("");

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                ArrayList<Track> tracks = new ArrayList<>();

                // Despite its name this holds the ring volume. Playback is allowed when
                // PLAY_IN_SILENT is set (default true) or the ringer volume is above 0.
                int isDevicesilent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                boolean playInSilentMode = Alarmio.preferences.getBoolean("PLAY_IN_SILENT", true) || (isDevicesilent > 0);

                String narratorString = G.getNarratorString(Alarmio.preferences.getInt("NARRATOR", 0));
                // Announcements are also skipped while IncomingCallReciver.CallRecived is set.
                if (silentTimeIsNull && playInSilentMode && !IncomingCallReciver.CallRecived) {
                    //اعلام دوره‌ای زمان
                    if (Alarmio.preferences.getBoolean("PERIODIC_ALARM_ENABLE", true)) {
                        // Ten periodic slots are checked in order. A slot speaks when enabled, in
                        // its time range and the minute is a multiple of its step. The loop stops
                        // at the first slot that adds tracks, so if slots 2 and 5 both match at
                        // minute 30, only slot 2 is spoken.
                        for (int i = 0; i < 10; i++) {
                            if (Alarmio.preferences.getBoolean("PERIODIC_ALARM_" + i, false) &&
                                    TimeSetting.inTimeRange(i) &&
                                    minute % TimeSetting.getPeriodStep(i) == 0) {
                                tracks = M.sayZaman(audioManager, tracks, i);
                            }

                            if (tracks.size() > 0) //dafhe aval
                                break;
                        }

                    }

                    //صلوات خاص
                    boolean saltext = false;
                    // DAY_OF_WEEK runs 1..7 from Sunday, so % 7 maps Saturday to 0 and the other
                    // days to 1..6 for the per-day key. Special salavat fires at 8:00 with the day
                    // option or 20:00 with the night option.
                    if (Alarmio.preferences.getBoolean("DAY_SALAVAT_KHAS" + (c.get(Calendar.DAY_OF_WEEK) % 7), true)) {
                        if (minute == 0 &&
                                ((hour == 8 && Alarmio.preferences.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false) ||
                                        (hour == 20 && Alarmio.preferences.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false))))) {
                            saltext = true;
                        }
                    }

                    // Special salavat is played directly and also blocks the zekr for that minute
                    // through saltext.
                    if (saltext) {
                        M.playSalavatKhas(context, newIntent, 0);
                    }

                    if (!saltext &&
                            Alarmio.preferences.getBoolean("ENABLE_ZEKR", false)) {
                        // Zekr plays inside M's time range on minutes that are multiples of its
                        // step; each play increments ALL_ZEKR_COUNT.
                        if (M.inTimeRange() && (minute % TimeSetting.getPeriodStepZekr() == 0)) {

                            int count = Alarmio.preferences.getInt("ALL_ZEKR_COUNT", 0);
                            SharedPreferences.Editor editor1 = Alarmio.preferences.edit();
                            editor1.putInt("ALL_ZEKR_COUNT", count + 1);
                            editor1.apply();

                            // The default value points at the bundled "auto" resource.
                            String card = Alarmio.preferences.getString("ZEKR_URI", "android.resource://" + context.getPackageName() + "/raw/auto");
                            if (card != null && !card.equals("") && (Uri.parse(card) != null)) {
                                // A non-bundled choice is always read from custom_zekr.mp3 in the
                                // app's data directory, whatever the stored URI holds.
                                if (!card.contains(context.getPackageName() + "/raw")) {
                                    String filePath = "/data/data/" + context.getPackageName() + File.separatorChar + "custom_zekr.mp3";
                                    card = Uri.fromFile(new File(filePath)).toString();
                                } else {
                                    // For bundled sounds only the resource name is kept. "auto"
                                    // becomes "z" plus the day of week, e.g. day 3 gives "z3".
                                    card = card.replace("android.resource://" + context.getPackageName() + "/raw/", "");

                                    if (card.equalsIgnoreCase("auto")) {
                                        card = "z" + Alarmio.mydate.getDayOfWeek();
                                    }
                                }
                            }

                            // The default level is three quarters of the music stream maximum with
                            // integer division, e.g. max 15 gives 45 / 4 = 11. When AUTO_VOL_ZEKR
                            // is off, -1 is passed instead of a level.
                            int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4;
                            int MAX_VOLUME = Alarmio.preferences.getInt("VOL_LEVEL_ZEKR", volume);
                            int volume_level = MAX_VOLUME;
                            if (!Alarmio.preferences.getBoolean("AUTO_VOL_ZEKR", true)) {
                                volume_level = -1;
                            }
                            tracks.add(new Track(card, volume_level));
                        }
                    }

                    // Only the upcoming prayer index is processed in the loop, plus index 5 when
                    // it is 4. If any index matches, nearest becomes false and the collected
                    // tracks are played inside the loop instead of after it.
                    int near_pray = Alarmio.mydate.getNearestPray(false);
                    boolean nearest = true;

                    for (int i = 0; i < 8; i++) {
                        if (i == near_pray || (near_pray == 4 && i == 5)) { //latmaghreb
                            nearest = false;

                            // minNextPray is the minutes left until prayer i. minLastPray is the
                            // minutes since the last prayer and is the same for every i.
                            long minNextPray = Alarmio.mydate.getRemainPrayMin(i);
                            long minLastPray = Alarmio.mydate.getPassedPrayMin(false);

                            // Ends a silence started at the previous prayer (i - 1) once the
                            // configured number of minutes (default 30) has passed. It only does
                            // so when SILENTED marks that this code set the silence, so a silence
                            // set by the user is left alone.
                            if (i > 0) {
                                if (Alarmio.preferences.getBoolean("SILENT_AZAN_" + (i - 1), false) && minLastPray == Alarmio.preferences.getInt("SILENT_AZAN_TIME_" + (i - 1), 30)) {

                                    if (G.checkSilentPermision()) {
                                        if (Alarmio.preferences.getBoolean("SILENTED_" + (i - 1), false)) {
                                            editor.putBoolean("SILENTED_" + (i - 1), false);
                                            editor.apply();

                                            G.setSilent(false);
                                            myToast.showCustomToast("حالت سکوت غیرفعال شد");
                                        }
                                    } else {
                                        // Without the permission the feature is switched off for
                                        // that prayer, so the toast is not repeated on every tick.
                                        editor.putBoolean("SILENT_AZAN_" + (i - 1), false);
                                        editor.apply();

                                        myToast.showCustomToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تایید نمایید.");
                                    }
                                }
                            }

                            // At the prayer minute itself (0 minutes left) the device is silenced,
                            // unless it already is. SILENTED_i is recorded so that only this
                            // silence is undone later.
                            if (Alarmio.preferences.getBoolean("SILENT_AZAN_" + i, false) && 0 == minNextPray) {

                                if (!G.isSilent()) {
                                    if (G.checkSilentPermision()) {
                                        G.setSilent(true);
                                        myToast.showCustomToast("حالت سکوت فعال شد");
                                        editor.putBoolean("SILENTED_" + i, true);
                                        editor.apply();
                                    } else {
                                        editor.putBoolean("SILENT_AZAN_" + i, false);
                                        editor.apply();

                                        myToast.showCustomToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تایید نمایید.");
                                    }
                                }
                            }

                            // Per-prayer thresholds fall back to row i of G.DEFAULT_VALUES;
                            // player_start and majlesi_start are captured here for the listener
                            // below.
                            int majorStart = Alarmio.preferences.getInt("MAJOR_START_" + i, G.DEFAULT_VALUES[i][0]);
                            int minorStart = Alarmio.preferences.getInt("MINOR_START_" + i, G.DEFAULT_VALUES[i][2]);
                            int majorStep = Alarmio.preferences.getInt("MAJOR_STEP_" + i, G.DEFAULT_VALUES[i][1]);
                            int minorStep = Alarmio.preferences.getInt("MINOR_STEP_" + i, G.DEFAULT_VALUES[i][3]);
                            int player_start = Alarmio.preferences.getInt("PLAYER_START_" + i, G.DEFAULT_VALUES[i][5]);
                            int majlesi_start = Alarmio.preferences.getInt("MAJLESI_START_" + i, G.DEFAULT_VALUES[i][10]);

                            String daySetCode = "MAJOR_ALARM_" + i + "_DAY_" + myDayofWeek;
                            String daySetCodeMinor = "MINOR_ALARM_" + i + "_DAY_" + myDayofWeek;

                            // A major announcement is due when enabled for the prayer and the day,
                            // the minutes left are at most majorStart and are a multiple of
                            // majorStep. With start 30 and step 10 it speaks at 30, 20, 10 and 0
                            // minutes before. Minor announcements use their own start and step.
                            boolean alarmStatus = ((Alarmio.preferences.getBoolean("MAJOR_ALARM_" + i, G.DEFAULT_ENABLES[i][1])) &&
                                    (minNextPray <= (long) majorStart && minNextPray % (long) majorStep == 0) &&
                                    Alarmio.preferences.getBoolean(daySetCode, true)
                            );
                            boolean alarmStatusMinor = ((Alarmio.preferences.getBoolean("MINOR_ALARM_" + i, G.DEFAULT_ENABLES[i][2])) &&
                                    (minNextPray <= (long) minorStart && minNextPray % (long) minorStep == 0) &&
                                    Alarmio.preferences.getBoolean(daySetCodeMinor, true)
                            );
                            // Narrators "f", "e" and "g" take the branch with the optional "_ta"
                            // word and the "_" suffix at prayer time; the others only get the
                            // prayer name and minute count.
                            boolean isFarsi = narratorString.equals("f") || narratorString.equals("e") || narratorString.equals("g");
                            int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4;
                            int MAX_VOLUME = Alarmio.preferences.getInt("VOLOUM_LEVEL_" + i, volume);
                            int volume_level = MAX_VOLUME;
                            if (!Alarmio.preferences.getBoolean("AUTO_VOL", true)) {
                                volume_level = -1;
                            }

                            // The music volume before playback is handed to TrackPlayer together
                            // with the tracks.
                            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                            if (Alarmio.preferences.getBoolean("NARRATOR_AZAN", true)) {
                                if (isFarsi) {

                                    // The "_ta" word is only added for an announcement with
                                    // minutes remaining, not at the prayer minute.
                                    if (Alarmio.preferences.getBoolean("CHK_TA", false)) {//کلمه تا
                                        if (alarmStatus && minNextPray != 0 && minNextPray != 0)
                                            tracks.add(new Track(narratorString + "_ta", volume_level));
                                    }

                                    if (alarmStatus) {
                                        String postfix = "";
                                        int prayIndex = i;
                                        // At the prayer minute, indices 0, 1, 2, 4 and 5 use the
                                        // name variant with "_". With narrator "f" and i = 2, 0
                                        // minutes gives "fe2_", while 15 minutes gives "fe2"
                                        // followed by "f15m".
                                        if (minNextPray == 0) {
                                            if (prayIndex == 0 || prayIndex == 1 || (prayIndex == 2 || prayIndex == 4 || prayIndex == 5)) {
                                                postfix = "_";
                                            }
                                        }
                                        tracks.add(new Track(narratorString + "e" + prayIndex + postfix, volume_level));
                                    }

                                    // A minute count is spoken only for 1 to 59 minutes left, as
                                    // narrator + minutes + "m", e.g. "f5m".
                                    if ((alarmStatus || alarmStatusMinor) && minNextPray > 0 && minNextPray < 60) {
                                        tracks.add(new Track(narratorString + minNextPray + "m", volume_level));
                                    }
                                } else {
                                    if (alarmStatus) {
                                        tracks.add(new Track(narratorString + "e" + i, volume_level));
                                    }

                                    if ((alarmStatus || alarmStatusMinor) && minNextPray > 0 && minNextPray < 60) {
                                        tracks.add(new Track(narratorString + minNextPray + "m", volume_level));
                                    }
                                }
                            }

                            // A player is built for every matched index even when no track was
                            // collected, because the azan and player decisions live in its
                            // listener. It gets a copy of tracks, which is then cleared so index 5
                            // after 4, and the post-loop player, do not replay them.
                            final int azanIndex = i;
                            final Intent azanIntent = newIntent;
                            TrackPlayer trackPlayer = new TrackPlayer(new ArrayList<>(tracks), currentVolume);
                            tracks.clear();
                            trackPlayer.setOnEventListener(new TrackPlayer.OnEventListener() {
                                @Override
                                public void onEvent(int isFinish) {

                                    String dayCode = "AZAN_" + azanIndex + "_DAY_" + myDayofWeek;
                                    // Indices 0, 2, 3, 5 and 6 use the PLAY_AZAN settings, while
                                    // 1, 4 and 7 use the PLAY_SIMUL settings. Either way
                                    // M.playAzan runs only at the prayer minute.
                                    boolean playAzan = ((azanIndex == 0 || azanIndex == 2 || azanIndex == 3 || azanIndex == 5 || azanIndex == 6) &&
                                            Alarmio.preferences.getBoolean("PLAY_AZAN_" + azanIndex, G.DEFAULT_ENABLES[azanIndex][0]) &&
                                            Alarmio.preferences.getBoolean(dayCode, true)
                                    );
                                    String daySimulCode = "PLAYER_SIMUL_" + azanIndex + "_DAY_" + myDayofWeek;
                                    boolean playAzanSimul = ((azanIndex == 1 || azanIndex == 4 || azanIndex == 7) &&
                                            Alarmio.preferences.getBoolean("PLAY_SIMUL_" + azanIndex, G.DEFAULT_ENABLES[azanIndex][6]) &&
                                            Alarmio.preferences.getBoolean(daySimulCode, true)
                                    );

                                    if (minNextPray == 0 && (playAzan || playAzanSimul)) {
                                        M.playAzan(context, azanIntent, azanIndex);
                                    }

                                    // Follow-up audio is chosen in priority order: the prayer's
                                    // player, then the night-prayer player, then majlesi, and
                                    // otherwise the after-prayer player of the previous prayer.
                                    // Each needs an exact minute match, so it fires only on one
                                    // tick.
                                    int night_pray_start = Alarmio.preferences.getInt("PLAYER_START_" + G.NIGHT_PRAY_ALARM_INDEX, G.DEFAULT_VALUES[G.NIGHT_PRAY_ALARM_INDEX][5]);
                                    String daySetCodePlayer = "PLAYER_" + azanIndex + "_DAY_" + myDayofWeek;
                                    boolean alarmStatus_Player = ((Alarmio.preferences.getBoolean("ENABLE_PLAYER_" + azanIndex, G.DEFAULT_ENABLES[azanIndex][4])) &&
                                            ((int) minNextPray == player_start) &&
                                            Alarmio.preferences.getBoolean(daySetCodePlayer, true)
                                    );
                                    String daySetCodeNightPray = "NIGHT_PRAY_" + azanIndex + "_DAY_" + myDayofWeek;
                                    // Night prayer is checked only while index 0 is processed, but
                                    // its enable flag and start come from the
                                    // NIGHT_PRAY_ALARM_INDEX entry, and it is played as index 8.
                                    boolean alarmStatus_night_pray = ((azanIndex == 0 && Alarmio.preferences.getBoolean("ENABLE_NIGHT_PRAY_" + G.NIGHT_PRAY_ALARM_INDEX, G.DEFAULT_ENABLES[G.NIGHT_PRAY_ALARM_INDEX][4])) &&
                                            ((int) minNextPray == night_pray_start) &&
                                            Alarmio.preferences.getBoolean(daySetCodeNightPray, true)
                                    );
                                    String daySetCodeMajlesi = "MAJLESI_" + azanIndex + "_DAY_" + myDayofWeek;
                                    boolean alarmStatus_Majlesi = ((Alarmio.preferences.getBoolean("ENABLE_MAJLESI_" + azanIndex, G.DEFAULT_ENABLES[azanIndex][7])) &&
                                            ((int) minNextPray == majlesi_start) &&
                                            Alarmio.preferences.getBoolean(daySetCodeMajlesi, true)
                                    );

                                    if (alarmStatus_Player) {
                                        M.playPlayer(context, azanIntent, azanIndex, 0);
                                    } else if (alarmStatus_night_pray) {
                                        M.playPlayer(context, azanIntent, 8, 0);
                                    } else if (alarmStatus_Majlesi) {
                                        M.playMajlesi(context, azanIntent, azanIndex);
                                    } else {
                                        // The after-prayer player belongs to prayer azanIndex - 1
                                        // and compares minutes passed since the last prayer
                                        // against its start. Index 0 has no previous prayer and is
                                        // skipped.
                                        if (azanIndex > 0) {
                                            int player_start_after_first = Alarmio.preferences.getInt("PLAYER_AFTER2_START_" + (azanIndex - 1), G.DEFAULT_VALUES[azanIndex - 1][12]);
                                            String daySetCodeAfter1 = "PLAYER_AFTER2_" + (azanIndex - 1) + "_DAY_" + myDayofWeek;
                                            boolean alarmStatus_Player_After_First = ((Alarmio.preferences.getBoolean("ENABLE_PLAYER_AFTER2_" + (azanIndex - 1), G.DEFAULT_ENABLES[azanIndex - 1][8])) &&
                                                    ((int) minLastPray == player_start_after_first) &&
                                                    Alarmio.preferences.getBoolean(daySetCodeAfter1, true)
                                            );

                                            if (alarmStatus_Player_After_First) {
                                                M.playPlayer(context, azanIntent, (azanIndex - 1), 4);
                                            }
                                        }
                                    }
                                }
                            });

                            trackPlayer.playTrack();
                        }
                    }

                    // When no prayer index matched, the periodic-time and zekr tracks are played
                    // here without a follow-up listener.
                    if (nearest) {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        TrackPlayer trackPlayer = new TrackPlayer(tracks, currentVolume);
                        trackPlayer.playTrack();
                    }
                }
            }
        }

        // Notification and widget are refreshed only while the device is interactive; the
        // travel-mode branch refreshes them on its own.
        if (isScreenOn(context)) {
            G.refreshNotif_Widget(context);
        }

        //نوتیفیکیشن هر روز با امگان انتخاب ساعت توسط کاربر
        if (Alarmio.preferences.getBoolean("SHOW_NOTI_QURAN", true) &&
                minute == Alarmio.preferences.getInt("NOTIF_QURAN_MIN", 0) &&
                hour == Alarmio.preferences.getInt("NOTIF_QURAN_HOUR", 6)) {
            G.quranNotif(context);
        }
        //نوتیفیکیشن حدیث
        if (Alarmio.preferences.getBoolean("SHOW_NOTI_HADITH", false) &&
                minute == Alarmio.preferences.getInt("NOTIF_HADITH_MIN", 0) &&
                hour == Alarmio.preferences.getInt("NOTIF_HADITH_HOUR", 8)) {
            G.hadithNotif(context);
        }
        //نوتیفیکیشن رویداد های روز
        if (Alarmio.preferences.getBoolean("SHOW_NOTI_EVENT", false) &&
                minute == Alarmio.preferences.getInt("NOTIF_EVENT_MIN", 0) &&
                hour == Alarmio.preferences.getInt("NOTIF_EVENT_HOUR", 7)) {
            // Day events are stored under the Shamsi date string itself; no notification is shown
            // when none is stored.
            String event = Alarmio.preferences.getString(myTodayDate, "");
            if (!event.equals("")) {
                G.notenNotif(context, event);
            }
        }
    }

    /**
     * An id of -1 is ignored. Otherwise the alarm is loaded, its enabled flag is cleared and it is
     * written back, so a one-shot or one-date alarm does not fire again.
     */
    private void disableAlarn(Context context, long alarmId) {
        if (alarmId != -1) {
            DBHelper db = new DBHelper(context);
            AlarmModel model = db.getAlarm(alarmId);
            model.isEnabled = false;
            db.updateAlarm(model);
        }
    }

    /**
     * Returns false when PowerManager is unavailable or the check fails. API 20 and later use
     * isInteractive; older releases call isScreenOn through reflection.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager == null) {
            Log.e("ScreenStateHelper", "PowerManager is null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive(); // API 20+
        } else {
            try {
                return (boolean) PowerManager.class.getMethod("isScreenOn").invoke(powerManager);
            } catch (Exception e) {
                Log.e("ScreenStateHelper", "cannot check whether screen is on", e);
                return false;
            }
        }
    }

    /**
     * Writes the alarm's fields into the given intent and returns that same intent. A null
     * alarmTone is stored as an empty string, and the repeat days are written in getRepeating's
     * form.
     */
    public static Intent putExtraFromModel(Intent intent, AlarmModel alarmModel) {
        intent.putExtra("id", alarmModel.id);
        intent.putExtra("name", alarmModel.name);
        intent.putExtra("timeHour", alarmModel.timeHour);
        intent.putExtra("timeMinute", alarmModel.timeMinute);
        intent.putExtra("alarmTone", (alarmModel.alarmTone == null) ? "" : alarmModel.alarmTone.toString());
        intent.putExtra("repeatWeekly", alarmModel.repeatWeekly);
        intent.putExtra("days", alarmModel.getRepeating());
        intent.putExtra("vibrate", alarmModel.vibrate);
        intent.putExtra("showOrder", alarmModel.order);
        intent.putExtra("date", alarmModel.alarmDate);
        intent.putExtra("repeatType", alarmModel.repeatType);
        intent.putExtra("narrator", alarmModel.narrator);
        intent.putExtra("repeat", alarmModel.repeat);
        intent.putExtra("delay", alarmModel.delay);
        intent.putExtra("toneNarrate", alarmModel.toneNarrate);
        intent.putExtra("snooze", alarmModel.snooze);
        intent.putExtra("snoozeTime", alarmModel.snoozeTime);
        intent.putExtra("vol", alarmModel.vol);
        intent.putExtra("backVol", alarmModel.backVol);
        intent.putExtra("autoVol", alarmModel.autoVol);
        intent.putExtra("flash", alarmModel.color);//to pass alarm color
        intent.putExtra("disableNext", alarmModel.disableNext);
        intent.putExtra("playInSilent", alarmModel.playInSilent);
        intent.putExtra("incVol", alarmModel.incVol);
        return intent;
    }
}
