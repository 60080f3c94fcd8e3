/*
 * Decides, once per clock tick, which spoken announcements, sounds and player screens to start. It
 * reads settings from Alarmio.preferences and prayer and calendar data from the shared
 * Alarmio.mydate. handleAllSoundEvents is the entry point: it checks the user alarm first,
 * refreshes mydate for the day, and records the tick. Unless a silent time is pending, the ringer
 * is muted with PLAY_IN_SILENT off, or a call is flagged, it gathers periodic time, zekr and
 * prayer reminder tracks into one list and plays them through a TrackPlayer. The player's event
 * listener then launches the Azan, player or Majlesi screens as new-task activities.
 * createMediaPlayerFromResource turns a track name or URI into a prepared MediaPlayer, and
 * handleTravelMode refreshes the stored coordinates at a set minute interval.
 */
package mobi.teldavex.SayAzan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.LocationHelper;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.SayAzan.cls.DoaTitle;
import mobi.teldavex.SayAzan.cls.MyDate;
import mobi.teldavex.SayAzan.cls.TimeSetting;
import mobi.teldavex.SayAzan.receivers.IncomingCallReciver;
import mobi.teldavex.SayAzan.tools.DoaRepository;
import mobi.teldavex.SayAzan.tools.SalavatKhasPlayer;
import mobi.teldavex.alarmclock.ActivityAlarmScreen;
import mobi.teldavex.alarmclock.cls.AlarmModel;

import teldavex.TrackPlayer;
import teldavex.myLog;
import teldavex.myToast;
import teldavex.myVibrate;

/**
 * Has only static methods and no fields; all state it touches lives in Alarmio.preferences,
 * Alarmio.mydate, G and PlayerActivity.musicSrv.
 */
public class M {
    // Adds prayer reminder tracks when conditions are met
    public static void addPrayerReminderTracks(int alarmIndex, long remainPrayMin, boolean majorAlarmOn, boolean minorAlarmOn, String narrator, int volume, ArrayList<TrackPlayer.Track> tracks) {
        // With NARRATOR_AZAN off (it defaults to on), the list is left untouched, so no prayer
        // reminder is spoken for any index.
        if (Alarmio.preferences.getBoolean("NARRATOR_AZAN", true)) {
            // A narrator type above zero gets the richer set, with the optional "_ta" intro and
            // the "_" variant at the prayer minute. Any other narrator gets only the base "e"
            // track and the minute track.
            if (G.getNarratorType(G.getNarratorId(narrator)) > 0){
                // The "_ta" track goes before the rest, and only while minutes remain; at the
                // prayer minute itself it is skipped.
                if (Alarmio.preferences.getBoolean("CHK_TA", false) && majorAlarmOn && remainPrayMin != 0){
                    tracks.add(new TrackPlayer.Track(narrator+"_ta", volume));
                }
                if (majorAlarmOn) {
                    String forces = "";
                    // Example with narrator string X: index 2 at remainPrayMin 0 gives "Xe2_",
                    // while index 3 at 0, or index 2 at 10, gives the plain "Xe3" or "Xe2".
                    if (remainPrayMin == 0 && (alarmIndex == 0 || alarmIndex == 1 || alarmIndex == 2 || alarmIndex == 4 || alarmIndex == 5))
                        forces = "_";
                    tracks.add(new TrackPlayer.Track(narrator + "e" + alarmIndex + forces, volume));
                }
                // The minute track covers only 1 to 59. For example, 15 adds X+"15m", while 0,
                // negative values and 60 or more add nothing here.
                if ((majorAlarmOn || minorAlarmOn) && remainPrayMin > 0 && remainPrayMin < 60) {
                    tracks.add(new TrackPlayer.Track(narrator + remainPrayMin + "m", volume));
                }
            } else {
                // This branch ignores CHK_TA and never adds the "_" suffix.
                if (majorAlarmOn) {
                    tracks.add(new TrackPlayer.Track(narrator + "e" + alarmIndex, volume));
                }
                if ((majorAlarmOn || minorAlarmOn) && remainPrayMin > 0 && remainPrayMin < 60) {
                    tracks.add(new TrackPlayer.Track(narrator + remainPrayMin + "m", volume));
                }
            }
        }
    }

    // Handles travel mode logic and location update
    public static void handleTravelMode(Context context, int hour, int minute) {
        G.fixTravelModeBug();
        // Only LOCATION_TYPE 2 fetches a location here; the LAST_RECEIVE check below runs for
        // every type.
        if (Alarmio.preferences.getInt("LOCATION_TYPE", 0) == 2) {
            int timeIntervalMinute = G.getLocationUpdateInterval(Alarmio.preferences.getInt("LOCATION_UPDATE_INTERVAL", 2));
            // Fetches on minutes that are multiples of the interval. For example, an interval of
            // 15 fetches at :00, :15, :30 and :45. The interval is a divisor, so it must not be
            // zero.
            if (minute % timeIntervalMinute == 0) {
                LocationHelper.fetchLocationAndCityName(context, true, new LocationHelper.LocationAndCityCallback() {
                    @Override
                    public void onSuccess(Location location, String cityName, String ghamari) {
                        // Coordinates are written before MyDate is rebuilt because the constructor
                        // below reads LAT and LONG back from preferences. apply updates the
                        // in-memory values at once, so the read sees the new fix.
                        SharedPreferences.Editor editor = Alarmio.preferences.edit();
                        editor.putFloat("LAT", (float) location.getLatitude());
                        editor.putFloat("LONG", (float) location.getLongitude());
                        // The ⌖ mark is appended to whatever city name the helper returns before
                        // it is stored.
                        editor.putString("CITY_NAME", cityName + "⌖");
                        editor.putLong("LAST_LOCATION_TIME", System.currentTimeMillis());
                        editor.apply();

                        Calendar calendar = Calendar.getInstance();
                        // Uses G.ghamariOffset, whereas updateMyDateIfNeeded reads GHAMARI_OFFSET
                        // from preferences.
                        Alarmio.mydate = new MyDate(calendar, G.ghamariOffset, Alarmio.preferences.getFloat("LAT", 35.70f),
                                Alarmio.preferences.getFloat("LONG", 51.42f), G.getTimeZone());
                        myLog.appendLog("AlarmReceiver (Travel Mode): " +
                                String.format(Locale.ENGLISH, "%.3f", Alarmio.preferences.getFloat("LAT", 35.70f)) + "," +
                                String.format(Locale.ENGLISH, "%.3f", Alarmio.preferences.getFloat("LONG", 51.42f)));
                        // Refreshes the notification and widget so they show times for the new
                        // coordinates.
                        G.refreshNotif_Widget(context);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure the stored coordinates and Alarmio.mydate stay as they were;
                        // the error is only logged.
                        myLog.appendLog("AlarmReceiver, Travel Mode: " + errorMessage);
                    }
                });
            }
        }
        // LAST_RECEIVE holds the hour and minute text written by handleAllSoundEvents on each
        // tick. A match means this minute was already handled once; it is only logged and nothing
        // is skipped.
        if (Alarmio.preferences.getString("LAST_RECEIVE", "").equals(G.Zerro2(hour) + G.Zerro2(minute)))
            myLog.appendLog("AlarmReceiver: REPEATED ------" + "LAST_RECEIVE: " + Alarmio.preferences.getString("LAST_RECEIVE", "-----------"));
    }

    // Checks if an alarm should trigger based on parameters
    public static boolean isAlarmActive(String keyPrefix, int alarmIndex, int dayOfWeek, long remainPrayMin,
                                        int startDefault, int stepDefault, boolean enablesDefault) {
        // All three must hold: the per-index enable flag with its default, the per-weekday flag
        // (default true), and the remaining minutes within the start and on the step. With start
        // 30 and step 10 it is true at 30, 20, 10 and 0, and false at 25 or 40. The step must not
        // be zero.
        return Alarmio.preferences.getBoolean(keyPrefix + "_" + alarmIndex, enablesDefault) &&
                Alarmio.preferences.getBoolean(keyPrefix + "_" + alarmIndex + "_DAY_" + dayOfWeek, true) &&
                remainPrayMin <= startDefault && remainPrayMin % stepDefault == 0;
    }

    // Plays Azan sound if conditions are met
    public static void playAzanIfTime(Context context, Intent intent, int alarmIndex, long remainPrayMin, int dayOfWeek) {
        // Acts only at the exact prayer minute.
        if (remainPrayMin != 0) return;
        // Indexes fall into two disjoint groups. 0, 2, 3, 5 and 6 use the PLAY_AZAN and AZAN day
        // keys with default column 0. 1, 4 and 7 use the PLAY_SIMUL and PLAYER_SIMUL keys with
        // default column 6. At most one of the two flags can be true for a given index.
        boolean playAzan = (alarmIndex == 0 || alarmIndex == 2 || alarmIndex == 3 || alarmIndex == 5 || alarmIndex == 6) &&
                Alarmio.preferences.getBoolean("PLAY_AZAN_"+alarmIndex, G.DEFAULT_ENABLES[alarmIndex][0]) &&
                Alarmio.preferences.getBoolean("AZAN_"+alarmIndex+"_DAY_"+dayOfWeek, true);
        boolean playSimul = (alarmIndex == 1 || alarmIndex == 4 || alarmIndex == 7) &&
                Alarmio.preferences.getBoolean("PLAY_SIMUL_"+alarmIndex, G.DEFAULT_ENABLES[alarmIndex][6]) &&
                Alarmio.preferences.getBoolean("PLAYER_SIMUL_"+alarmIndex+"_DAY_"+dayOfWeek, true);
        // playAzan then sends 1, 4 and 7 to PlayerActivity and the rest to AzanActivity.
        if (playAzan || playSimul)
            playAzan(context, intent, alarmIndex);
    }

    // Clears silent time if matched
    public static void resetSilentTimeIfMatched(int hour, int minute) {
        // SILENT_TIME holds a clock text; an empty string means no silence is pending.
        String silentTime = Alarmio.preferences.getString("SILENT_TIME", "");
        String strTime = G.getClockText(hour, minute);
        // Only an exact match clears it. When it clears on this tick, handleAllSoundEvents allows
        // sound again in the same tick, because it reads the key only after this call.
        if (strTime.equals(silentTime))
            Alarmio.preferences.edit().putString("SILENT_TIME", "").apply();
    }

    // Updates the global Mydate object if date changed
    public static void updateMyDateIfNeeded(Context context, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Builds the day key as year plus G.Zerro2 month and day, then compares it with the stored
        // MYDATE.
        String strDate = year + G.Zerro2(month) + G.Zerro2(day);
        if (Alarmio.preferences.getString("MYDATE", "").equals(strDate)) {
            // Same day: the existing MyDate only recalculates prayer times for the current moment,
            // and the daily hadith and aye are kept.
            Alarmio.mydate.calcPrayTimes(calendar);
        } else {
            // Different day: a new MyDate is built from the stored offset and coordinates, using
            // the same defaults as handleTravelMode.
            Alarmio.mydate = new MyDate(calendar, Alarmio.preferences.getInt("GHAMARI_OFFSET", 0),
                    Alarmio.preferences.getFloat("LAT", 35.70F),
                    Alarmio.preferences.getFloat("LONG", 51.42F), G.getTimeZone());
            // A single random index feeds both lookups, so the hadith and the aye for the day are
            // picked with the same value.
            int rndVal = G.randomIndexGenerator(new Date());
            G.stHadith = G.getDayHadith(context, rndVal);
            G.quranAye = G.getDayAye(context, rndVal);
        }
    }

    // Handles silent mode logic for prayer times
    public static void handleSilentModeForAzan(Context context, int alarmIndex, long remainPrayMin, long passedPrayMin, SharedPreferences.Editor editor) {
        // The first block undoes silence for the previous prayer. With alarmIndex 3, it reads the
        // keys of index 2 and acts when passedPrayMin equals SILENT_AZAN_TIME_2 (default 30).
        // Index 0 has no previous prayer, so this block is skipped.
        if (alarmIndex > 0 && Alarmio.preferences.getBoolean("SILENT_AZAN_" + (alarmIndex - 1), false) &&
                passedPrayMin == Alarmio.preferences.getInt("SILENT_AZAN_TIME_" + (alarmIndex - 1), 30)) {
            if (G.checkSilentPermision()) {
                // SILENTED marks silence that this code switched on, so only that silence is
                // lifted; the flag is cleared before the ringer is restored.
                if (Alarmio.preferences.getBoolean("SILENTED_" + (alarmIndex - 1), false)) {
                    editor.putBoolean("SILENTED_" + (alarmIndex - 1), false);
                    editor.apply();
                    G.setSilent(false);
                    myToast.showCustomToast("حالت سکوت غیرفعال شد");
                }
            } else {
                // Without permission, the feature is turned off for that index and a toast asks
                // the user to grant access. It will not retry on later ticks.
                editor.putBoolean("SILENT_AZAN_" + (alarmIndex - 1), false);
                editor.apply();
                myToast.showCustomToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تأیید نمایید.");
            }
        }
        // The !G.isSilent check means SILENTED is not set when the device is already silent, so
        // the restore step above later leaves the user's own silence alone.
        if (remainPrayMin == 0 && Alarmio.preferences.getBoolean("SILENT_AZAN_" + alarmIndex, false) && !G.isSilent()) {
            if (G.checkSilentPermision()) {
                G.setSilent(true);
                myToast.showCustomToast("حالت سکوت فعال شد");
                editor.putBoolean("SILENTED_" + alarmIndex, true);
                editor.apply();
            } else {
                editor.putBoolean("SILENT_AZAN_" + alarmIndex, false);
                editor.apply();
                myToast.showCustomToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تأیید نمایید.");
            }
        }
    }

    // Adds daily zekr track if needed
    public static void handleDailyZekr(Context context, int minute, AudioManager am, ArrayList<TrackPlayer.Track> tracks) {
        // Zekr needs ENABLE_ZEKR (default off) and the zekr day and time window from inTimeRange.
        if (!Alarmio.preferences.getBoolean("ENABLE_ZEKR", false)) return;
        if (!inTimeRange())
            return;
        // A minute of -1 skips the step test and forces a zekr. With a step of 30 it otherwise
        // plays at :00 and :30; the step must not be zero.
        if (minute % TimeSetting.getPeriodStepZekr() == 0 || minute == -1) {
            int allZekr = Alarmio.preferences.getInt("ALL_ZEKR_COUNT", 0);
            // The counter goes up before the URI is checked, so ticks with an empty URI are still
            // counted.
            Alarmio.preferences.edit().putInt("ALL_ZEKR_COUNT", allZekr + 1).apply();
            String zekrgooUri = Alarmio.preferences.getString("ZEKRGOO_URI", ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/auto");
            if (zekrgooUri.isEmpty()) return;
            // Bundled raw URIs are cut down to a resource name. "auto" becomes "z" plus the
            // weekday, so weekday 3 gives "z3". "auto2" becomes the main narrator string plus "zr"
            // plus the weekday.
            if (zekrgooUri.contains(context.getPackageName() + "/raw")) {
                zekrgooUri = zekrgooUri.replace(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/", "");
                if (zekrgooUri.equalsIgnoreCase("auto"))
                    zekrgooUri = "z" + Alarmio.mydate.getDayOfWeek();
                String ntr = G.getNarratorString(Alarmio.preferences.getInt("NARRATOR_MAIN", 0));
                if (zekrgooUri.equalsIgnoreCase("auto2"))
                    zekrgooUri = ntr + "zr" + Alarmio.mydate.getDayOfWeek();
            } else if (zekrgooUri.contains(context.getPackageName() + "/files/")) {
                File f = new File(zekrgooUri);
                if (f.exists()) {
                    zekrgooUri = Uri.fromFile(f).toString();
                } else {
                    Alarmio.preferences.edit().putString("ZEKRGOO_URI", ContentResolver.SCHEME_ANDROID_RESOURCE + "://mobi.teldavex.SayAzan/raw/auto").apply();
                }
            } else {
                // Any other URI, such as a picked content URI, is replaced by the fixed
                // custom_zekr.mp3 file in the app data directory.
                String dest = "/data/data/" + context.getPackageName() + File.separatorChar + "custom_zekr.mp3";
                File file = new File(dest);
                zekrgooUri = Uri.fromFile(file).toString();
            }
            // The default level is three quarters of the music stream maximum, using integer
            // division: a maximum of 15 gives 45 / 4 = 11. With AUTO_VOL_ZEKR off, -1 is passed
            // instead of a level.
            int volLevelZekr = Alarmio.preferences.getInt("VOL_LEVEL_ZEKR", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);
            int autoVolZekr = Alarmio.preferences.getBoolean("AUTO_VOL_ZEKR", true) ? volLevelZekr : -1;
            tracks.add(new TrackPlayer.Track(zekrgooUri, autoVolZekr));
        }
    }

    // Handles events for various media players
    public static void handleTrackEvents(Context context, Intent intent, int alarmIndex, long remainPrayMin, long passedPrayMin, int dayOfWeek, TrackPlayer trackPlayer) {
        // The listener captures this tick's index, minutes and weekday. On each event it first
        // tries the Azan, then at most one branch of the chain below, because the first match
        // wins.
        trackPlayer.setOnEventListener(event -> {
            SharedPreferences pr = Alarmio.preferences;
            playAzanIfTime(context, intent, alarmIndex, remainPrayMin, dayOfWeek);
            // The night prayer start is read up front so that the second branch can compare it
            // with the remaining minutes.
            int prayNightStart = pr.getInt("PLAYER_START_"+G.NIGHT_PRAY_ALARM_INDEX, G.DEFAULT_VALUES[G.NIGHT_PRAY_ALARM_INDEX][5]);
            // Branch order: the regular player at its start minute; then the night prayer player,
            // only for index 0, launched as index 8; then Majlesi; then the after-prayer player of
            // the previous index.
            if (pr.getBoolean("ENABLE_PLAYER_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][4]) &&
                    (int) remainPrayMin == pr.getInt("PLAYER_START_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][5]) &&
                    pr.getBoolean("PLAYER_" + alarmIndex + "_DAY_"+dayOfWeek, true)) {
                M.playPlayer(context, intent, alarmIndex, 0);
            } else if (alarmIndex == 0 && pr.getBoolean("ENABLE_NIGHT_PRAY_" + G.NIGHT_PRAY_ALARM_INDEX, G.DEFAULT_ENABLES[G.NIGHT_PRAY_ALARM_INDEX][4]) &&
                    (int) remainPrayMin == prayNightStart && pr.getBoolean("NIGHT_PRAY_" + alarmIndex+"_DAY_"+dayOfWeek, true)){
                M.playPlayer(context, intent, 8, 0);
            } else if (pr.getBoolean("ENABLE_MAJLESI_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][7]) &&
                    (int) remainPrayMin == pr.getInt("MAJLESI_START_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][10]) &&
                    pr.getBoolean("MAJLESI_"+alarmIndex+"_DAY_"+dayOfWeek, true)) {
                M.playMajlesi(context, intent, alarmIndex);
            } else if (alarmIndex > 0) {
                // Counts from the previous prayer with passedPrayMin. With alarmIndex 2 and
                // PLAYER_AFTER2_START_1 set to 20, the player for index 1 opens in call mode 4
                // once 20 minutes have passed.
                int prevAlarm = alarmIndex - 1;
                if (pr.getBoolean("ENABLE_PLAYER_AFTER2_" + prevAlarm, G.DEFAULT_ENABLES[prevAlarm][8]) &&
                        (int) passedPrayMin == pr.getInt("PLAYER_AFTER2_START_" + prevAlarm, G.DEFAULT_VALUES[prevAlarm][12]) &&
                        pr.getBoolean("PLAYER_AFTER2_" + prevAlarm+"_DAY_"+dayOfWeek, true)) {
                    M.playPlayer(context, intent, prevAlarm, 4);
                }
            }
        });
    }

    // Plays the TrackPlayer if tracks exist
    public static void playTracksIfAvailable(ArrayList<TrackPlayer.Track> tracks, AudioManager am) {
        // A null or empty list starts nothing. The current music stream volume goes to the player
        // as its level argument.
        if (tracks != null && !tracks.isEmpty()) {
            int maxVolumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            TrackPlayer trackPlayer = new TrackPlayer(tracks, maxVolumeLevel);
            trackPlayer.playTrack();
        }
    }

    // Handles Salavat Khas if needed, returns true if played
    public static boolean handleSalavatKhasIfNeeded(Context context, Intent intent, int hour, int minute, int dayOfWeek) {
        // The day key has no underscore before the weekday, unlike the other day keys in this
        // class.
        boolean salavatOK = Alarmio.preferences.getBoolean("DAY_SALAVAT_KHAS" + dayOfWeek, true);
        boolean salavatDayOK = hour == 8 && Alarmio.preferences.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false);
        boolean salavatNightOK = hour == 20 && Alarmio.preferences.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false);
        // Fires only at exactly 8:00 with the day flag or 20:00 with the night flag. A true result
        // makes handleAllSoundEvents skip zekr for this tick.
        if (salavatOK && minute == 0 && (salavatDayOK || salavatNightOK)) {
            playSalavatKhas(context, intent, 0);
            return true;
        }
        return false;
    }

    // مدیریت آلارم‌های دوره‌ای
    public static void handlePeriodicAlarms(int minute, AudioManager am, ArrayList<TrackPlayer.Track> tracks) {
        SharedPreferences preferences = Alarmio.preferences;
        // The master switch defaults to on, while each of the ten periods defaults to off.
        if (!preferences.getBoolean("PERIODIC_ALARM_ENABLE", true)) return;
        // Periods are tried from 0 to 9. The caller passes an empty list, so the first period
        // whose sayZaman adds any track ends the loop, and overlapping periods do not speak twice.
        // A step of zero would throw.
        for (int period = 0; period < 10; period++) {
            boolean enabled = preferences.getBoolean("PERIODIC_ALARM_" + period, false);
            boolean inRange = TimeSetting.inTimeRange(period);
            int step = TimeSetting.getPeriodStep(period);
            if (enabled && inRange && minute % step == 0) {
                sayZaman(am, tracks, period);
                if (!tracks.isEmpty()) return;
            }
        }
    }

    /**
     * Fires the next user alarm from G.getNextAlarm if its hour and minute equal this tick. The
     * repeat type decides whether it applies today; the one-time types are disabled once they
     * fire. The intent is replaced with one carrying the model's extras, so the player screens
     * started here get them.
     */
    public static void handelAlarm(Context context, Intent intent, int hour, int minute, String today, int dayOfWeek) {
        AlarmModel alm_model = G.getNextAlarm(context);
        if (alm_model != null) {
            Log.d("EEEEEEEEEEEEE", alm_model.name + "-" + alm_model.timeHour + ":" + alm_model.timeMinute);
            intent = G.putExtraFromModel(intent, alm_model);

            int alm_h = alm_model.timeHour;
            int alm_m = alm_model.timeMinute;
            String alm_rep_value = alm_model.getRepeating();
            String alm_rep_date = alm_model.alarmDate;
            int alm_rep_type = alm_model.repeatType;
            if (minute == alm_m && hour == alm_h) {
                boolean hasRepeat = false;
                switch (alm_rep_type) {
                    // Type 0 always fires and is then disabled.
                    case 0:
                        hasRepeat = true;
                        G.disableAlarm(context, alm_model.id);
                        break;
                    // Type 1 fires and is disabled only on its stored date; on other days nothing
                    // happens.
                    case 1:
                        if (alm_rep_date.equals(today)) {
                            hasRepeat = true;
                            G.disableAlarm(context, alm_model.id);
                        }
                        break;
                    // Type 2 holds comma-separated weekday indexes, and dayOfWeek 7 also matches
                    // entry 0. For example, "0,3" fires when dayOfWeek is 3 or 7. A non-numeric
                    // entry throws NumberFormatException.
                    case 2:
                        String[] days = alm_rep_value.split(",");
                        for (int i = 0; i < days.length; i++) {
                            int day_index = Integer.parseInt(days[i]);
                            if (dayOfWeek == day_index || ((dayOfWeek == 7) && (day_index == 0))) {
                                hasRepeat = true;
                                break;
                            }
                        }
                        break;
                    // Type 3 fires when the day of the month matches, whatever the month.
                    case 3: {
                        CustomDate ali_date = CustomDate.String2CustomDate(alm_rep_date);
                        CustomDate toda_date = CustomDate.String2CustomDate(today);
                        if (ali_date.getDay() == toda_date.getDay())
                            hasRepeat = true;
                        break;
                    }
                    // Type 4 fires yearly, when both the month and the day match.
                    case 4: {
                        CustomDate ali_date = CustomDate.String2CustomDate(alm_rep_date);
                        CustomDate toda_date = CustomDate.String2CustomDate(today);
                        if (ali_date.getMonth() == toda_date.getMonth() && ali_date.getDay() == toda_date.getDay())
                            hasRepeat = true;
                        break;
                    }
                }

                boolean playSound = true;
                AudioManager am = (AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE);
                // An alarm that may not play in silent needs a ring volume above zero; otherwise
                // it is dropped for this minute.
                if (!alm_model.playInSilent)
                    playSound = am.getStreamVolume(AudioManager.STREAM_RING) > 0;
                if (hasRepeat && playSound) {
                    if (alm_model.playDoa) {
                        // The index stays -1 if the narrator id is not in the ALARM doa list; if
                        // it is found, the value is that same id. The narrator field must parse as
                        // an integer.
                        int no_doa_index = -1;
                        ArrayList<DoaTitle> doaList = DoaRepository.getDoaList("ALARM", Alarmio.mydate);
                        for (int i = 0; i < doaList.size(); i++) {
                            if (doaList.get(i).id == Integer.parseInt(alm_model.narrator)) {
                                no_doa_index = doaList.get(i).id;
                                break;
                            }
                        }
                        // Call mode 5 opens the doa player and mode 6 the Quran player, both
                        // carrying the alarm's extras.
                        playPlayer(context, intent, no_doa_index, 5);
                    } else if (alm_model.playQuran) {
                        playPlayer(context, intent, Integer.parseInt(alm_model.narrator), 6);
                    } else {
                        // Alarms without doa or Quran open the alarm screen with a fresh intent
                        // built from the model.
                        Intent alramIntent = new Intent(context, ActivityAlarmScreen.class);
                        alramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        alramIntent.putExtras(G.putExtraFromModel(new Intent(), alm_model));
                        context.startActivity(alramIntent);
                    }
                }
            }
        }
    }

    /**
     * Needs an intent with extras but does not forward them; only CALL_MODE 2 and ALARM_INDEX are
     * passed. Any running music service is stopped and its notification hidden first, so two
     * sounds do not overlap.
     */
    public static void playAzan(final Context context, final Intent intent, int no) {
        if (intent != null && intent.getExtras() != null) {
            Intent intentAzan;
            if (no == 1 || no == 4 || no == 7)
                intentAzan = new Intent(context, PlayerActivity.class);
            else
                intentAzan = new Intent(context, AzanActivity.class);
            myLog.appendLog("playAzanG");
            if (PlayerActivity.musicSrv != null) {// azan be ouroodkhare PlayerActivity
                PlayerActivity.musicSrv.stop();
                PlayerActivity.musicSrv.hideNotification();
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // activity, such as a receiver.
            intentAzan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAzan.putExtra("CALL_MODE", 2);
            intentAzan.putExtra("ALARM_INDEX", no);
            context.startActivity(intentAzan);
        }
    }

    /**
     * Copies every extra of the incoming intent, then sets ALARM_INDEX and CALL_MODE. These come
     * after putExtras so they override any copied values. Modes used in this class: 0 player, 4
     * after prayer, 5 doa, 6 Quran.
     */
    public static void playPlayer(final Context context, final Intent intent, int alarm_index, int call_mode) {
        Bundle bundle;
        if (!(intent == null || (bundle = intent.getExtras()) == null)) {
            Intent intentAzan = new Intent(context, PlayerActivity.class);
            intentAzan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAzan.putExtras(bundle);
            intentAzan.putExtra("ALARM_INDEX", alarm_index);
            intentAzan.putExtra("CALL_MODE", call_mode);
            context.startActivity(intentAzan);
        }
    }

    /**
     * Opens PlayerActivity in call mode 3 with only the index; the incoming extras are not
     * forwarded.
     */
    public static void playMajlesi(final Context context, final Intent intent, int no) {
        if (!(intent == null || intent.getExtras() == null)) {
            Intent intentAzan = new Intent(context, PlayerActivity.class);
            intentAzan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAzan.putExtra("CALL_MODE", 3);
            intentAzan.putExtra("ALARM_INDEX", no);
            context.startActivity(intentAzan);
        }
    }

    /**
     * Opens SalavatKhasPlayer with only the index; like the other launchers, it does nothing when
     * the intent or its extras are null.
     */
    public static void playSalavatKhas(final Context context, final Intent intent, int no) {
        if (!(intent == null || intent.getExtras() == null)) {
            Intent intentAzan = new Intent(context, SalavatKhasPlayer.class);
            intentAzan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAzan.putExtra("ALARM_INDEX", no);
            context.startActivity(intentAzan);
        }
    }

    /**
     * Lexical comparison matches time order only when the current clock text and both stored times
     * share the zero-padded form of the defaults, such as 07:00.
     */
    public static boolean inTimeRange() {
        Calendar c = Calendar.getInstance();
        String strTime = G.getClockText(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        // Calendar weekdays run from 1 to 7, so % 7 turns Saturday (7) into 0 and keeps 1 to 6.
        int dayofWeen = c.get(Calendar.DAY_OF_WEEK) % 7;
        boolean dayOK = Alarmio.preferences.getBoolean("DAY_ZEKR" + dayofWeen, true);
        String timefrom = Alarmio.preferences.getString("START_TIME_ZEKR", "07:00");
        String timeuntil = Alarmio.preferences.getString("STOP_TIME_ZEKR", "22:00");
        boolean inTime = false;
        // A disabled day returns false whatever the window.
        if (dayOK){
            if (timefrom.compareTo(timeuntil) < 0) //From < Until
                inTime = strTime.compareTo(timefrom) >= 0 && strTime.compareTo(timeuntil) <= 0;
            else if (timefrom.equals(timeuntil)) //time1 == time2
                return true;
            else if (timefrom.compareTo(timeuntil) > 0) {//From > Until
                // The window wraps past midnight. From 22:00 until 06:00, 23:15 and 05:00 are
                // inside, while 12:00 is not. Equal bounds mean the whole day.
                inTime = strTime.compareTo(timefrom) >= 0 || strTime.compareTo(timeuntil) <= 0;
            }
        }
        return inTime;
    }

    /**
     * Appends a spoken time and an optional date for period no, in this order: tone, part of day,
     * hour and minute, date intro, weekday, then the Shamsi, Miladi and Ghamari dates. It returns
     * the same list it was given. The MyDate here uses zero coordinates and time zone and serves
     * only the calendar fields and the part of day.
     */
    public static ArrayList<TrackPlayer.Track> sayZaman(AudioManager am, ArrayList<TrackPlayer.Track> playList, int no) {
        Calendar c = Calendar.getInstance();
        int min = c.get(Calendar.MINUTE), hour = c.get(Calendar.HOUR_OF_DAY);
        MyDate mydate = new MyDate(c, G.ghamariOffset, 0, 0, 0);
        // The per-period and global vibrate flags are separate, so with both set the device
        // vibrates twice.
        if (Alarmio.preferences.getBoolean("PERIODIC_VIBRATE_" + no, false))
            myVibrate.vibrate();
        String ntr = G.getNarratorString(Alarmio.preferences.getInt("NARRATOR_" + no, 0));
        int nt = Alarmio.preferences.getInt("NOTIFICATION_" + no, 3);
        if (Alarmio.preferences.getBoolean("VIBRATE", false))
            myVibrate.vibrate();
        boolean _24 = Alarmio.preferences.getBoolean("SAY24", true);
        // In 12-hour mode 13 becomes 1, 0 becomes 12 and 12 stays 12.
        if (!_24){ // 12
            if (hour > 12)
                hour = hour - 12;
            if (hour == 0)
                hour = 12;
        }
        // The default level is half the music maximum; AUTO_VOL off passes -1.
        int autoVolNoti = Alarmio.preferences.getInt("VOL_LEVEL_"+no, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 4);
        if (!Alarmio.preferences.getBoolean("AUTO_VOL_"+no, true))
            autoVolNoti = -1;
        if (nt > 0) {
            // nt indexes the NOTIFICATIONS array. 0 adds no tone and the last entry means a custom
            // tone from NOTIFICATINS_TONE_no, which is skipped when empty. Any other value plays
            // "ding" plus nt. With five entries, nt 4 is custom and nt 2 gives "ding2".
            if (nt != (Alarmio.context.getResources().getStringArray(R.array.NOTIFICATIONS).length - 1)) {
                playList.add(new TrackPlayer.Track("ding" + nt, autoVolNoti));
            } else if (!Alarmio.preferences.getString("NOTIFICATINS_TONE_"+no, "").equals("")) {
                playList.add(new TrackPlayer.Track(Alarmio.preferences.getString("NOTIFICATINS_TONE_"+no, ""), autoVolNoti));
            }
        }
        if (Alarmio.preferences.getBoolean("PERIODIC_DAYTIME_"+no, false)) // Sehi/Zohr/...
            playList.add(new TrackPlayer.Track(ntr + "a" + mydate.getDayTime(), autoVolNoti));
        // At 14:25 in 24-hour mode this adds the narrator string plus "14_", then plus "25m". At
        // 14:00 only the plain "14" track is added.
        if (Alarmio.preferences.getBoolean("PERIODIC_TIME_"+no, true)) { // hour dig
            if (min == 0) // ساعت درست شیش
                playList.add(new TrackPlayer.Track(ntr + hour, autoVolNoti)); // فقط خود ساعت
            else {
                playList.add(new TrackPlayer.Track(ntr + hour + "_", autoVolNoti)); // ساعت و ربع
                playList.add(new TrackPlayer.Track(ntr + min+"m", autoVolNoti)); // ساعت و ربع
            }
        }
        boolean shamsi = Alarmio.preferences.getBoolean("PERIODIC_SHMSI_"+no, false);
        boolean ghamari = Alarmio.preferences.getBoolean("PERIODIC_GHAMARI_"+no, false);
        boolean miladi = Alarmio.preferences.getBoolean("PERIODIC_MILADI_"+no, false);
        boolean enableDate = (shamsi || ghamari || miladi);
        if (enableDate){
            // The weekday and date-intro switches are global keys, not per period.
            boolean enableWeek = Alarmio.preferences.getBoolean("DayOfWeek", true);
            boolean enableToday = Alarmio.preferences.getBoolean("Today", true);
            if (enableToday)
                playList.add(new TrackPlayer.Track(ntr + "x0", autoVolNoti)); // تاریخ: 
            if (enableWeek)
                playList.add(new TrackPlayer.Track(ntr + "w" + mydate.getDayOfWeek(), autoVolNoti)); // شنبه
            if (shamsi) {
                playList.add(new TrackPlayer.Track(ntr + "d" + mydate.getShamsiD(), autoVolNoti)); // سه
                playList.add(new TrackPlayer.Track(ntr + "s" + mydate.getShamsiM(), autoVolNoti)); // خرداد
            }
            if (miladi) {
                // The "x1" and "x2" labels go only before a second or third calendar, so the first
                // date spoken has no label.
                if (shamsi)
                    playList.add(new TrackPlayer.Track(ntr + "x1", autoVolNoti)); // میلادی: 
                playList.add(new TrackPlayer.Track(ntr + "d" + mydate.getMiladiD(), autoVolNoti)); // دوم
                playList.add(new TrackPlayer.Track(ntr + "j" + mydate.getMiladiM(), autoVolNoti)); // ژوئن
            }
            if (ghamari) {
                if (shamsi || miladi)
                    playList.add(new TrackPlayer.Track(ntr + "x2", autoVolNoti)); // قمری: 
                playList.add(new TrackPlayer.Track(ntr + "d" + mydate.getGhamariD(), autoVolNoti)); // دوازدهم
                playList.add(new TrackPlayer.Track(ntr + "q" + mydate.getGhamariM(), autoVolNoti)); // شعبان
            }
        }
        return playList;
    }

    /**
     * Runs the whole per-minute sequence. The user alarm comes first, so SILENT_TIME and the call
     * flag do not block it. Then the day data is refreshed, LAST_RECEIVE is written and silence is
     * checked, and only then are tracks gathered and played.
     */
    public static void handleAllSoundEvents(Context context, Intent intent, int hour, int minute, String today, int dayOfWeek, int year, int month, int day) {
        String strHour = G.Zerro2(hour), strMinute = G.Zerro2(minute);
        handelAlarm(context, intent, hour, minute, today, dayOfWeek);
        // The weekday is read after updateMyDateIfNeeded, so it belongs to the MyDate of this
        // tick, including just after midnight.
        updateMyDateIfNeeded(context, year, month, day);
        int today_dow = Alarmio.mydate.getDayOfWeek();

        SharedPreferences.Editor editor = Alarmio.preferences.edit();
        // Written on every tick, silent or not; handleTravelMode compares against it.
        editor.putString("LAST_RECEIVE", strHour+ strMinute);
        editor.apply();
        // Must run before the SILENT_TIME read below, so a silent time that ends this minute
        // already allows sound.
        resetSilentTimeIfMatched(hour, minute);
        // The flag is true when no silent time is stored, meaning playback is allowed.
        boolean silentTime = Alarmio.preferences.getString("SILENT_TIME", "").equals("");
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ArrayList<TrackPlayer.Track> playList = new ArrayList<>();
        boolean playOK = true;
        if (!Alarmio.preferences.getBoolean("PLAY_IN_SILENT", true))
            playOK = am.getStreamVolume(AudioManager.STREAM_RING) > 0;
        String ntrAzan = G.getNarratorString(Alarmio.preferences.getInt("NARRATOR_MAIN", 0));
        // Sound also needs the ringer check to pass and the static flag in IncomingCallReciver to
        // be clear.
        if (silentTime && playOK && !IncomingCallReciver.CallRecived) {
            handlePeriodicAlarms(minute, am, playList);
            boolean salavatPlayed = handleSalavatKhasIfNeeded(context, intent, hour, minute, today_dow);
            if (!salavatPlayed)
                handleDailyZekr(context, minute, am, playList);
            // Only the nearest prayer is handled; index 4 pulls in index 5 as well, so both can
            // run on one tick.
            int nearestPray = Alarmio.mydate.getNearestPray(false);
            boolean runTrackPlayer = true;
            for (int alarmIndex = 0; alarmIndex < 8; alarmIndex++) {
                if (alarmIndex == nearestPray || (nearestPray == 4 && alarmIndex == 5)) {
                    long remainPrayMin = Alarmio.mydate.getRemainPrayMin(alarmIndex);
                    long passedPrayMin = Alarmio.mydate.getPassedPrayMin(false);
                    M.handleSilentModeForAzan(context, alarmIndex, remainPrayMin, passedPrayMin, editor);
                    int preStart = Alarmio.preferences.getInt("MAJOR_START_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][0]);
                    int preTa = Alarmio.preferences.getInt("MINOR_START_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][2]);
                    int preStartStep = Alarmio.preferences.getInt("MAJOR_STEP_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][1]);
                    int preTaStep = Alarmio.preferences.getInt("MINOR_STEP_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][3]);
                    boolean alarmPre = M.isAlarmActive("MAJOR_ALARM", alarmIndex, today_dow, remainPrayMin, preStart, preStartStep, G.DEFAULT_ENABLES[alarmIndex][1]);
                    boolean alarmPreTa = M.isAlarmActive("MINOR_ALARM", alarmIndex, today_dow, remainPrayMin, preTa, preTaStep, G.DEFAULT_ENABLES[alarmIndex][2]);

                    // The key is spelled VOLOUM_LEVEL_; the default is three quarters of the music
                    // maximum, and AUTO_VOL off passes -1.
                    int autoVolume = Alarmio.preferences.getInt("VOLOUM_LEVEL_" + alarmIndex, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);
                    if (!Alarmio.preferences.getBoolean("AUTO_VOL", true))
                        autoVolume = -1;
                    int maxVolumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC);

                    M.addPrayerReminderTracks(alarmIndex, remainPrayMin, alarmPre, alarmPreTa, ntrAzan, autoVolume, playList);

                    // The tracks gathered so far (periodic and zekr) share this player with the
                    // prayer tracks. The player gets its own copy and the list is emptied, so a
                    // second match (index 4 and index 5) does not play them again.
                    TrackPlayer trackPlayer = new TrackPlayer(new ArrayList<>(playList), maxVolumeLevel);
                    playList.clear();
                    M.handleTrackEvents(context, intent, alarmIndex, remainPrayMin, passedPrayMin, today_dow, trackPlayer);
                    trackPlayer.playTrack();
                    // Set once any index matched, so the leftover list is not played a second time
                    // after the loop.
                    runTrackPlayer = false;
                }
            }
            // When no prayer index matched, the periodic and zekr tracks play without the event
            // listener, so no player screen follows them.
            if (runTrackPlayer)
                M.playTracksIfAvailable(playList, am);

        }
    }

    /**
     * Tries the sources in order: an android.resource URI through an asset descriptor, then a
     * content or file URI or an absolute path, then filesDir/name.mp3, then a raw resource by name
     * that falls back to sound_free. It returns a prepared player, or null after any exception,
     * releasing the one it had built.
     */
    public static MediaPlayer createMediaPlayerFromResource(String strAddr) {
        MediaPlayer mMediaPlayer = null;
        try {
            mMediaPlayer = new MediaPlayer();
            if (strAddr.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
                Uri path = Uri.parse(strAddr);
                AssetFileDescriptor afd = Alarmio.context.getContentResolver().openAssetFileDescriptor(path, "r");
                try {
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The descriptor can be closed as soon as setDataSource returns, since the
                    // player keeps its own reference.
                    afd.close();
                }
                mMediaPlayer.prepare();
                return mMediaPlayer;
            } else if (strAddr.contains("content://") || strAddr.contains("file://") || strAddr.startsWith("/")) {
                Uri path;
                if (strAddr.startsWith("/"))
                    path = Uri.parse("file://" + strAddr);
                else
                    path = Uri.parse(strAddr);
                mMediaPlayer.setDataSource(Alarmio.context, path);
                mMediaPlayer.prepare();
                return mMediaPlayer;
            } else {
                // Try to load from internal files as .mp3
                File internalFile = new File(Alarmio.context.getFilesDir(), strAddr + ".mp3");
                if (internalFile.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(internalFile);
                    try {
                        mMediaPlayer.setDataSource(fileInputStream.getFD());
                    } finally {
                        fileInputStream.close();
                    }
                    mMediaPlayer.prepare();
                    return mMediaPlayer;
                }
                // Fallback to raw resource
                int resId = Alarmio.context.getResources().getIdentifier(strAddr, "raw", Alarmio.context.getPackageName());
                if (resId == 0)
                    resId = Alarmio.context.getResources().getIdentifier("sound_free", "raw", Alarmio.context.getPackageName());
                // The player built at the top is released because MediaPlayer.create returns a
                // separate, already prepared player.
                mMediaPlayer.release();
                return MediaPlayer.create(Alarmio.context, resId);
            }

        } catch (Exception e) {
            // Any error ends in a null return, so callers must check the result.
            e.printStackTrace();
            if (mMediaPlayer != null)
                mMediaPlayer.release();
        }
        return null;
    }
}
