package app.azan.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import alarm.Alarm;
import app.azan.AppUtils;
import app.spinner.LabeledValue;
import app.ui2.NotificationHelper;
import de.PrayerDay;
import de.ScheduleEntry;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.alarmclock.AlarmActivity;
import mobi.teldavex.alarmclock.AlarmFullScreenActivity;
import teldavex.NumberClass;
import teldavex.myVibrate;

/**
 * Starts the azan, the recitations around it and the alarm screens, finds the sound chosen for
 * each of them, and builds the spoken reminders of the per-minute tick.
 *
 * With USE_RELIABLE_AZAN_PLAYBACK on (the default) sound plays in PlaybackService, in the
 * foreground, and AzanFullScreenActivity / PlayerFullScreenActivity / AlarmFullScreenActivity show
 * it; with it off the older AzanActivity / PlayerActivity / AlarmActivity play it themselves.
 *
 * CALL_MODE: 0 player before the prayer, 1 player after the azan, 2 played instead of the azan
 * (sunrise, sunset, midnight), 3 majlesi recitation, 4 player after the prayer time, 5 a doa
 * alarm, 6 a sura alarm, 7 salavat khase at 08:00 and 20:00.
 */
public class AzanHelper {

    private static boolean reliablePlayback() {
        return Alarmio.prefs.getBoolean("USE_RELIABLE_AZAN_PLAYBACK", true);
    }

    /**
     * Plays the azan of alarmIndex. Indexes 1, 4 and 7 have no azan; their sound is the player
     * chosen to play in its place (CALL_MODE 2). test is true for a trial play from the settings
     * screen, which always shows the player screen.
     */
    public static void playAzan(Context context, Intent intent, int alarmIndex, boolean test) {
        if (alarmIndex == 1 || alarmIndex == 4 || alarmIndex == 7) {
            startPlayback(context, intent, alarmIndex, 2, test);
            return;
        }
        if (!reliablePlayback()) {
            Intent azan = new Intent(context, AzanActivity.class);
            azan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            azan.putExtra("CALL_MODE", 2);
            azan.putExtra("ALARM_INDEX", alarmIndex);
            context.startActivity(azan);
            return;
        }
        boolean showScreen = test || NotificationHelper.canPlayAzanSafely(context);
        Intent service = new Intent(context, PlaybackService.class);
        service.setAction("mobi.teldavex.SayAzan.playback.action.START");
        service.putExtra("PLAYBACK_TYPE", 1);
        service.putExtra("ALARM_INDEX", alarmIndex);
        service.putExtra("extra_suppress_full_screen_intent", !showScreen);
        ContextCompat.startForegroundService(context, service);
        if (showScreen) {
            Intent screen = new Intent(context, AzanFullScreenActivity.class);
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            screen.putExtra("ALARM_INDEX", alarmIndex);
            context.startActivity(screen);
        }
    }

    /**
     * Plays the recitation of callMode for alarmIndex. The extras of intent (the alarm's own) are
     * passed on; ALARM_INDEX and CALL_MODE are set after them.
     */
    public static void startPlayback(Context context, Intent intent, int alarmIndex, int callMode, boolean test) {
        if (!reliablePlayback()) {
            Intent player = new Intent(context, PlayerActivity.class);
            player.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null && intent.getExtras() != null) {
                player.putExtras(intent.getExtras());
            }
            player.putExtra("ALARM_INDEX", alarmIndex);
            player.putExtra("CALL_MODE", callMode);
            context.startActivity(player);
            return;
        }
        boolean showScreen = test || NotificationHelper.canPlayAzanSafely(context);
        Intent service = new Intent(context, PlaybackService.class);
        service.setAction("mobi.teldavex.SayAzan.playback.action.START");
        if (intent != null && intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        service.putExtra("PLAYBACK_TYPE", PlaybackService.TYPE_NONE);
        service.putExtra("ALARM_INDEX", alarmIndex);
        service.putExtra("CALL_MODE", callMode);
        service.putExtra("URI", getSoundUri(context, alarmIndex, callMode));
        service.putExtra("extra_suppress_full_screen_intent", !showScreen);
        ContextCompat.startForegroundService(context, service);
        if (showScreen) {
            Intent screen = new Intent(context, PlayerFullScreenActivity.class);
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            screen.putExtra("ALARM_INDEX", alarmIndex);
            screen.putExtra("CALL_MODE", callMode);
            context.startActivity(screen);
        }
    }

    /**
     * Opens the ringing screen of alarm, with the alarm's settings as extras. preview is true when
     * the settings screen tries the alarm out before saving it.
     */
    public static void showAlarm(Context context, Alarm alarm, boolean preview) {
        Intent screen = new Intent(context, reliablePlayback() ? AlarmFullScreenActivity.class : AlarmActivity.class);
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationHelper.putAlarmExtras(screen, alarm);
        // A doa or sura alarm plays its recitation instead; its narrator holds the doa id or sura.
        if (alarm.reminderBefore || alarm.autoDismiss) {
            // The player's notification names the alarm and, for a doa, the doa.
            screen.putExtra("REMINDER_TITLE", alarm.label);
            for (ScheduleEntry doa : getAzanSounds("ALARM", Alarmio.calendar)) {
                if (alarm.reminderBefore && String.valueOf(doa.id).equals(alarm.narrator)) screen.putExtra("CONTENT_TITLE", doa.title);
            }
            startPlayback(context, screen, Integer.parseInt(alarm.narrator), alarm.reminderBefore ? 5 : 6, preview);
            return;
        }
        context.startActivity(screen);
    }

    /**
     * URI of the azan chosen for alarmIndex (AZAN_URI + index): a bundled or downloaded sound, the
     * user's own file, or one of the sounds picked for random play.
     */
    public static String getAzanUri(int alarmIndex, Context context) {
        String value = Alarmio.prefs.getString("AZAN_URI" + alarmIndex,
                "android.resource://" + context.getPackageName() + "/raw/azan" + NotificationHelper.defaultOffsets[alarmIndex][4]);
        if ("random_azan".equals(value)) {
            Set<String> picked = Alarmio.prefs.getStringSet("RANDOM_AZANS" + alarmIndex, new HashSet<String>());
            if (picked.isEmpty()) {
                value = "azan" + NotificationHelper.defaultOffsets[alarmIndex][4];
            } else {
                String[] names = picked.toArray(new String[0]);
                value = names[new Random().nextInt(names.length)];
            }
        }
        return resolveSound(context, value);
    }

    /**
     * URI of the sound chosen for callMode at alarmIndex; "" when the mode has none.
     */
    public static String getSoundUri(Context context, int alarmIndex, int callMode) {
        String key;
        String folder = "sound";
        int col;
        switch (callMode) {
            case 0:
                key = "PLAYER_URI";
                col = 6;
                break;
            case 1:
                key = "PLAYER_AFTER_URI";
                col = 8;
                break;
            case 2:
                key = "PLAYER_SIMUL_URI";
                col = 9;
                break;
            case 3:
                key = "MAJLESI_URI";
                folder = "majlesi";
                col = 11;
                break;
            case 4:
                key = "PLAYER_AFTER2_URI";
                col = 13;
                break;
            case 5:
                // The after-prayer doas 11001 to 11006 are the sounds sound11_1 to sound11_6.
                return resolveSound(context, alarmIndex > 11000 && alarmIndex < 11007 ? "sound11_" + (alarmIndex - 11000) : "sound" + alarmIndex);
            case 6:
                return resolveSound(context, "forooghi" + alarmIndex);
            case 7:
                return resolveSound(context, Alarmio.prefs.getString("SALAVAT_KHAS_URI",
                        "android.resource://" + context.getPackageName() + "/raw/sound17"));
            default:
                return "";
        }
        if (alarmIndex < 0 || alarmIndex >= NotificationHelper.defaultOffsets.length) {
            return "";
        }
        String value = Alarmio.prefs.getString(key + alarmIndex,
                "android.resource://" + context.getPackageName() + "/raw/" + folder + NotificationHelper.defaultOffsets[alarmIndex][col]);
        String name = value.replace("android.resource://" + context.getPackageName() + "/raw/", "");
        // The weekday entries of the player list (sound70..76 and sound80..86) store their first
        // sound; the one for today is played.
        if ((name.equals("sound70") || name.equals("sound80")) && Alarmio.calendar != null) {
            value = name.substring(0, 6) + Alarmio.calendar.weekday;
        }
        return resolveSound(context, value);
    }

    /**
     * A stored sound as a playable URI. "custom_..." is the user's file copied beside the app data,
     * a bare or raw-resource name plays from the APK when bundled, else from the downloaded file.
     */
    private static String resolveSound(Context context, String value) {
        String rawPrefix = "android.resource://" + context.getPackageName() + "/raw/";
        String name = value.startsWith(rawPrefix) ? value.substring(rawPrefix.length()) : value;
        if (name.startsWith("custom_")) {
            return Uri.fromFile(new File(context.getApplicationInfo().dataDir + File.separatorChar + name + ".mp3")).toString();
        }
        if (name.contains("/") || name.contains(":")) {
            return value;
        }
        if (context.getResources().getIdentifier(name, "raw", context.getPackageName()) != 0) {
            return rawPrefix + name;
        }
        File downloaded = new File(AppUtils.getAudioPath(context, name));
        return downloaded.exists() ? Uri.fromFile(downloaded).toString() : rawPrefix + name;
    }

    /**
     * True when keyPrefix + "_" + alarmIndex is on, the day is not switched off, and remainMinutes
     * is within start and on a step boundary: start 30, step 10 fire at 30, 20, 10 and 0.
     */
    public static boolean isPeriodEnabled(String keyPrefix, int alarmIndex, int dayOfWeek, long remainMinutes,
                                          int start, int step, boolean enabledDefault) {
        return Alarmio.prefs.getBoolean(keyPrefix + "_" + alarmIndex, enabledDefault)
                && Alarmio.prefs.getBoolean(keyPrefix + "_" + alarmIndex + "_DAY_" + dayOfWeek, true)
                && remainMinutes <= start && remainMinutes % step == 0;
    }

    /**
     * Speaking clock of period slot period: a tone, the part of the day, the time and the chosen
     * dates, each as the narrator's clip name with its volume (-1 keeps the current volume).
     */
    public static void addPeriodicReminders(int period, AudioManager am, ArrayList<LabeledValue> sounds) {
        Calendar c = Calendar.getInstance();
        int min = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        PrayerDay day = new PrayerDay(c, Alarmio.prefs.getInt("ghamariOffset", 0), 0, 0, 0);
        if (Alarmio.prefs.getBoolean("PERIODIC_VIBRATE_" + period, false)) {
            myVibrate.vibrate();
        }
        String ntr = NotificationHelper.getNarratorPath(Alarmio.prefs.getInt("NARRATOR_" + period, 0));
        int tone = Alarmio.prefs.getInt("NOTIFICATION_" + period, 3);
        if (!Alarmio.prefs.getBoolean("SAY24", true)) {
            if (hour > 12) {
                hour = hour - 12;
            }
            if (hour == 0) {
                hour = 12;
            }
        }
        int vol = Alarmio.prefs.getInt("VOL_LEVEL_" + period, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 4);
        if (!Alarmio.prefs.getBoolean("AUTO_VOL_" + period, true)) {
            vol = -1;
        }
        if (tone > 0) {
            // The last NOTIFICATIONS entry is the user's own tone; the others are "ding" + n.
            if (tone != Alarmio.appContext.getResources().getStringArray(R.array.NOTIFICATIONS).length - 1) {
                sounds.add(new LabeledValue("ding" + tone, vol));
            } else if (!Alarmio.prefs.getString("NOTIFICATINS_TONE_" + period, "").equals("")) {
                sounds.add(new LabeledValue(Alarmio.prefs.getString("NOTIFICATINS_TONE_" + period, ""), vol));
            }
        }
        if (Alarmio.prefs.getBoolean("PERIODIC_DAYTIME_" + period, false)) {
            sounds.add(new LabeledValue(ntr + "a" + day.getTimeOfDayIndex(), vol));
        }
        if (Alarmio.prefs.getBoolean("PERIODIC_TIME_" + period, true)) {
            if (min == 0) {
                sounds.add(new LabeledValue(ntr + hour, vol));
            } else {
                sounds.add(new LabeledValue(ntr + hour + "_", vol));
                sounds.add(new LabeledValue(ntr + min + "m", vol));
            }
        }
        boolean shamsi = Alarmio.prefs.getBoolean("PERIODIC_SHMSI_" + period, false);
        boolean ghamari = Alarmio.prefs.getBoolean("PERIODIC_GHAMARI_" + period, false);
        boolean miladi = Alarmio.prefs.getBoolean("PERIODIC_MILADI_" + period, false);
        if (shamsi || ghamari || miladi) {
            if (Alarmio.prefs.getBoolean("Today", true)) {
                sounds.add(new LabeledValue(ntr + "x0", vol));
            }
            if (Alarmio.prefs.getBoolean("DayOfWeek", true)) {
                sounds.add(new LabeledValue(ntr + "w" + day.weekday, vol));
            }
            if (shamsi) {
                sounds.add(new LabeledValue(ntr + "d" + day.persianDay, vol));
                sounds.add(new LabeledValue(ntr + "s" + day.persianMonth, vol));
            }
            if (miladi) {
                if (shamsi) {
                    sounds.add(new LabeledValue(ntr + "x1", vol));
                }
                sounds.add(new LabeledValue(ntr + "d" + day.gregorianDay, vol));
                sounds.add(new LabeledValue(ntr + "j" + day.gregorianMonth, vol));
            }
            if (ghamari) {
                if (shamsi || miladi) {
                    sounds.add(new LabeledValue(ntr + "x2", vol));
                }
                sounds.add(new LabeledValue(ntr + "d" + day.lunarDay, vol));
                sounds.add(new LabeledValue(ntr + "q" + day.lunarMonth, vol));
            }
        }
    }

    /**
     * The zekr reminder ("ZEKRGOO_URI") when it is on, inside its START/STOP_TIME_ZEKR window and
     * on a PERIOD_ZEKR step. A minute of -1 forces it.
     */
    public static void addZekrReminder(Context context, int minute, AudioManager am, ArrayList<LabeledValue> sounds) {
        if (!Alarmio.prefs.getBoolean("ENABLE_ZEKR", false) || !inZekrTimeRange()) {
            return;
        }
        int step = AppUtils.getZekrPeriodMinutes();
        if (minute % step != 0 && minute != -1) {
            return;
        }
        Alarmio.prefs.edit().putInt("ALL_ZEKR_COUNT", Alarmio.prefs.getInt("ALL_ZEKR_COUNT", 0) + 1).apply();
        String rawPrefix = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/";
        String uri = Alarmio.prefs.getString("ZEKRGOO_URI", rawPrefix + "auto");
        if (uri.isEmpty()) {
            return;
        }
        if (uri.startsWith(rawPrefix)) {
            // "auto" is the day's zekr, "auto2" the main narrator's.
            uri = uri.substring(rawPrefix.length());
            PrayerDay day = Alarmio.calendar;
            int weekday = day != null ? day.weekday : 0;
            if (uri.equalsIgnoreCase("auto")) {
                uri = "z" + weekday;
            } else if (uri.equalsIgnoreCase("auto2")) {
                uri = NotificationHelper.getNarratorPath(Alarmio.prefs.getInt("NARRATOR_MAIN", 0)) + "zr" + weekday;
            }
        } else if (uri.startsWith("/")) {
            uri = Uri.fromFile(new File(uri)).toString();
        } else {
            // The user's own file: its name is stored, and the settings screen copied it to custom_zekr.mp3.
            uri = Uri.fromFile(new File(context.getApplicationInfo().dataDir, "custom_zekr.mp3")).toString();
        }
        int vol = Alarmio.prefs.getInt("VOL_LEVEL_ZEKR", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);
        sounds.add(new LabeledValue(uri, Alarmio.prefs.getBoolean("AUTO_VOL_ZEKR", true) ? vol : -1));
    }

    /** Whether now is inside the zekr hours (zero-padded "HH:mm"; a window may pass midnight). */
    private static boolean inZekrTimeRange() {
        Calendar c = Calendar.getInstance();
        String now = NotificationHelper.formatTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        if (!Alarmio.prefs.getBoolean("DAY_ZEKR" + (c.get(Calendar.DAY_OF_WEEK) % 7), true)) {
            return false;
        }
        String from = Alarmio.prefs.getString("START_TIME_ZEKR", "07:00");
        String until = Alarmio.prefs.getString("STOP_TIME_ZEKR", "22:00");
        if (from.equals(until)) {
            return true;
        }
        if (from.compareTo(until) < 0) {
            return now.compareTo(from) >= 0 && now.compareTo(until) <= 0;
        }
        return now.compareTo(from) >= 0 || now.compareTo(until) <= 0;
    }

    /**
     * A prepared player for a sound: an android.resource, content or file URI, a path, or a bare
     * name (its downloaded file, else the raw resource, else raw/sound_free). null on error.
     */
    public static MediaPlayer createMediaPlayer(String addr) {
        Context context = Alarmio.appContext;
        MediaPlayer player = null;
        AssetFileDescriptor afd = null;
        FileInputStream in = null;
        try {
            player = new MediaPlayer();
            if (addr.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
                afd = context.getContentResolver().openAssetFileDescriptor(Uri.parse(addr), "r");
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.prepare();
                return player;
            }
            if (addr.contains("content://") || addr.contains("file://") || addr.startsWith("/")) {
                player.setDataSource(context, Uri.parse(addr.startsWith("/") ? "file://" + addr : addr));
                player.prepare();
                return player;
            }
            File file = new File(AppUtils.getAudioPath(context, addr));
            if (file.exists()) {
                in = new FileInputStream(file);
                player.setDataSource(in.getFD());
                in.close();
                player.prepare();
                return player;
            }
            player.release();
            int resId = context.getResources().getIdentifier(addr, "raw", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier("sound_free", "raw", context.getPackageName());
            }
            return MediaPlayer.create(context, resId);
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) player.release();
            try {
                if (afd != null) afd.close();
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The supplications offered for mode: "TAQIB" the after-prayer ones, "LIST" the general list
     * (with entries for the lunar month and day of day), "ALARM" both. description is the sound
     * name and times[0] its length in seconds.
     */
    public static ArrayList<ScheduleEntry> getAzanSounds(String mode, PrayerDay day) {
        ArrayList<ScheduleEntry> doa = new ArrayList<>();
        if (mode.equals("TAQIB")||mode.equals("ALARM")){
            // Each entry gets an id, a title, secondary text that is empty here, a sound resource
            // name and a three-int array. In every entry in this method, only the first element of
            // that array is non-zero.
            doa.add(new ScheduleEntry(11,"يا مَنْ لا يَشْغَلُهُ سَمْعٌ عَنْ سَمْع ...","","sound11",new int[]{116,0,0}) );
            doa.add(new ScheduleEntry(11004,"اللّٰهُمَّ إنَّ مَغْفِرَتَكَ أَرْجَىٰ مِنْ عَمَلِى ...","","sound11_4",new int[]{90,0,0}) );
            doa.add(new ScheduleEntry(11005,"اللّٰهُمَّ أَنْتَ السَّلَامُ وَ مِنْكَ السَّلَامُ ...","","sound11_5", new int[]{254,0,0}) );

            // The after-prayer ids are not added in numeric order. The list order follows the
            // sequence of the adds, not the id.
            doa.add(new ScheduleEntry(11002,"سُبْحَانَ مَنْ لَايَعْتَدِى عَلىٰ أَهْلِ مَمْلَكَتِهِ ...","","sound11_2",new int[]{55,0,0}) );
            doa.add(new ScheduleEntry(11006,"رَضِيتُ بِاللّٰهِ رَبّا وَ بِمُحَمَّدٍ نَبِيّاً ...","","sound11_6",new int[]{122,0,0}) );

            doa.add(new ScheduleEntry(11003,"أُعِيذُ نَفْسِى وَ دِينِى وَ أَهْلِى ...","","sound11_3", new int[]{111,0,0}) );
            doa.add(new ScheduleEntry(11001,"لَا إلٰهَ إلّا اللّٰهُ إلٰهاً وَاحِداً ...","","sound11_1",new int[]{ 97,0,0}) );
        }

        // In ALARM mode this block appends after the after-prayer entries, so those seven come
        // first in the returned list. day must be non-null here, because every month check below
        // dereferences it.
        if (mode.equals("LIST")||mode.equals("ALARM")) {


            if (day.lunarMonth == 2) {
                doa.add(new ScheduleEntry(200, "دعای روزهای ماه صفر", "يَا شَدِيدَ الْقُوىٰ وَ يَا شَدِيدَ الْمِحالٍِ ...", "sound200",new int[]{64,0,0}));
                doa.add(new ScheduleEntry(201, "زیارت اربعین", "السَّلامُ عَلَىٰ وَلِيِّ اللّٰهِ وَ حَبِيبِهِ ...", "sound201",new int[]{528,0,0}));
            }

            if (day.lunarMonth == 7) {
                doa.add(new ScheduleEntry(700, "دعای روزهای ماه رجب", "يَا مَنْ أَرْجُوهُ لِكُلِّ خَيْرٍ ...", "sound700",new int[] {141,0,0}) );
                doa.add(new ScheduleEntry(701, "زیارت رجبیه", "الْحَمْدُ لِلّٰهِ الَّذِى أَشْهَدَنا مَشْهَدَ أَوْلِيائِهِ فِى رَجَبٍ ...", "sound701",new int[] {282,0,0}) );
                doa.add(new ScheduleEntry(702, "دعای امام سجاد علیه‌السلام", "يَا مَنْ يَمْلِكُ حَوائِجَ السَّائِلِينَ ...", "sound702",new int[] { 94,0,0}) );
                doa.add(new ScheduleEntry(703, "دعای امام صادق علیه‌السلام", "خابَ الْوافِدُونَ عَلَىٰ غَيْرِكَ ...", "sound703",new int[] {148,0,0}) );
                doa.add(new ScheduleEntry(704, "دعای دوم امام صادق علیه‌السلام", "اللّٰهُمَّ إِنِّى أَسْأَلُكَ صَبْرَ الشَّاكِرِينَ لَكَ ...", "sound704",new int[] {185,0,0}) );
                doa.add(new ScheduleEntry(705, "دعای مسجد صعصعه", "اللّٰهُمَّ يَا ذَا الْمِنَنِ السَّابِغَةِ ...", "sound705",new int[]{408,0,0}));
                doa.add(new ScheduleEntry(706, "توقیع امام زمان(عج) به محمد بن عثمان", "اللّٰهُمَّ إِنِّى أَسْأَلُكَ بِمَعانِى جَمِيعِ مَا يَدْعُوكََ ...", "sound706",new int[]{378,0,0}));
                doa.add(new ScheduleEntry(707, "توقیع امام زمان(عج) به شیخ ابوالقاسم", "اللّٰهُمَّ إِنِّى أَسْأَلُكَ بِالْمَوْلُودَيْنِ فِى رَجَبٍ ...", "sound707",new int[]{192,0,0}));
            }

            if (day.lunarMonth == 8) {
                doa.add(new ScheduleEntry(800, "صلوات شعبانیه", "اللّٰهُمَّ صَلِّ عَلىٰ مُحَمَّدٍ وَ آلِ مُحَمَّدٍ شَجَرَةِ النُّبُوَّةِ", "sound800",new int[] {348,0,0}) );
                doa.add(new ScheduleEntry(801, "مناجات شعبانیه", "اللّٰهُمَّ صَلِّ عَلىٰ مُحَمَّدٍ وَ آلِ مُحَمَّدٍ وَاسْمَعْ دُعائِى إذا دَعَوْتُكَِ", "sound801",new int[]{955,0,0}) );
            }


            if (day.lunarMonth == 9) {
                // This id and title depend on the day, and the sound name is built from it: day 5
                // gives "sound905". A sound must exist for every lunar day of month 9.
                doa.add(new ScheduleEntry(900, "دعای روز " + NumberClass.persianTh(day.lunarDay) + " ماه رمضان", "", "sound9" + PrayerDay.padTwoDigits(day.lunarDay),new int[]{30,0,0}));
                doa.add(new ScheduleEntry(952, "دعای یا علی یا عظیم", "", "sound952",new int[]{173,0,0}) );
                doa.add(new ScheduleEntry(950, "دعای اللهم ادخل علی اهل القبور", "", "sound950",new int[]{125,0,0}));
                doa.add(new ScheduleEntry(951, "دعای اللهم ارزقنی حج بیتک الحرام", "", "sound951",new int[] {149,0,0}));
                doa.add(new ScheduleEntry(955, "دعای افتتاح", "اللّٰهُمَّ إِنِّى أَفْتَتِحُ الثَّناءَ بِحَمْدِكَ ...", "sound955",new int[]{1265,0,0}));
                doa.add(new ScheduleEntry(953, "دعای ابوحمزه ثمالی", "إِلٰهِى لَاتُؤَدِّبْنِى بِعُقُوبَتِكَ، وَلَا تَمْكُرْ بِى فِى حِيلَتِكَ ...", "sound953",new int[]{3887,0,0}));
                // Id 1 sits among the 9xx ids but is added only in month 9. The same id and sound
                // name do not appear in the fixed part of the list.
                doa.add(new ScheduleEntry(1, "دعای سحر", "اللَّهُمَّ إنِّي أَسْأَلُكَ مِنْ بَهَائِكَ بِأَبْهَاهُ ...", "sound1",new int[]{867,0,0}));
            }

            // && binds tighter than ||, so this reads as (month 9 on day 29 or 30) or (month 10 on
            // day 1 or 2). On days 29 and 30 of month 9 this entry follows the month-9 block, and
            // in month 10 it appears on its own before the fixed entries.
            if (day.lunarMonth == 9 && (day.lunarDay == 29||day.lunarDay == 30) ||
                    day.lunarMonth == 10 && (day.lunarDay ==  1||day.lunarDay ==  2)) {
                doa.add(new ScheduleEntry(956, "دعای قنوت عید فطر", "اللّٰهُمَّ أَهْلَ الْكِبْرِياءِ وَالْعَظَمَةِ ...", "sound956",new int[]{88,0,0}));
            }

            // Covers days 1 through 10 of month 12. Day 11 and later get none of these three
            // entries.
            if (day.lunarMonth == 12 && day.lunarDay < 11) {
                doa.add(new ScheduleEntry(1201, "تهلیلات امیرالمومنین(ع)", "لَا إِلٰهَ إِلّا اللّٰهُ عَدَدَ اللَّيالِى وَالدُّهُورِ...", "sound1201",new int[]{119,0,0}));
                doa.add(new ScheduleEntry(1202, "پنج دعای حضرت عیسی(ع)", "أَشْهَدُ أَنْ لَاإِلٰهَ إِلّا اللّٰهُ وَحْدَهُ لَاشَرِيكَ لَهُ، لَهُ الْمُلْكُ وَ لَهُ الْحَمْد...", "sound1202",new int[]{160,0,0}));
                doa.add(new ScheduleEntry(1200, "دعای عرفه", "الْحَمْدُ لِلّٰهِ الَّذِى لَيْسَ لِقَضائِهِ دافِعٌ ...", "sound1200",new int[]{2478,0,0}));
            }

            // From here on the entries are added in every LIST and ALARM call, after any
            // month-specific ones. The order of the adds is the order callers receive.
            doa.add(new ScheduleEntry(19, "آیت الکرسی", "اللّهُ لاَ إلَهَ إلاَّ هُوَ الْحَیُّ الْقَیُّومُ ...", "sound19",new int[]{113,0,0}));
            doa.add(new ScheduleEntry(24, "دعای صبح و شام برای محافظت از بلا", "اللَّهُمَّ اجْعَلْنِي فِي دِرْعِكَ الْحَصِينَةِ", "sound24",new int[] { 70,0,0}));
            doa.add(new ScheduleEntry(39, "دعای نور حضرت زهرا(س)", "بِسْمِ اللّٰهِ النُّور ...", "sound39",new int[] {108,0,0}));
            doa.add(new ScheduleEntry(8, "دعای هفتم صحیفه سجادیه", "يَا مَنْ تُحَلُّ بِهِ عُقَدُ الْمَكَارِهِ ...", "sound8",new int[] {337,0,0}));
            doa.add(new ScheduleEntry(55, "دعای نصر (دعای چهاردهم صحیفه)", "يَا مَنْ لَا يَخْفَى عَلَيْهِ أَنْبَاءُ الْمُتَظَلِّمِينَ ...", "sound55",new int[] {318,0,0}));
            // Ids 55 and 59 share the first array value 318. The values are per-entry data and
            // need not be distinct.
            doa.add(new ScheduleEntry(59, "دعای باران (دعای نوزدهم صحیفه)", "اللَّهُمَّ اسْقِنَا الْغَيْث وَ انْشُرْ عَلَيْنَا رَحْمَتَكَِ ...", "sound59",new int[] {318,0,0}));

            doa.add(new ScheduleEntry(54, "دعا برای مدافعان مرزهای اسلام", "اللَّهُمَّ صَلِّ عَلَى مُحَمَّدٍ وَ آلِهِ وَ حَصِّنْ ثُغُورَ الْمُسْلِمِينَِ ...", "sound54",new int[] { 896,0,0}));
            doa.add(new ScheduleEntry(2, "حدیث شریف کساء", "عَنْ فاطِمَهَ الزَّهْراَّءِ عَلَیْهَا السَّلامُِ ...", "sound2",new int[] {886,0,0}));
            doa.add(new ScheduleEntry(13, "دعای توسل", "اللّٰهُمَّ إنِّى أَسْأَلُكَ وَ أَتَوَجَّهُ إلَيْكَ ...", "sound13",new int[] {974,0,0}));
            doa.add(new ScheduleEntry(16, "زیارت امین الله", "السَّلامُ عَلَيْكَ يَا أَمِينَ اللّٰهِ فِي أَرْضِهِ ...", "sound16",new int[] {517,0,0}));
            doa.add(new ScheduleEntry(43, "زیارت جامعه کبیره", "السَّلامُ عَلَيْكُمْ يَا أَهْلَ بَيْتِ النُّبُوَّةِ ...", "sound43",new int[] {1780,0,0}));
            doa.add(new ScheduleEntry(4, "زیارت عاشورا", "اَلسَّلاَمُ عَلَيْكَ يَا أَبَا عَبْدِ اللَّهِ ...", "sound4",new int[] {786,0,0}));
            doa.add(new ScheduleEntry(57, "دعای علقمه", "يَا اللّٰهُ يَا اللّٰهُ يَا اللّٰهُ، يَا مُجِيبَ دَعْوَةِ الْمُضْطَرِّينَ ...","sound57",new int[] {883,0,0}));
            doa.add(new ScheduleEntry(58, "زیارت وارث", "السَّلامُ عَلَيْكَ يَا وَارِثَ آدَمَ صَفْوَةِ اللّٰهِ ...", "sound58",new int[] {350,0,0}));
            doa.add(new ScheduleEntry(17, "صلوات خاصه امام رضا (ع)", "اللهّمَ صَلّ عَلی عَلی بنْ موسَی الرّضا المرتَضی ...", "sound17",new int[] {73,0,0}));
            doa.add(new ScheduleEntry(14, "دعای فرج امام زمان (عج)", "إلَهِی عَظُمَ الْبَلاءُ وَ بَرِحَ الْخَفَاء ...", "sound14",new int[] {221,0,0}));
            doa.add(new ScheduleEntry(15, "دعای سلامتی امام زمان (عج)", "اللَّهُمَ کُنْ لِوَلِیکَ الحُجَةِ بنِ الحَسَن ...", "sound15",new int[] { 88,0,0}));

            doa.add(new ScheduleEntry(5, "دعای عهد", "اللّٰهُمَّ رَبَّ النُّورِ الْعَظِيمِ ...", "sound5",new int[] {608,0,0}));
            doa.add(new ScheduleEntry(10, "زیارت آل یاسین", "سَلامٌ عَلَىٰ آلِ يس ...", "sound10",new int[] {1003,0,0}));
            doa.add(new ScheduleEntry(42, "دعای حضرت مهدی (عج)", "اللّٰهُمَّ ارْزُقْنا تَوْفِيقَ الطّاعَةِ ...", "sound42",new int[] {301,0,0}));
            doa.add(new ScheduleEntry(60, "دعای استغاثه به امام زمان (عج)", "سَلامُ اللّٰهِ الْكامِلُ التَّامُّ ِ ...", "sound60",new int[] {352,0,0}));
            doa.add(new ScheduleEntry(56, "صلوات ابوالحسن ضراب", "اللّٰهُمَّ صَلِّ عَلَىٰ مُحَمَّدٍ سَيِّدِ الْمُرْسَلِينَ ...", "sound56",new int[] {724,0,0}));
            doa.add(new ScheduleEntry(18, "مناجات امیرالمومنین(ع) در مسجد کوفه", "اللَّهُمَّ إنِّي أَسْأَلُكَ الْأَمَانَ ...", "sound18",new int[] {764,0,0}));
            doa.add(new ScheduleEntry(21, "دعای کمیل", "اللّٰهُمَّ إنِّى أَسْأَلُكَ بِرَحْمَتِكَ الَّتِى وَسِعَتْ كُلَّ شَىْء ...", "sound21",new int[] {1763,0,0}));
            doa.add(new ScheduleEntry(22, "دعای ندبه", "اللّٰهُمَّ لَكَ الْحَمْدُ عَلَىٰ مَا جَرىٰ بِهِ قَضاؤُكَ ...", "sound22",new int[] {1622,0,0}));
            doa.add(new ScheduleEntry(23, "دعای سمات", "اللّٰهُمَّ إنِّى أَسْأَلُكَ بِاسْمِكَ الْعَظِيمِ الْأَعْظَمِ الْأَعَزِّ الْأَجَلِّ الْأَكْرَم ...", "sound23",new int[] {1057,0,0}));
            doa.add(new ScheduleEntry(25, "دعای مجیر", "سُبْحانَكَ يَا اللّٰهُ، تَعالَيْتَ يَا رَحْمٰنُ، أَجِرْنا مِنَ النَّارِ يَا مُجِيرُ ...", "sound25",new int[] {1109,0,0}));
            doa.add(new ScheduleEntry(63, "دعای نادعلی", "نَادِ عَلِيّاً مَظْهَرَ الْعَجَائِبِ ...", "sound63",new int[] {240,0,0}));
            doa.add(new ScheduleEntry(954, "دعای جوشن کبیر", "سُبْحانَكَ يَا لَاإِلٰهَ إِلّا أَنْتَ، الْغَوْثَ الْغَوْثَ، خَلِّصْنا مِنَ النَّارِ يَا رَبّ ...", "sound954",new int[] {4289,0,0}));
        }
        return doa;
    }
}
