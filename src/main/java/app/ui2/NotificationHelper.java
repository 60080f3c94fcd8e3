/*
 * Holds the static helpers behind a prayer-time app's notifications, formatting and launchers. It
 * builds and posts the ongoing prayer-times and calendar notification, plus the daily Quran verse,
 * hadith, personal note and rating notifications. It also supplies small lookup tables, text and
 * time formatters, and launchers for pickers, maps, URLs and home-screen shortcuts. Most methods
 * read settings from the shared prefs object and date data from the shared calendar object
 * imported from the application class, so both must be ready before any call. Static fields such
 * as shareParts, currentVerse, previewViews and savedRingerVolume carry state from one call to the
 * next. Each notification kind posts under its own fixed id and channel, so posting again replaces
 * the earlier one.
 */
package app.ui2;

import static mobi.teldavex.SayAzan.Alarmio.appContext;
import static mobi.teldavex.SayAzan.Alarmio.calendar;
import static mobi.teldavex.SayAzan.Alarmio.prefs;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import app.azan.AppUtils;
import mobi.teldavex.SayAzan.cls.QuranStrings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.spinner.PersianTypefaceSpan;
import alarm.Alarm;
import de.PersianDate;
import de.PrayerDay;
import de.QuranVerse;
import de.StyledText;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.WidgetProviderDigital;
import mobi.teldavex.SayAzan.receivers.AlarmReceiver;
import mobi.teldavex.SayAzan.support.RateActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.AlarmUtils;

/**
 * Declared abstract and made only of static members, so callers use it without creating instances.
 */
public abstract class NotificationHelper {
    /**
     * True when either the prayer-times part or the calendar part of the ongoing notification is
     * switched on. Both settings default to on, so a fresh install gives true.
     * showPrayerNotification cancels id 123 on the same both-off condition.
     */
    public static boolean areNotificationsEnabled() {
        boolean showOwghat = prefs.getBoolean("SHOW_NOTI_OWGHAT", true);
        boolean showTaghvim = prefs.getBoolean("SHOW_NOTI_TAGHVIM", true);

        return (showOwghat || showTaghvim);

    }
    /**
     * Maps a picker index from 0 to 8 to a delay in milliseconds, e.g. index 6 gives 60000 and
     * index 8 gives 300000. Any other index, including a negative one, falls back to 1000.
     */
    public static int snoozeMillisFor(int index) {
        switch (index) {
            case 0: return 1000;
            case 1: return 2000;
            case 2: return 5000;
            case 3: return 10000;
            case 4: return 15000;
            case 5: return 30000;
            case 6: return 1 * 60000;
            case 7: return 2 * 60000;
            case 8: return 5 * 60000;
        }
        return 1000;
    }
    /**
     * Maps a picker index to a number of minutes, e.g. index 5 gives 10. Any index outside 0 to 7
     * falls back to 1.
     */
    public static int snoozeMinutesFor(int index) {
        switch (index) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5: return 10;
            case 6: return 20;
            case 7: return 10000;
        }
        return 1;
    }

    /**
     * Builds a Persian phrase for the weekdays stored under keys prefix+0 to prefix+6, where a
     * missing key counts as selected, optionally puts it into tv, and returns it. The rules run in
     * order and later ones overwrite earlier ones: a comma list, then a contiguous range, a single
     * day, two adjacent days, all seven days, and finally two fixed alternating patterns.
     */
    public static String bindRepeatDaysText(TextView tv, String prefix) {
        int count = 0;
        int first = -1;
        int last = 6;
        String result = "";

        // Collects the count, the first and last selected index, and a comma list. last starts at
        // 6 but is overwritten by the last selected day whenever any day is on.
        for (int i = 0; i < 7; i++) {
            if (prefs.getBoolean(prefix + i, true)) {
                count++;
                if (first == -1) first = i;
                last = i;
                result += Alarm.weekdayNames[i] + "، ";
            }
        }

        // Checks that every day between first and last is selected. For days 1, 2 and 3 the text
        // becomes a from-to range. Days 0 and 3 leave a gap at day 1 and keep the comma list.
        boolean hasClosedPeriod = true;
        for (int i = first; i <= last; i++) {
            if (!prefs.getBoolean(prefix + i, true)) {
                hasClosedPeriod = false;
                break;
            }
        }

        if (result.length() > 0) result = result.substring(0, result.length() - 2); // remove last ', '
        if (hasClosedPeriod) result = "از " + Alarm.weekdayNames[first] + " تا " + Alarm.weekdayNames[last];
        // A single selected day wins over the range text and gets the plural suffix after a
        // zero-width non-joiner.
        if (first == last) result = Alarm.weekdayNames[first] + "\u200cها";
        if (first == last - 1) result = Alarm.weekdayNames[first] + " و " + Alarm.weekdayNames[last];
        // With all seven days on, the fixed every-day phrase replaces everything built above.
        if (count == 7) result = "همه روزه";

        // Matches exactly days 0, 2 and 4 on with the rest off; the next check matches exactly
        // days 1, 3 and 5 on. These run last, so they override the range and pair texts.
        boolean onlyOddDays = prefs.getBoolean(prefix + "0", true) && !prefs.getBoolean(prefix + "1", true)
                && prefs.getBoolean(prefix + "2", true) && !prefs.getBoolean(prefix + "3", true)
                && prefs.getBoolean(prefix + "4", true) && !prefs.getBoolean(prefix + "5", true)
                && !prefs.getBoolean(prefix + "6", true);
        if (onlyOddDays) result = "روزهای زوج";

        boolean onlyEvenDays = !prefs.getBoolean(prefix + "0", true) && prefs.getBoolean(prefix + "1", true)
                && !prefs.getBoolean(prefix + "2", true) && prefs.getBoolean(prefix + "3", true)
                && !prefs.getBoolean(prefix + "4", true) && prefs.getBoolean(prefix + "5", true)
                && !prefs.getBoolean(prefix + "6", true);
        if (onlyEvenDays) result = "روزهای فرد";

        // The label is hidden when the result equals the every-day phrase, which happens when all
        // seven days are selected.
        if (tv != null) {
            tv.setText(result);
            tv.setVisibility(result.equals("همه روزه") ? View.GONE : View.VISIBLE);
        }
        
        return result;
    }
    /**
     * Reads the stored index into the TIME_ZONE string array and returns the offset in hours as a
     * float, so half-hour zones come out as fractions.
     */
    public static float getTimeZoneOffset() {
        int offsetIndex = prefs.getInt("TIME_ZONE", 17);
        String[] timeZones = appContext.getResources().getStringArray(R.array.TIME_ZONE);
        // Only the text before the first space is parsed, and it must have the form "HH:MM" with
        // its sign before or after it. For example, "03:30+" gives 3.5 and "04:30-" gives -4.5.
        // Index 17 is the default when no choice is stored.
        String timeZoneWithoutName = timeZones[offsetIndex].split(" ")[0];
        // The sign is stripped before splitting on ':' so Float.parseFloat sees only digits. The
        // sign is then applied to the sum of hours and minutes, so the minutes take the same sign
        // as the hours.
        boolean isNegative = false;
        if(timeZoneWithoutName.contains("-")) {
            timeZoneWithoutName = timeZoneWithoutName.replace("-", "");
            isNegative = true;
        } else if(timeZoneWithoutName.contains("+"))
            timeZoneWithoutName = timeZoneWithoutName.replace("+", "");
        String[] parts = timeZoneWithoutName.split(":");
        float hours = Float.parseFloat(parts[0]);
        float minutes = Float.parseFloat(parts[1]);
        float result = hours + (minutes / 60);
        return isNegative ? -result : result;
    }
    /**
     * Returns the package's version name with Persian digits and a leading space, ready to append
     * to a label. If the package lookup fails, the version stays an empty string.
     */
    public static String getAppVersionSuffix(Context ctx) {
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return " " + AppUtils.toPersianDigits(versionName);
    }
    public static final int[][] defaultOffsets = new int[][]{
            {10, 5, 5, 1, 1, 20, 1, 0, 55, 0, 5, 0, 10, 0},
            {30, 10, 15, 5, 1, 30, 5, 0, 0, 24, 5, 0, 10, 0},
            {5, 5, 10, 5, 3, 15, 2, 0, 14, 0, 2, 0, 10, 0},
            {10, 5, 5, 5, 0, 10, 0, 0, 15, 0, 5, 0, 10, 0},
            {10, 5, 30, 15, 0, 30, 12, 0, 12, 24, 5, 0, 10, 0},
            {10, 10, 5, 1, 2, 1, 53, 0, 11, 0, 6, 19, 10, 0},
            {5, 5, 5, 5, 0, 10, 0, 0, 15, 0, 5, 0, 10, 0},
            {10, 5, 30, 15, 0, 30, 18, 0, 0, 24, 5, 0, 10, 0},
            {1, 1, 1, 1, 0, 60, 7, 0, 0, 0, 5, 0, 10, 0},
    };
    /**
     * Holds a hadith entry split into fields, in the shape getHadithMessage returns.
     * showHadithNotification reads indexes 0 to 4, so it must hold at least five entries before
     * that call.
     */
    public static String[] shareParts;
    /** The expanded view of the last prayer notification built in the simple mode, for the settings preview. */
    public static RemoteViews previewViews;
    /**
     * Set by showQuranNotification to the verse or page it has just posted.
     */
    public static QuranVerse currentVerse;
    /**
     * Parallel to prayerTitleViewIds: index i means prayer i in both arrays. The same index is
     * passed to PrayerDay.getPrayerName and calendar.formatPrayerTime when the notification rows
     * are filled.
     */
    public static final int[] prayerTimeViewIds = new int[]{R.id.txtFajr, R.id.txtSunrise, R.id.txtDhuhr, R.id.txtAsr, R.id.txtSunset, R.id.txtMaghrib, R.id.txtIsha, R.id.txtMidnight};
    public static final int[] prayerTitleViewIds = new int[]{R.id.txtTitleFajr, R.id.txtTitleSunrise, R.id.txtTitleDhuhr, R.id.txtTitleAsr, R.id.txtTitleSunset, R.id.txtTitleMaghrib, R.id.txtTitleIsha, R.id.txtTitleMidnight};
    public static int lastState;
    /** The hijri calendar's offset in days (pref ghamariOffset), -2 to +2. */
    public static int spareCounter;
    /**
     * Nine rows of nine flags. showPrayerNotification reads column 3 of rows 0 to 7 as the default
     * for the SHOW_IN_NOTIF_ keys. With no stored choice, every prayer row shows except rows 3 and
     * 6.
     */
    public static final Boolean[][] defaultDayFlags = new Boolean[][]{
            new Boolean[]{true, true, false, true, false, true, false, false, false},
            new Boolean[]{false, false, true, true, false, false, false, false, false},
            new Boolean[]{true, true, false, true, false, true, false, false, false},
            new Boolean[]{false, false, false, false, false, false, false, false, false},
            new Boolean[]{false, false, false, true, false, false, false, false, false},
            new Boolean[]{true, true, false, true, true, true, false, true, false},
            new Boolean[]{false, false, false, false, false, false, false, false, false},
            new Boolean[]{false, false, false, true, false, false, false, false, false},
            new Boolean[]{true, true, true, true, false, false, false, false, false},
    };
    public static final Integer[] fontIds = new Integer[]{R.font.vazir_bold, R.font.lalezar, R.font.titr, R.font.sahel, R.font.sarvenaz, R.font.mj_titr_outline, R.font.mj_ojan, R.font.hekayat, R.font.naskh};
    public static final Integer[] fontPresets = new Integer[]{R.font.vazir, R.font.vazir_bold, R.font.nabi, R.font.parastoo, R.font.titr, R.font.sahel, R.font.taha, R.font.behdad, R.font.sarvenaz, R.font.rastin, R.font.hekayat, R.font.naskh};
    public static final int[][] themeColorIds = new int[][]{
            {R.color.colorThird, R.color.colorAccent, R.color.light_purple, R.color.light_purple},
            {R.color.colorThird, R.color.colorAccent, R.color.light_purple, R.color.light_purple},
            {R.color.colorMainText, R.color.holiday_red, R.color.light_purple, R.color.light_purple},
            {R.color.colorPrimaryDarkText, R.color.colorAccent, R.color.colorThird, R.color.colorAccent},
            {R.color.colorPrimaryDarkText, R.color.colorAccent, R.color.colorThird, R.color.colorAccent},
            {R.color.colorPlayerText, R.color.colorPlayerTr, R.color.colorSecond, R.color.colorPlayerHTr},
            {R.color.black, R.color.colorMonasebatBackground, R.color.white, R.color.colorGhamarBackground}
    };
    public static int savedIndex = 0;
    public static int bookmarkAye = 0;
    public static int bookmarkSurah = 0;
    public static int lastPosition = 0;
    public static final ArrayList pendingList = new ArrayList<>();


    /**
     * Converts dp to pixels using the horizontal physical dpi divided by 160, then rounds. For
     * example, with an xdpi of 320, 10 dp gives 20.0.
     */
    public static float dpToPx(float dp) {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    /**
     * Picks one hadith per UTC day: the days since the epoch modulo the array length. For example,
     * day 20000 with 365 entries gives entry 290. The entry changes at UTC midnight rather than
     * local midnight, and it is split on '$' into its fields.
     */
    public static String[] getHadithMessage(Context ctx) {
        int dayId = (int) (new Date().getTime() / 86400000L);
        String[] repList = ctx.getResources().getStringArray(R.array.hadith);
        return repList[dayId % repList.length].split("\\$");
    }
    /**
     * Posts the daily hadith under id 126 on the HADITH channel, built from shareParts, which must
     * already hold five fields. smallText is the text shown in the notification. longText, with
     * the app's sign-off and link appended, is the text the share action sends.
     */
    public static void showHadithNotification(Context ctx) {
        String smallText = "🔹" + shareParts[1].trim() + "\n🔹" + shareParts[2].trim() + " " + shareParts[3].trim() + "(" + AppUtils.toPersianDigits(shareParts[4].trim() + ")");
        String longText = "📖 " + shareParts[0].trim() + shareParts[1].trim()
                + "\n\n📜 " + shareParts[2].trim() + shareParts[3].trim()
                + "\n📚 " + AppUtils.toPersianDigits(shareParts[4].trim())
                + "\n\n📱" + "اذانگو، همراه لحظه‌های معنوی شما"
                + "\n🔗 eitaa.com/example_channel";
        
        // The share PendingIntent uses request code 126 with FLAG_UPDATE_CURRENT. A later post
        // therefore replaces the extra text in the existing PendingIntent instead of leaving the
        // old message attached.
        Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
        shareIntent2.setType("text/plain");
        shareIntent2.putExtra(Intent.EXTRA_TEXT, longText);
        PendingIntent shareIntent = PendingIntent.getActivity(ctx, 126,
                shareIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(ctx, "HADITH");
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle("کلام نور");
        mBuilder.setContentText(smallText);

        mBuilder.addAction(0, "اشتراک گذاری", shareIntent);

        mBuilder.setColor(
                androidx.core.content.ContextCompat.getColor(ctx, R.color.colorPrimaryDarkText));

        androidx.core.app.NotificationCompat.BigTextStyle bigText = new androidx.core.app.NotificationCompat.BigTextStyle();

        mBuilder.setStyle(bigText);
        // Priority -1 is the low level that devices below Android 8 use; from Android 8 on, the
        // channel importance governs instead.
        mBuilder.setPriority(-1);
        mBuilder.setOngoing(false);
        mBuilder.setDefaults(androidx.core.app.NotificationCompat.DEFAULT_ALL);
        mBuilder.setColorized(true);
        mBuilder.setAutoCancel(false);

        // Channels exist only from API 26. Creating one with an id that already exists is allowed
        // and updates its name and description, so this runs on every post.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "HADITH", "کلام نور", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("نمایش حدیث روز در نوار اعلان");
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        androidx.core.app.NotificationManagerCompat mNotificationManager = androidx.core.app.NotificationManagerCompat.from(ctx);
        mNotificationManager.notify(126, mBuilder.build());
    }
    /**
     * Copies every Alarm field into the intent under a fixed string key, and the reader of the
     * intent must use the same keys. A null ringtone URI is sent as an empty string, so the
     * alarmTone extra is a String in both cases.
     */
    public static void putAlarmExtras(Intent resultIntent, Alarm alarm) {
        resultIntent.putExtra("id", alarm.createdAt);
        resultIntent.putExtra("name", alarm.label);
        resultIntent.putExtra("timeHour", alarm.hour);
        resultIntent.putExtra("timeMinute", alarm.minute);
        resultIntent.putExtra("alarmTone", alarm.ringtoneUri == null ? "" : alarm.ringtoneUri.toString());
        resultIntent.putExtra("repeatWeekly", alarm.exact);
        resultIntent.putExtra("days", alarm.daysToString());
        resultIntent.putExtra("vibrate", alarm.active);
        resultIntent.putExtra("showOrder", alarm.volume);
        resultIntent.putExtra("date", alarm.dateText);
        resultIntent.putExtra("repeatType", alarm.repeatMode);
        resultIntent.putExtra("narrator", alarm.narrator);
        resultIntent.putExtra("repeat", alarm.repeatCount);
        resultIntent.putExtra("delay", alarm.delayMinutes);
        resultIntent.putExtra("toneNarrate", alarm.fadeIn);
        resultIntent.putExtra("snooze", alarm.puzzleRequired);
        resultIntent.putExtra("snoozeTime", alarm.snoozeMinutes);
        resultIntent.putExtra("vol", alarm.alarmVolume);
        resultIntent.putExtra("backVol", alarm.snoozeVolume);
        resultIntent.putExtra("autoVol", alarm.speak);
        resultIntent.putExtra("flash", alarm.ringDurationSeconds);
        resultIntent.putExtra("disableNext", alarm.showNotification);
        resultIntent.putExtra("playInSilent", alarm.keepScreenOn);
        resultIntent.putExtra("incVol", alarm.ringtoneEnabled);
        resultIntent.putExtra("playVoice", alarm.prayerReminder);
        resultIntent.putExtra("sayTime", alarm.skipNext);
        resultIntent.putExtra("playDoa", alarm.reminderBefore);
        resultIntent.putExtra("playQuran", alarm.autoDismiss);
    }
    /**
     * Adds a home-screen shortcut that launches receiver with tempAlarmId as its intent data. When
     * alarmTone is given, the intent also carries the tone and ALARM_INDEX -1.
     */
    public static void createAlarmShortcut(Activity activity, String alarmName, String alarmTone, String tempAlarmId, int iconId, Class<?> receiver) {
        Intent intent = new Intent(activity, receiver);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setData(Uri.parse(tempAlarmId));
        if (alarmTone != null) {
            intent.putExtra("TONE", alarmTone);
            intent.putExtra("ALARM_INDEX", -1);
        }
        intent.setAction(Intent.ACTION_MAIN);

        // Pinning needs launcher support. The ShortcutInfo uses tempAlarmId as its id, so pinning
        // again with the same id refers to the same shortcut.
        if (androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            androidx.core.content.pm.ShortcutInfoCompat.Builder builder = new androidx.core.content.pm.ShortcutInfoCompat.Builder(activity, tempAlarmId);
            builder.setShortLabel(alarmName);
            builder.setIcon(IconCompat.createWithResource(activity, iconId));
            builder.setIntent(intent);
            androidx.core.content.pm.ShortcutManagerCompat.requestPinShortcut(activity, builder.build(), null);
        } else {
            // Fallback path that uses the legacy INSTALL_SHORTCUT broadcast. Its launch intent
            // carries the tone extras but not tempAlarmId as data, and it adds CLEAR_TOP and
            // NEW_TASK.
            Intent shortcutParentIntent = new Intent(activity, receiver);
            shortcutParentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shortcutParentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent introduceIntent = new Intent();
            introduceIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutParentIntent);
            introduceIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, alarmName);
            introduceIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconId));
            if (alarmTone != null) {
                shortcutParentIntent.putExtra("TONE", alarmTone);
                shortcutParentIntent.putExtra("ALARM_INDEX", -1);
            }
            introduceIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            activity.sendBroadcast(introduceIntent);
        }
        // The toast appears in both branches right after the request is made, before the launcher
        // or the user has accepted it.
        PersianTypefaceSpan.showShortToast("میانبر در صفحه اصلی قرار گرفت");
    }
    /**
     * True only when the Quran method is 2 and the stored surah number lies between 1 and 114. If
     * the key is missing, the stored value falls back to the static bookmarkSurah.
     */
    public static boolean isBookmarkValid() {
        int surahIndex = prefs.getInt("BookmarkSure", bookmarkSurah);
        return prefs.getInt("QURAN_METHOD", 0) == 2 && surahIndex >= 1 && surahIndex <= 114;
    }
    /**
     * Picks the day's verse or page through pickQuranPage, stores it in currentVerse, and posts it
     * under id 125 with three actions: open it in QuranActivity, open an online commentary page,
     * and share it. Page mode is QURAN_METHOD 1. In page mode the label describes the page;
     * otherwise it names the surah and verse.
     */
    public static void showQuranNotification(Context ctx) {
        currentVerse = pickQuranPage(ctx);
        boolean page = prefs.getInt("QURAN_METHOD", 0) == 1;
        isBookmarkValid();
        Intent openIntent = new Intent(ctx, QuranActivity.class);

        // The verse number is left out when ayeNumber is 0 or less. surahNames is indexed from 0,
        // so surah 1 reads entry 0.
        String readText = AppUtils.toPersianDigits(page ? AppUtils.getPageDescription(currentVerse.page)
                : "سوره " + QuranVerse.surahNames[currentVerse.surah - 1] + (currentVerse.ayeNumber > 0 ? " آیه " + currentVerse.ayeNumber : ""));

        // ===============================
        // ########/ ✨ پیام کوتاه ،اعلان / ##
        // ===============================
        String shortMsg = "🔹" + AlarmUtils.buildShortPreview(ctx, currentVerse, page) + " (" + readText + ")" + "\n🔹" + AlarmUtils.buildVerseSnippet(ctx, currentVerse, page);

        // ===============================
        // ########/ ✨ پیام طولانی ،اشتراک / ##
        // ===============================
        String longMsg = AlarmUtils.buildShareMessage(ctx, currentVerse, page);

        // ALARM_INDEX -1 and TONE 'forooghi' plus the surah number are the same extras
        // playQuranAye sends. DAILY_PAGE is added only in page mode.
        openIntent.putExtra("ALARM_INDEX", -1);
        openIntent.putExtra("TONE", "forooghi" + currentVerse.surah);
        openIntent.putExtra("AYE", currentVerse.ayeNumber);
        openIntent.putExtra("PLAY_DAILY_PAGE", page);
        if (page) openIntent.putExtra("DAILY_PAGE", currentVerse.page);

        // TaskStackBuilder adds the parent activities declared for QuranActivity, so pressing back
        // from it leads into the app rather than out of it.
        androidx.core.app.TaskStackBuilder builderOpen = androidx.core.app.TaskStackBuilder.create(ctx);
        builderOpen.addNextIntentWithParentStack(openIntent);
        PendingIntent openPendingIntent = builderOpen.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // ===============================
        // ########/ ✨ تفسیر / ##
        // ===============================
        Intent commentaryIntent = new Intent(Intent.ACTION_VIEW);
        // Math.max keeps the verse part of the link at 1 or more when ayeNumber is 0, so the link
        // never points at verse 0.
        commentaryIntent.setData(Uri.parse("https://quran.inoor.ir/fa/ayah/" + currentVerse.surah + "/" + Math.max(1, currentVerse.ayeNumber) + "/commentary"));

        androidx.core.app.TaskStackBuilder builderComm = androidx.core.app.TaskStackBuilder.create(ctx);
        builderComm.addNextIntentWithParentStack(commentaryIntent);
        // Both task stacks use request code 0, but their intents differ in component and action,
        // so the system keeps them as two separate PendingIntents.
        PendingIntent commentaryPendingIntent = builderComm.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // ===============================
        // ########/ ✨  اشتراک / ##
        // ===============================
        Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
        shareIntent2.setType("text/plain");
        shareIntent2.putExtra(Intent.EXTRA_TEXT, longMsg);
        PendingIntent shareIntent = PendingIntent.getActivity(ctx, 125,
                shareIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // ===============================
        // ########/ ✨ نمایش اعلان /##
        // ===============================
        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(ctx, "QURAN");
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle("هر روز با قرآن");
        mBuilder.setContentText(shortMsg);

        mBuilder.setColor(
                androidx.core.content.ContextCompat.getColor(ctx, R.color.colorPrimaryDarkText));

        androidx.core.app.NotificationCompat.BigTextStyle bigText = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigText.bigText(shortMsg);

        mBuilder.setStyle(bigText);
        mBuilder.setPriority(-1);
        mBuilder.setContentIntent(openPendingIntent);
        mBuilder.setOngoing(false);
        mBuilder.setSound(null);
        mBuilder.setDefaults(androidx.core.app.NotificationCompat.DEFAULT_ALL);
        mBuilder.addAction(0, "نمایش", openPendingIntent);
        mBuilder.addAction(0, "تفسیر", commentaryPendingIntent);
        mBuilder.addAction(0, "اشتراک گذاری", shareIntent);
        mBuilder.setColorized(true);
        mBuilder.setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "QURAN", "هر روز با قرآن", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("نمایش قرآن روزانه در نوار اعلان");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Bubble settings on channels exist only from API 29, hence the nested version check.
            if (Build.VERSION.SDK_INT >= 29) {
                BubbleUtils.enableBubbles(notificationChannel);
            }
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        androidx.core.app.NotificationManagerCompat mNotificationManager = androidx.core.app.NotificationManagerCompat.from(ctx);
        mNotificationManager.notify(125, mBuilder.build());

    }
    /**
     * Looks up QURAN_READ_DAY_ plus a weekday index; a day with no stored value counts as a
     * reading day.
     */
    public static boolean isQuranReadDay(Calendar target) {
        int day = target.get(Calendar.DAY_OF_WEEK) % 7; // 0=SAT, 1=SUN, ..., 6=FRI
        return prefs.getBoolean("QURAN_READ_DAY_" + day, true);
    }
    /**
     * Counts the enabled reading days from the stored start date through today, both ends
     * included. Both dates are compared at midnight, so the time of day does not matter. With all
     * days enabled and a start three days ago it returns 4. A start date after today counts 0,
     * which Math.max lifts to 1.
     */
    public static int countQuranReadDays() {
        PersianDate start = PersianDate.parse(prefs.getString("QURAN_START_DATE", ""));
        // When PersianDate.parse returns null, for a missing or empty setting, a fixed default
        // start date is used instead.
        if (start == null)
            start = new PersianDate(1404, 12, 11);

        Calendar end = PersianDate.toCalendar(start);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        int count = 0;
        Calendar current = (Calendar) end.clone();
        // Steps one calendar day at a time, so the loop runs once per day since the start date.
        while (!current.after(today)) {
            if (isQuranReadDay(current)) count++;
            current.add(Calendar.DAY_OF_YEAR, 1);
        }
        return Math.max(1, count);
    }
    /**
     * Returns the signed number of calendar days from start to end after dropping the time of day.
     * Monday 23:00 to Wednesday 01:00 gives 2, and the reverse gives -2. Stepping with
     * Calendar.add instead of dividing milliseconds keeps the count right across daylight-saving
     * shifts, where a day lasts 23 or 25 hours.
     */
    public static long daysBetween(Date start, Date end) {
        // بریدن ساعت‌ها تا فقط روز بماند
        Calendar startCal = truncateToDay(start);
        Calendar endCal = truncateToDay(end);

        long days = 0;
        if (startCal.getTimeInMillis() < endCal.getTimeInMillis()) {
            while (startCal.before(endCal)) {
                startCal.add(Calendar.DATE, 1);
                days++;
            }
        } else {
            while (startCal.after(endCal)) {
                startCal.add(Calendar.DATE, -1);
                days--; // چون عقب برگشته‌ایم
            }
        }
        return days;
    }
    /**
     * Returns a new Calendar, in the default time zone, set to midnight at the start of the given
     * date's day.
     */
    public static Calendar truncateToDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
    /**
     * Chooses today's verse. Method 2 returns the bookmarked verse when the stored surah and index
     * are valid; otherwise it falls through to the daily choice used by the other methods. The
     * bookmark path returns a copy whose index field is set to ayeIndex.
     */
    public static QuranVerse pickQuranPage(Context ctx) {
        int qm = prefs.getInt("QURAN_METHOD", 0);

        // اولویت 1: آیه نشان‌گذاری‌شده
        if (qm == 2) {
            int surahIndex = prefs.getInt("BookmarkSure", bookmarkSurah);
            int ayeIndex = prefs.getInt("BookmarkAye", bookmarkAye);
            // ayeIndex is a 0-based index into the loaded surah list, checked against its size. An
            // out-of-range value silently drops to the daily choice below.
            if (surahIndex >= 1 && surahIndex <= 114) {
                ArrayList<QuranVerse> surah = new ArrayList<QuranVerse>();
                AppUtils.loadSurah("forooghi" + surahIndex, surah);
                if (ayeIndex >= 0 && ayeIndex < surah.size()) {
                    QuranVerse theVerse = surah.get(ayeIndex);
                    return new QuranVerse(theVerse.ayeNumber, theVerse.text, theVerse.translation, theVerse.surah, ayeIndex, theVerse.juz, theVerse.page, theVerse.times);
                }
            }
        }

        // اولویت 2: صفحه یا آیه روزانه
        String pageRef;
        // Method 1 moves through the 604 pages in order, one per counted reading day. The index is
        // count - 1, so day 1 gives page 1 and day 605 wraps back to page 1. Math.floorMod keeps
        // the index between 0 and 603.
        if (qm == 1) {
            int index = countQuranReadDays() - 1;
            pageRef = AppUtils.getPageKey(Math.floorMod(index, 604) + 1);
        } else {
            // Every other method takes the UTC day number modulo 377 as an index into
            // QuranStrings.Const. The verse therefore changes at UTC midnight and repeats every
            // 377 days.
            int day = (int) (new Date().getTime() / 86400000);
            pageRef = QuranStrings.Const[Math.floorMod(day, 377)];
        }

        // Both sources must yield text in the form 'surah:verse'; the two parts are parsed as
        // integers and passed to AlarmUtils.getVerse.
        String[] parts = pageRef.split(":");
        int surah = Integer.parseInt(parts[0]);
        int aye = Integer.parseInt(parts[1]);

        return AlarmUtils.getVerse(ctx, surah, aye);
    }
    /**
     * Copies the content at uri into a file named fileName in the app's data directory, in
     * 4096-byte chunks, overwriting any file of that name. A null stream returns quietly. Any
     * IOException, including a failure to open the uri or create the file, is logged and shown as
     * a short toast.
     */
    public static void copyUriToFile(Context ctx, Uri uri, String fileName) {
        try {
            InputStream input = ctx.getContentResolver().openInputStream(uri);
            if (input == null) return;

            String targetPath = ctx.getApplicationInfo().dataDir + File.separatorChar + fileName;
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(targetPath);
                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } finally {
                // The nested finally closes the input first and still closes the output even if
                // closing the input throws.
                try {
                    input.close();
                } finally {
                    if (output != null) output.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ctx, "خطا در کپی فایل", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reports whether the device is interactive. API 20 and later use isInteractive; older
     * versions call the deprecated isScreenOn through reflection. A missing PowerManager or a
     * reflection failure reports false.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager == null) {
            Log.e("ScreenStateHelper", "PowerManager is null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            // Fallback for older versions (API < 20)
            //noinspection deprecation
            try {
                return (boolean) PowerManager.class.getMethod("isScreenOn").invoke(powerManager);
            } catch (Exception ex) {
                Log.e("ScreenStateHelper", "cannot check whether screen is on", ex);
            }
        }

        return false;
    }
    /**
     * Apart from a null context, which gives false, it returns false only when both settings are
     * on, the screen is on and the keyguard is not locked. Every other case returns true,
     * including a screen that is off or a locked screen.
     */
    public static boolean canPlayAzanSafely(Context context) {
        if (context == null) return false;

        boolean recommended = prefs.getBoolean("USE_RELIABLE_AZAN_PLAYBACK", true);
        boolean suppressWhenInUse = prefs.getBoolean("SUPPRESS_PLAYBACK_ACTIVITY_WHEN_IN_USE", false);

        if (recommended && suppressWhenInUse) {
            boolean isScreenOn = isScreenOn(context);

            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            boolean isLocked = false;
            // The lock check runs only from API 23. Below that, isLocked stays false, so with both
            // settings on a lit screen always gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isLocked = keyguardManager != null && keyguardManager.isKeyguardLocked();
            }

            return !isScreenOn || isLocked;
        } else {
            return true;
        }
    }
    /**
     * silent=true saves the ring stream volume in savedRingerVolume and then switches to vibrate.
     * silent=false switches back to normal and restores the saved volume. If nothing was saved
     * (-1), it sets half the maximum, e.g. 3 when the maximum is 7. Without policy access on API
     * 23 and later it does nothing.
     */
    public static void setRingerSilent(boolean silent) {
        if (canChangeRingerMode()) {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            if (silent) {
                // The volume is read before the mode change, so the saved value is the one in
                // effect before silencing.
                savedRingerVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // savedRingerVolume is not reset here, so a second unsilence without a new silence
                // restores the same value. It lives only in memory and is -1 again after a process
                // restart.
                if (savedRingerVolume != -1)
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingerVolume, 0);
                else
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, 0);
            }
        }
    }
    /**
     * Below API 23 there is no policy access to grant, so it returns true. From API 23 on, the
     * user must have granted notification policy access.
     */
    public static boolean canChangeRingerMode() {
        NotificationManager n = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return (Build.VERSION.SDK_INT < 23) || (Build.VERSION.SDK_INT >= 23 && n.isNotificationPolicyAccessGranted());
    }
    public static int savedRingerVolume = -1;
    /**
     * Opens the system screen for granting notification policy access when it is missing; the
     * result returns to act's onActivityResult with request code 700. Below API 23, or when access
     * is already granted, it does nothing.
     */
    public static void checkNotificationPolicy(Activity act) {
        NotificationManager n = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 23 && !n.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            act.startActivityForResult(intent, 700);
        }
    }
    /**
     * Formats milliseconds as Persian days, hours and minutes joined with 'and', dropping seconds
     * and any zero part, each part ending in a space. For example, 90061000 ms (1 day, 1 h, 1 min,
     * 1 s) gives 1 day and 1 hour and 1 minute. Anything under one minute gives an empty string.
     */
    public static String formatDuration(long durationMillis) {
        long second = (durationMillis / 1000) % 60;
        long minute = (durationMillis / (1000 * 60)) % 60;
        long hour = (durationMillis / (1000 * 60 * 60)) % 24;
        long day = (durationMillis / (1000 * 60 * 60 * 24));

        String result = "";
        
        if (day != 0) {
            result = day + " روز ";
            if (hour != 0 || minute != 0) result += "و ";
        }

        result += hour != 0 ? hour + " ساعت " : "";

        if (minute != 0) {
            if (hour == 0)
                result += minute + " دقیقه ";
            else
                result += "و " + minute + " دقیقه ";
        }

        return AppUtils.toPersianDigits(result);
    }
    /**
     * Posts noteBody under id 127 on the NOTE channel, so each call replaces the previous note
     * notification. No content intent is set, so tapping the notification opens nothing.
     */
    public static void showNoteNotification(Context ctx, String noteBody) {
        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(ctx, "NOTE");
        mBuilder.setSmallIcon(R.drawable.icon3);
        mBuilder.setContentTitle("رویدادهای شخصی امروز");
        mBuilder.setContentText(noteBody);
        mBuilder.setColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.colorPrimaryDarkText));

        androidx.core.app.NotificationCompat.BigTextStyle bigText = new androidx.core.app.NotificationCompat.BigTextStyle();

        mBuilder.setStyle(bigText);
        mBuilder.setPriority(-1);
        mBuilder.setOngoing(false);
        mBuilder.setSound(null);
        mBuilder.setDefaults(androidx.core.app.NotificationCompat.DEFAULT_ALL);
        mBuilder.setColorized(true);
        mBuilder.setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "NOTE", "رویدادهای شخصی", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("نمایش رویدادهای شخصی در نوار اعلان");
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        androidx.core.app.NotificationManagerCompat mNotificationManager = androidx.core.app.NotificationManagerCompat.from(ctx);
        mNotificationManager.notify(127, mBuilder.build());
    }
    /**
     * Ten hex colors. showPrayerNotification picks one by the next alarm's ringDurationSeconds and
     * inserts CC after '#', turning e.g. '#718093' into '#CC718093', which is about 80% opaque.
     */
    public static final String[] noteColors = new String[]{"#718093", "#8e44ad", "#2980b9", "#33b6e5", "#44bd32", "#99cc00", "#f1c40f", "#e67e22", "#c0392b", "#ff4081"};
    /**
     * Posts the rating request under id 300 on a high-importance channel. Tapping it opens
     * RateActivity, and CLEAR_TOP with SINGLE_TOP reuses an instance already on top. The
     * PendingIntent is marked immutable only from API 30.
     */
    public static void showStarNotification(Context ctx) {
        Intent notificationIntent = new Intent(ctx, RateActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_IMMUTABLE : 0);

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(ctx, "STAR");
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setTicker("با اذانگو هیچگاه نماز اول وقت را فراموش نکنید");
        mBuilder.setContentTitle("با امتیاز و ستاره از اذانگو حمایت کنید");
        mBuilder.setColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.colorPrimaryDarkText));
        mBuilder.setPriority(-1);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOngoing(false);
        mBuilder.setSound(null);
        mBuilder.setDefaults(androidx.core.app.NotificationCompat.DEFAULT_ALL);
        mBuilder.setColorized(true);
        mBuilder.setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("STAR",
                    "پیامهای برنامه", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("پیامهای عمومی اذانگو");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (Build.VERSION.SDK_INT >= 29) {
                BubbleUtils.enableBubbles(notificationChannel);
            }
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        androidx.core.app.NotificationManagerCompat mNotificationManager = androidx.core.app.NotificationManagerCompat.from(ctx);
        mNotificationManager.notify(300, mBuilder.build());
    }
    /** Posts the prayer notification again and refreshes the widget, after a time or setting changed. */
    public static void refreshAlarms(Context context) {
        showPrayerNotification(context);
    }
    /**
     * Builds the ongoing notification with id 123. It holds prayer times, the time left to the
     * next prayer, the date in three calendars, the day's description and the next alarm. In
     * simple mode (NOTIFICATION_MODE 1) the two RemoteViews serve directly as the collapsed and
     * expanded views. In the other mode the expanded layout is drawn into a bitmap and shown with
     * BigPictureStyle. With both parts off, id 123 is cancelled instead.
     */
    public static void showPrayerNotification(Context context) {

        boolean showOwghatNoti = prefs.getBoolean("SHOW_NOTI_OWGHAT", true);
        boolean showTaghvimNoti = prefs.getBoolean("SHOW_NOTI_TAGHVIM", true);
        boolean showAlerm = prefs.getBoolean("SHOW_NOTI_ALARM", true);
        boolean showMonasebat = prefs.getBoolean("SHOW_NOTI_MONASEBAT", true);
        boolean showZekr = prefs.getBoolean("SHOW_NOTI_ZEKR", false);
        boolean isSimperNoti = prefs.getInt("NOTIFICATION_MODE", 1) == 1;

        // Without the notification permission the widget and the main screen's status views are
        // refreshed. Nothing is posted or cancelled.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Intent widgetIntent = new Intent(context, WidgetProviderDigital.class);
            widgetIntent.setAction("mobi.teldavex.SayAzan.WIDGET_UPDATE");
            context.sendBroadcast(widgetIntent);
            if (MainDayActivity.silentPanel != null) MainDayActivity.refreshStatusViews(context);
            return;

        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (!showOwghatNoti && !showTaghvimNoti) mNotificationManager.cancel(123);
        else {
            // Stored sizes are offsets added to a base. With the default of 6, most sizes become
            // 16 and the day-description size becomes 12.
            int remainFontSize = prefs.getInt("NOTIF_FONT_REMAIN", 6) + 10;
            int owghatFontSize = prefs.getInt("NOTIF_FONT_OWGHAT", 6) + 10;
            int taghvimFontSize = prefs.getInt("NOTIF_FONT_TAGHVIM", 6) + 10;
            int monasebatFontSize = prefs.getInt("NOTIF_FONT_MONASEBAT", 6) + 6;
            int persianFontSize = prefs.getInt("NOTIF_FONT_ALARM", 6) + 10;
            int textForeground = prefs.getInt("NOTIFICATION_COLOR_TEXT_OWGHAT", androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimaryDarkText));
            int textAccent = prefs.getInt("NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT", androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            int backgroundColor = prefs.getInt("NOTIFICATION_COLOR_BACKGROUND_OWGHAT", androidx.core.content.ContextCompat.getColor(context, R.color.colorNotificationBackground));
            // An alpha byte of 00 marks a fully transparent background; for example, 0x00FFFFFF
            // formats as '#00FFFFFF'. In that case the panel keeps the background its layout
            // defines.
            String hexColor = String.format("#%08X", (backgroundColor & 0xFFFFFFFF));
            boolean isTransparent = hexColor.startsWith("#00");
            String titleString = calendar.getWeekdayName() + " " + calendar.getPersianDay() + " " + calendar.getPersianMonthName() + " " + calendar.getPersianYear();
            String cont = AppUtils.toPersianDigits(titleString);
            Intent intent = new Intent(context, MainDayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK together with CLEAR_TASK opens MainDayActivity as a fresh task.
            // FLAG_IMMUTABLE is required from API 31.
            PendingIntent sender = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews oNotify = new RemoteViews(context.getPackageName(), R.layout.notif_owghat);
            RemoteViews oNotifyB = new RemoteViews(context.getPackageName(), R.layout.notif_large);

            Intent refresh = new Intent(context, AlarmReceiver.class);
            refresh.setAction("mobi.teldavex.SayAzan.REFRESH_WIDGET");
            // The refresh button sends REFRESH_WIDGET to AlarmReceiver. It exists only in the
            // expanded layout and is hidden unless SHOW_NOTI_RERESH is on.
            PendingIntent prevIntent = PendingIntent.getBroadcast(context, 0, refresh, PendingIntent.FLAG_IMMUTABLE);
            oNotifyB.setOnClickPendingIntent(R.id.btnRefresh, prevIntent);
            oNotifyB.setViewVisibility(R.id.btnRefresh, prefs.getBoolean("SHOW_NOTI_RERESH", false) ? View.VISIBLE : View.GONE);


            // Below API 31 the user's background color is painted unless it is transparent. From
            // API 31 the panel is set transparent whatever the setting.
            if (Build.VERSION.SDK_INT < 31) {
                if (!isTransparent) {
                    oNotify.setInt(R.id.panNoti, "setBackgroundColor", backgroundColor);
                    oNotifyB.setInt(R.id.panNoti, "setBackgroundColor", backgroundColor);
                }
            } else {
                oNotify.setInt(R.id.panNoti, "setBackgroundColor", androidx.core.content.ContextCompat.getColor(context, R.color.transparent));
                oNotifyB.setInt(R.id.panNoti, "setBackgroundColor", androidx.core.content.ContextCompat.getColor(context, R.color.transparent));
            }

            // The date icon is on by default only below API 31. If createClockIcon throws, for
            // example because a drawable is missing, the launcher icon decoded just before is
            // kept.
            boolean showIcon = prefs.getBoolean("SHOW_NOTI_ICON", Build.VERSION.SDK_INT < 31);
            if (showIcon) {
                Bitmap bitmapOrg = BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher);
                try {
                    bitmapOrg = createClockIcon(context, calendar.getPersianDay(), calendar.getPersianMonth(), calendar.getWeekday());
                } catch (Exception e) {
                }

                oNotify.setImageViewBitmap(R.id.image, bitmapOrg);
                oNotifyB.setImageViewBitmap(R.id.image, bitmapOrg);
                oNotify.setContentDescription(R.id.image, cont);
                oNotifyB.setContentDescription(R.id.image, cont);
                oNotify.setViewVisibility(R.id.image, View.VISIBLE);
                oNotifyB.setViewVisibility(R.id.image, View.VISIBLE);

            } else {
                oNotify.setViewVisibility(R.id.image, View.GONE);
                oNotifyB.setViewVisibility(R.id.image, View.GONE);
            }


            String currentPrayerRemainingTimeText;
            if (showOwghatNoti) {
                oNotifyB.setViewVisibility(R.id.panOwghat, View.VISIBLE);
                oNotifyB.setViewVisibility(R.id.imgSpacerTaghvim, View.VISIBLE);
                // The remaining-time text is rendered into a bitmap because RemoteViews cannot
                // give a TextView a custom font. The same text goes into the content description
                // for accessibility.
                currentPrayerRemainingTimeText = calendar.getTimeUntilText(true);
                if (prefs.getInt("LOCATION_TYPE", 0) == 2)
                    currentPrayerRemainingTimeText += " " + AppUtils.getLocationUpdateText();
                Bitmap textImage = renderTextBitmap(currentPrayerRemainingTimeText, remainFontSize, textForeground, R.font.vazir_bold);
                oNotify.setImageViewResource(R.id.imgNearestPray, 0);
                oNotify.setImageViewBitmap(R.id.imgNearestPray, textImage);
                oNotifyB.setImageViewBitmap(R.id.imgNearestPray, textImage);
                oNotify.setContentDescription(R.id.imgNearestPray, currentPrayerRemainingTimeText);
                oNotifyB.setContentDescription(R.id.imgNearestPray, currentPrayerRemainingTimeText);

                int prayerIndex = calendar.getPrayerIndex(true);
                // Only rows 0 to 7 exist, so index 8 is mapped to row 0, which then gets the
                // highlight.
                if (prayerIndex == 8) prayerIndex = 0;


                // Fills both layouts the same way for rows 0 to 7. Visibility comes from
                // SHOW_IN_NOTIF_i, defaulting to column 3 of defaultDayFlags. Each row gets its
                // time text and size, and the accent color marks the row at prayerIndex.
                for (int i = 0; i < 8; i++) {
                    boolean show = prefs.getBoolean("SHOW_IN_NOTIF_" + i, defaultDayFlags[i][3]);
                    int visibility = show ? View.VISIBLE : View.GONE;
                    String title = PrayerDay.getPrayerName(i), content = calendar.formatPrayerTime(i);
                    oNotify.setViewVisibility(prayerTimeViewIds[i], visibility);
                    oNotify.setViewVisibility(prayerTitleViewIds[i], visibility);
                    oNotify.setTextViewTextSize(prayerTimeViewIds[i], TypedValue.COMPLEX_UNIT_SP, owghatFontSize);
                    oNotify.setTextViewText(prayerTimeViewIds[i], content);
                    oNotify.setContentDescription(prayerTimeViewIds[i], title + " " + content);
                    oNotify.setTextColor(prayerTimeViewIds[i], i == prayerIndex ? textAccent : textForeground);
                    oNotify.setTextColor(prayerTitleViewIds[i], textAccent);

                    oNotifyB.setViewVisibility(prayerTimeViewIds[i], visibility);
                    oNotifyB.setViewVisibility(prayerTitleViewIds[i], visibility);
                    oNotifyB.setTextViewTextSize(prayerTimeViewIds[i], TypedValue.COMPLEX_UNIT_SP, owghatFontSize);
                    oNotifyB.setTextViewText(prayerTimeViewIds[i], content);
                    oNotifyB.setContentDescription(prayerTimeViewIds[i], title + " " + content);
                    oNotifyB.setTextColor(prayerTimeViewIds[i], i == prayerIndex ? textAccent : textForeground);
                    oNotifyB.setTextColor(prayerTitleViewIds[i], textAccent);

                }
            } else {
                // With prayer times off, the date line takes the place of the remaining-time text
                // that the non-simple mode later uses as content text.
                currentPrayerRemainingTimeText = cont;
            }
            if (showTaghvimNoti) {
                String miladiSmall = calendar.getGregorianDay() + " " + calendar.getGregorianMonthName() + " " + calendar.getGregorianYear();
                // The leading U+200F right-to-left mark keeps the lunar date right-to-left when it
                // is joined with the Gregorian date.
                String ghamariSmall = "\u200f" + AppUtils.toPersianDigits(calendar.getLunarDay() + " " + calendar.getLunarMonthName() + " " + calendar.getLunarYear());
                StyledText monasebat = calendar.buildDayDescription(context, "، ");

                if (showMonasebat) {
                    String content = AppUtils.toPersianDigits(monasebat.builder.toString());
                    if (!content.isEmpty()) {
                        oNotifyB.setViewVisibility(R.id.panMonasebat, View.VISIBLE);
                        oNotifyB.setTextViewText(R.id.txtMonasebat, content);
                        oNotifyB.setTextColor(R.id.txtMonasebat, textForeground);
                        oNotifyB.setTextViewTextSize(R.id.txtMonasebat, TypedValue.COMPLEX_UNIT_SP, monasebatFontSize);
                    } else {
                        oNotifyB.setViewVisibility(R.id.panMonasebat, View.GONE);
                    }
                } else {
                    oNotifyB.setViewVisibility(R.id.panMonasebat, View.GONE);
                }


                // The date is drawn in the holiday color when the day description is flagged or
                // the weekday index is 6.
                int textColor = monasebat.highlight ? androidx.core.content.ContextCompat.getColor(context, R.color.holiday_red) : textForeground;
                if (calendar.getWeekday() == 6) textColor = androidx.core.content.ContextCompat.getColor(context, R.color.holiday_red);


                // Appending the short supplication changes cont itself. The later content
                // descriptions and, in non-simple mode, the notification title therefore carry it
                // too.
                if (showZekr) cont += " - " + calendar.getDuaShort();
                Bitmap shamsi = renderTextBitmap(cont, taghvimFontSize, textColor, R.font.vazir_bold);
                Bitmap ghamariMiladi = renderTextBitmap(ghamariSmall + " - " + miladiSmall, taghvimFontSize - 2, textAccent, R.font.vazir);
                oNotifyB.setImageViewBitmap(R.id.imgShamsi, shamsi);
                oNotifyB.setImageViewBitmap(R.id.imgGhamariMiladi, ghamariMiladi);
                oNotifyB.setContentDescription(R.id.imgShamsi, cont);
                oNotifyB.setContentDescription(R.id.imgGhamariMiladi, ghamariSmall + " - " + miladiSmall);
                oNotifyB.setViewVisibility(R.id.panTaghvim, View.VISIBLE);


                // The alarm row is built only inside the calendar branch, so with the calendar
                // part off no alarm appears even when SHOW_NOTI_ALARM is on.
                Alarm next = getNextAlarm(context);
                if (showAlerm && next != null) {
                    Calendar today = nowTruncated();

                    String time = formatTime(next.nextTrigger.get(Calendar.HOUR_OF_DAY), next.nextTrigger.get(Calendar.MINUTE));
                    // diff is measured from the start of the current minute, because nowTruncated
                    // zeroes the seconds. Under one second, past triggers included, the row shows
                    // the alarm-time label; otherwise it shows the time remaining.
                    long diff = next.nextTrigger.getTimeInMillis() - today.getTimeInMillis();
                    String title, tail;
                    // The row color comes from noteColors at index ringDurationSeconds with alpha
                    // CC. That field must stay between 0 and 9 for the lookup to succeed.
                    int txtAccent = Color.parseColor(noteColors[next.ringDurationSeconds].replace("#", "#" + "CC"));

                    if (diff < 1000) {
                        tail = next.label.equals("") ? "یادآور" : " (" + next.label + ")";
                        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Here 7 becomes 0, matching
                        // the Saturday-first indexing used by isQuranReadDay.
                        title = Alarm.weekdayNames[next.nextTrigger.get(Calendar.DAY_OF_WEEK) == 7 ? 0 : next.nextTrigger.get(Calendar.DAY_OF_WEEK)] + " " + AppUtils.toPersianDigits(time);
                        String remaining = "وقت هشدار";
                        oNotifyB.setViewVisibility(R.id.panAlarm, View.VISIBLE);
                        Bitmap imgAlarmBody = renderTextBitmap(title + " - " + tail, persianFontSize, txtAccent, R.font.vazir_bold);
                        Bitmap imgAlarmRemain = renderTextBitmap(remaining, persianFontSize - 2, textAccent, R.font.vazir);
                        oNotifyB.setImageViewBitmap(R.id.imgAlarmTitle, imgAlarmBody);
                        oNotifyB.setImageViewBitmap(R.id.imgAlarmRemain, imgAlarmRemain);
                        oNotifyB.setContentDescription(R.id.imgAlarmTitle, title + " - " + tail);
                        oNotifyB.setContentDescription(R.id.imgAlarmRemain, remaining);
                    } else {
                        title = "یادآور بعدی" + (next.label.equals("") ? "" : " (" + next.label + ")");
                        tail = Alarm.weekdayNames[(next.nextTrigger.get(Calendar.DAY_OF_WEEK) == 7 ? 0 : next.nextTrigger.get(Calendar.DAY_OF_WEEK))] + " " + AppUtils.toPersianDigits(time);

                        oNotifyB.setViewVisibility(R.id.panAlarm, View.VISIBLE);
                        Bitmap imgAlarmBody = renderTextBitmap(title + " - " + tail, persianFontSize, txtAccent, R.font.vazir_bold);
                        // The remaining time appears only when NOTI_SHOW_REMAIN is on. Under one
                        // minute formatDuration returns an empty string, leaving only the suffix.
                        String remaining = prefs.getBoolean("NOTI_SHOW_REMAIN", true) ? formatDuration(diff) + "مانده " : "";
                        Bitmap imgAlarmRemain = renderTextBitmap(remaining, persianFontSize - 2, textAccent, R.font.vazir);
                        oNotifyB.setImageViewBitmap(R.id.imgAlarmTitle, imgAlarmBody);
                        oNotifyB.setImageViewBitmap(R.id.imgAlarmRemain, imgAlarmRemain);
                        oNotifyB.setContentDescription(R.id.imgAlarmTitle, title + " - " + tail);
                        oNotifyB.setContentDescription(R.id.imgAlarmRemain, remaining);

                    }
                } else {
                    oNotifyB.setViewVisibility(R.id.panAlarm, View.GONE);
                }
                // With prayer times off, the collapsed view is swapped for the calendar-only
                // layout, and the expanded view hides its prayer panel and spacer.
                if (!showOwghatNoti) {
                    oNotify = new RemoteViews(context.getPackageName(), R.layout.notif_taghvim);
                    oNotify.setImageViewBitmap(R.id.imgGhamariMiladi, ghamariMiladi);
                    oNotify.setImageViewBitmap(R.id.imgShamsi, shamsi);
                    oNotify.setContentDescription(R.id.imgGhamariMiladi, ghamariSmall + " - " + miladiSmall);
                    oNotify.setContentDescription(R.id.imgShamsi, cont);
                    oNotify.setViewVisibility(R.id.panTaghvim, View.VISIBLE);

                    oNotifyB.setViewVisibility(R.id.panOwghat, View.GONE);
                    oNotifyB.setViewVisibility(R.id.imgSpacerTaghvim, View.GONE);
                }
            } else {
                oNotifyB.setViewVisibility(R.id.panTaghvim, View.GONE);
                oNotifyB.setViewVisibility(R.id.panAlarm, View.GONE);
                oNotifyB.setViewVisibility(R.id.panMonasebat, View.GONE);
            }

            // Outside simple mode, the date and remaining-time images are hidden here because
            // those texts go into the notification's title and text lines further down.
            if (!isSimperNoti) {
                oNotifyB.setViewVisibility(R.id.imgShamsi, View.GONE);
                oNotifyB.setViewVisibility(R.id.imgNearestPray, View.GONE);
            }
            // The small icon is the drawable named 'd', then the style index, '_' and the Persian
            // day; for example, style 0 on day 15 gives 'd0_15'. getIdentifier returns 0 when no
            // such drawable exists.
            String smallIconStyle = prefs.getInt("SMALL_ICON", 0) + "";
            String resName = "d" + smallIconStyle + "_" + calendar.getPersianDay();
            int ResourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());

            Bitmap largeIcon = null;
            if (!isSimperNoti) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The expanded layout is rendered at the screen width minus 32 dp and measured
                // with unbounded height. It is then laid out at that size and drawn into a bitmap
                // for BigPictureStyle.
                int requestedWidth = Math.max(1, dm.widthPixels - (int) dpToPx(32f));
                // The application context inflates plain views; an activity's inflater would make
                // AppCompat views, which RemoteViews may not set.
                View measured = oNotifyB.apply(context.getApplicationContext(), null);
                int fallbackHeightPx = Math.max(1, (int) dpToPx(220f));

                measured.measure(
                        View.MeasureSpec.makeMeasureSpec(requestedWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                int renderHeight = Math.max(1, measured.getMeasuredHeight());
                measured.layout(0, 0, requestedWidth, renderHeight);

                largeIcon = Bitmap.createBitmap(requestedWidth, renderHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(largeIcon);
                measured.draw(canvas);

                // Scale the rendered image down when it is taller than the limit.
                int targetHeight = fallbackHeightPx;
                if (largeIcon != null && largeIcon.getHeight() > targetHeight) {
                    float scale = targetHeight / (float) largeIcon.getHeight();
                    int targetWidth = Math.max(1, Math.round(largeIcon.getWidth() * scale));
                    largeIcon = Bitmap.createScaledBitmap(largeIcon, targetWidth, targetHeight, true);
                }
            }

            // Priority 2 is the maximum level that devices below Android 8 use.
            androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(context, "azangoo_channel");
            mBuilder.setSmallIcon(ResourceId);
            mBuilder.setPriority(2);

            mBuilder.setContentIntent(sender);

            mBuilder.setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setShowWhen(false);
            // Ongoing, silent and alert-once settings let the notification be posted again on
            // every refresh without sound or vibration, and keep the user from swiping it away.
            mBuilder.setOngoing(true);
            mBuilder.setSilent(true);
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setSound(null);
            mBuilder.setColor(backgroundColor);
            mBuilder.setAutoCancel(false);

            // previewViews is cleared outside simple mode, so whoever reads it must handle null.
            previewViews = isSimperNoti ? oNotifyB : null;
            if (isSimperNoti) {
                mBuilder.setCustomContentView(oNotify);
                mBuilder.setCustomBigContentView(oNotifyB);
                mBuilder.setColorized(true);
            } else {
                mBuilder.setContentTitle(cont);
                mBuilder.setContentText(currentPrayerRemainingTimeText);
                androidx.core.app.NotificationCompat.BigPictureStyle bigText = new androidx.core.app.NotificationCompat.BigPictureStyle();
                bigText.bigPicture(largeIcon);
                mBuilder.setStyle(bigText);
                mBuilder.setColorized(false);
            }

            // The channel is created without sound and allowed to bypass Do Not Disturb, and
            // bubbles are turned off on it from API 29.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        "azangoo_channel", "اعلان ویژه اذانگو", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("نمایش اوقات شرعی، تاریخ و ... در نوار اعلان");
                notificationChannel.setSound(null, null);
                if (Build.VERSION.SDK_INT >= 29) {
                    BubbleUtils.disableBubbles(notificationChannel);
                }
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setShowBadge(false);
                notificationChannel.setBypassDnd(true);

                context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
            }

            androidx.core.app.NotificationManagerCompat mNotificationManager2 = androidx.core.app.NotificationManagerCompat.from(context);
            mNotificationManager2.notify(123, mBuilder.build());


        }

        // Runs on every path past the permission check, including when id 123 was just cancelled.
        Intent widgetIntent = new Intent(context, WidgetProviderDigital.class);
        widgetIntent.setAction("mobi.teldavex.SayAzan.WIDGET_UPDATE");
        context.sendBroadcast(widgetIntent);


        if (MainDayActivity.silentPanel != null) {
            MainDayActivity.refreshStatusViews(context);
        }
    }
    /**
     * code holds a three-digit surah and a three-digit verse, e.g. '002255' gives surah 2, verse
     * 255. If a specific Quran app package is not installed and the suggestion is not hidden, a
     * dialog offers to install it or continue online. Otherwise the online commentary opens at
     * once.
     */
    public static void showQuranInstallSuggestion(FontScaleBaseActivity ctx, String code) {
        int surah = Integer.parseInt(code.substring(0, 3));
        int aye = Integer.parseInt(code.substring(3, 6));

        boolean installed = false;
        try {
            ctx.getPackageManager().getPackageInfo("org.crcis.quran", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        boolean hideSuggestion = prefs.getBoolean("HIDE_QURAN_NOOR_TAFSIR_SUGGESTION", false);
        if (!(installed || hideSuggestion)) {

            // 20 dp converted with the display density; the top padding is half of that and the
            // bottom padding is zero.
            final int pad = (int) (20f * ctx.getResources().getDisplayMetrics().density);
            LinearLayout container = new LinearLayout(ctx);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(pad, pad / 2, pad, 0);

            TextView message = new TextView(ctx);
            message.setText("در صورت تمایل به استفاده از تفاسیر به‌صورت آفلاین و تخصصی، می‌توانید اپلیکیشن رایگان قرآن نور (کاری از مرکز تحقیقات رایانه‌ای حوزه علمیه) را نصب کنید.");
            container.addView(message);

            View skipCheckView = LayoutInflater.from(ctx).inflate(R.layout.skip_checkbox, container, false);
            CheckBox skipCheckBox = (CheckBox) skipCheckView.findViewById(R.id.skip);
            skipCheckBox.setText("دیگر این پیام را نشان نده");
            container.addView(skipCheckView);


            androidx.appcompat.app.AlertDialog.Builder mSubDialog = new androidx.appcompat.app.AlertDialog.Builder(ctx)
                    .setTitle("مطالعه تفسیر آیه")
                    .setView(container);

            // Both buttons receive the skip checkbox, so its state is available when either button
            // is pressed.
            mSubDialog.setNegativeButton("ادامه آنلاین",
                    new CommentaryClickListener(skipCheckBox, ctx, surah, aye)
            );
            mSubDialog.setPositiveButton("نصب قرآن نور", new InstallClickListener(skipCheckBox, ctx));
            mSubDialog.show();
        } else {
            openQuranCommentary(ctx, surah, aye);
        }
    }
    /**
     * Opens the commentary page for the given surah and verse through openUrl, so a missing
     * browser produces a toast.
     */
    public static void openQuranCommentary(Activity ctx, int surah, int aye) {
        openUrl(ctx, "https://quran.inoor.ir/fa/ayah/" + surah + "/" + aye + "/commentary");
    }
    /**
     * Shows the coordinates in the first available of three map apps, tried by package name in a
     * fixed order. If none is present, it falls back to a web map search in any browser. The geo
     * URI uses 0,0 with a q parameter so the app searches for the coordinates. Empty coordinates,
     * or no handler at all, give a long toast.
     */
    public static void openMap(FontScaleBaseActivity ctx, String latitude, String longitude) {
        if (latitude.isEmpty() || longitude.isEmpty()) {
            PersianTypefaceSpan.showLongToast("مختصات وارد نشده است");
            return;
        }

        String geoUri = "geo:0,0?q=" + latitude + "," + longitude;

        // Neshan Traffic Navigator
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        intent.setPackage("org.rajman.neshan.traffic.tehran.navigator");
        // resolveActivity returns null when the package is not installed or cannot handle the
        // intent, so each check avoids an ActivityNotFoundException.
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
            return;
        }

        // Balad Navigation
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        intent.setPackage("ir.balad");
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
            return;
        }

        // Google Maps
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
            return;
        }

        // Browser fallback
        String geoWeb = "https://www.google.com/maps/search/?api=1&query=" + latitude + "," + longitude;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoWeb));
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        } else {
            PersianTypefaceSpan.showLongToast("هیچ برنامه‌ای برای نمایش نقشه یافت نشد");
        }
    }
    /**
     * Opens url in whichever app handles ACTION_VIEW for it; an ActivityNotFoundException becomes
     * a short toast.
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Gracefully handle the case where no browser is available
            PersianTypefaceSpan.showShortToast("متاسفانه این امکان در دستگاه شما وجود ندارد");

        }
    }
    /**
     * Opens the system document picker for a single audio file; the chosen uri arrives in ctx's
     * onActivityResult with request code result_id.
     */
    public static void openAudioPicker(FontScaleBaseActivity ctx, int result_id) {
        Intent chooseAudioIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        chooseAudioIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooseAudioIntent.setType("audio/*");
        chooseAudioIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        ctx.startActivityForResult(chooseAudioIntent, result_id);
    }
    /**
     * Takes the same six-digit code as showQuranInstallSuggestion and opens QuranActivity at that
     * surah and verse, with ALARM_INDEX -1. A code shorter than six characters, or one with
     * non-digits, throws.
     */
    public static void playQuranAye(String code, FontScaleBaseActivity ctx) {
        int surah = Integer.parseInt(code.substring(0, 3));
        int aye = Integer.parseInt(code.substring(3, 6));
        Intent intent = new Intent(ctx, QuranActivity.class);
        intent.putExtra("ALARM_INDEX", -1);
        intent.putExtra("TONE", "forooghi" + surah);
        intent.putExtra("AYE", aye);
        ctx.startActivity(intent);
    }
    /**
     * Shows a bottom sheet with two choices: the system ringtone picker, answered with
     * pick_file_result, or an audio document, answered with pick_memory_file_result. The layout
     * must contain both button ids, since the views found are used without a null check.
     */
    public static void showRingtoneDialog(FontScaleBaseActivity ctx, int ringtoneType, int pick_file_result, int pick_memory_file_result) {
        final com.google.android.material.bottomsheet.BottomSheetDialog mDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(ctx);
        mDialog.setContentView(R.layout.dialog_sound_selection);
        LinearLayout ringtoneBut = (LinearLayout) mDialog.findViewById(R.id.ringtone_button);
        LinearLayout memoryBut = (LinearLayout) mDialog.findViewById(R.id.memory_button);

        ringtoneBut.setOnClickListener(new ActivityActionClickListener(ringtoneType, ctx, pick_file_result, mDialog));
        memoryBut.setOnClickListener(new ActivityClickListener(ctx, pick_memory_file_result, mDialog));

        mDialog.show();
    }
    /**
     * Starts the system ringtone picker for ringtoneType with a default entry that points at the
     * default notification sound, then dismisses the sheet. The picked uri comes back in
     * onActivityResult.
     */
    public static void launchRingtonePicker(int ringtoneType, Activity ctx, int pick_file_result, final com.google.android.material.bottomsheet.BottomSheetDialog mDialog) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        Uri existing = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, existing);
        ctx.startActivityForResult(intent, pick_file_result);
        mDialog.dismiss();
    }
    /**
     * Works like openAudioPicker but also dismisses the sheet after launching.
     */
    public static void launchDocumentPicker(Activity ctx, int pick_memory_file_result, final com.google.android.material.bottomsheet.BottomSheetDialog mDialog) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");
        ctx.startActivityForResult(intent, pick_memory_file_result);
        mDialog.dismiss();
    }
    /**
     * Pads both parts to two digits, e.g. 7 and 5 give '07:05'.
     */
    public static String formatTime(int hour, int minute) {
        String tail = (minute < 10 ? "0" + minute : "" + minute);
        String head = (hour < 10 ? "0" + hour : "" + hour);
        return head + ":" + tail;
    }
    /**
     * When the LOCATION_TYPE string array has only two entries, a stored index of 2 points past
     * its end, so it is moved to 1. With three or more entries nothing changes.
     */
    public static void migrateLocationType() {
        int customLction = appContext.getResources().getStringArray(R.array.LOCATION_TYPE).length;
        int lastLction = prefs.getInt("LOCATION_TYPE", 0);
        if (customLction == 2 && lastLction == 2) prefs.edit().putInt("LOCATION_TYPE", 1).apply();
    }
    // Returns the enabled alarm with the nearest trigger time, or null if there is none.
    public static Alarm getNextAlarm(final Context context) {
        Alarm alarm = null;
        final Calendar today = NotificationHelper.nowTruncated();
        List<Alarm> sorted = Alarm.loadAlarms(context);
        if (sorted.size() > 0) {
            long lastDiff = -1L;
            for (int i = 0; i < sorted.size(); ++i) {
                if (sorted.get(i).enabled && sorted.get(i).nextTrigger != null) {
                    final long diff = sorted.get(i).nextTrigger.getTimeInMillis()
                            - today.getTimeInMillis();
                    // Ties go to the alarm later in the list because of <=. A trigger already in
                    // the past gives a negative diff and wins over any future one.
                    if (alarm == null || diff <= lastDiff) {
                        alarm = sorted.get(i);
                        lastDiff = diff;
                    }
                }
            }
        }
        return alarm;
    }
    /**
     * Returns the current time with seconds and milliseconds zeroed, which is the start of the
     * current minute.
     */
    public static Calendar nowTruncated() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
    /**
     * SRC_IN keeps each pixel's alpha from the source and replaces its color, so any shape becomes
     * a solid silhouette in the given color. The result is a new bitmap and the input is left
     * unchanged.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }
    /**
     * Formats seconds as mm:ss, or as hh:mm:ss when the hour part is non-zero; 125 gives '02:05'
     * and 3725 gives '01:02:05'. Hours wrap at 24, so 90000 seconds gives '01:00:00'.
     */
    public static String formatClock(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
    /**
     * For example, 7 gives '07' and 12 stays '12'.
     */
    public static String padTwoDigits(int num) {
        return (num < 10 ? "0" : "") + num;
    }
    /**
     * For example, 7 gives '007', 42 gives '042', and 120 stays '120'.
     */
    public static String padThreeDigits(int num) {
        return (num < 10 ? "00" : (num < 100 ? "0" : "")) + num;
    }
    /**
     * Splits a leading '[#COLOR:xxx]' tag off the text and returns the rest first and the color
     * second; '[#COLOR:#ff0000]Hi' gives {'Hi', '#ff0000'}. Offset 8 is the length of '[#COLOR:'.
     * Untagged text returns {text, defaultColor}, and null text becomes an empty string.
     */
    public static String[] splitColorTag(String text, String defaultColor) {
        if (text != null && text.startsWith("[#COLOR:") && text.contains("]")) {
            String[] result = new String[2];
            int end = text.indexOf("]");
            result[1] = text.substring(8, end);
            result[0] = text.substring(end + 1);
            return result;
        } else {
            return new String[]{text == null ? "" : text, defaultColor};
        }
    }
    /**
     * Groups weekday indexes: 0 to 2 give 2, 3 to 5 give 1, and any other value, including 6 and
     * negatives, gives 0.
     */
    public static int getWeekGroup(int weekDay) {
        switch (weekDay) {

            case 0:
            case 1:
            case 2:
                return 2;
            case 3:
            case 4:
            case 5:
                return 1;
            default:
                return 0;
        }
    }
    /**
     * Returns the whole days since the stored FirstOpen time, truncated, so 2.5 days gives 2. The
     * first call stores the package's install time, or the current time when that is unavailable
     * or not positive, so later calls count from the same point.
     */
    public static int getDaysSinceFirstOpen() {
        long timestamp = Long.MAX_VALUE;
        boolean justNow = false;
        if (prefs.contains("FirstOpen")) {
            timestamp = prefs.getLong("FirstOpen", 0);
        } else {
            try {
                PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                timestamp = pInfo.firstInstallTime;
                if (timestamp <= 0) {
                    justNow = true;
                }
            } catch (Exception ignored) {
                justNow = true;
            }
            if (justNow) {
                timestamp = System.currentTimeMillis();
            }
            prefs.edit().putLong("FirstOpen", timestamp).apply();
        }

        // A device clock set earlier than the stored time gives a negative count.
        long diff = (System.currentTimeMillis() - timestamp);
        return (int) (diff / (1000 * 60 * 60 * 24));
    }
    /**
     * Returns the provider's display name for a content uri and the last path segment for a file
     * uri. Other schemes and an empty cursor give an empty string. The cursor is closed in finally
     * even if the column lookup throws.
     */
    public static String getFileName(Context ctx, Uri uri) {
        String fileName = "";
        if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.getScheme().equals("file")) {
            fileName = new File(uri.getPath()).getName();
        }
        return fileName;
    }
    /**
     * Maps a section key to a fixed index; an unknown key gives 10.
     */
    public static int getSectionIndex(String section) {
        switch (section) {
            case "PLAYER": return 5;
            case "DOA": return 3;
            case "DATE": return 2;
            case "QURAN": return 0;
            case "MONASEBAT": return 6;
            case "HOLY_QURAN": return 4;
            case "HADITH": return 1;
            default: return 10;
        }
    }
    /**
     * API 24 and below get the plain http scheme, and later versions get https.
     */
    public static String getUrlScheme() {
        return Build.VERSION.SDK_INT <= 24 ? "http://" : "https://";
    }
    /**
     * Works as the inverse of getNarratorPath for the ten listed paths. Any other path gives 0, so
     * an unknown path maps back to 'b'.
     */
    public static int getNarratorIndex(String narratorPath) {
        if (narratorPath.equals("b")) return 0;
        if (narratorPath.equals("narrator2/b")) return 1;
        if (narratorPath.equals("narrator3/b")) return 2;
        if (narratorPath.equals("narrator4/b")) return 3;
        if (narratorPath.equals("narrator5/b")) return 4;
        if (narratorPath.equals("narrator6/b")) return 5;
        if (narratorPath.equals("narrator7/b")) return 6;
        if (narratorPath.equals("narrator8/b")) return 7;
        if (narratorPath.equals("narrator9/b")) return 8;
        if (narratorPath.equals("z")) return 9;
        return 0;
    }
    /** 2 for narrators 0 to 2, 1 for 3 to 5, else 0; above 0 a narrator speaks the "_ta" lead-in. */
    public static int getNarratorType(int narratorIndex) {
        return narratorIndex <= 2 && narratorIndex >= 0 ? 2 : narratorIndex <= 5 && narratorIndex >= 0 ? 1 : 0;
    }
    /**
     * Indexes 0 to 8 map to the listed paths; 9 and any other value, negatives included, give 'z'.
     */
    public static String getNarratorPath(int narratorIndex) {
        switch (narratorIndex) {
            case 0: return "b";
            case 1: return "narrator2/b";
            case 2: return "narrator3/b";
            case 3: return "narrator4/b";
            case 4: return "narrator5/b";
            case 5: return "narrator6/b";
            case 6: return "narrator7/b";
            case 7: return "narrator8/b";
            case 8: return "narrator9/b";
            default: return "z";
        }
    }
    /**
     * Draws one line of text into a bitmap sized to fit it, with the size converted through
     * dpToPx. The height is ascent plus descent and the width is the measured advance, each
     * rounded; an ascent of -30 and a descent of 8 give baseline 30 and height 38. Empty text
     * measures 0 wide, so a square with side max(width, height) is used instead, because
     * createBitmap rejects a zero size.
     */
    public static Bitmap renderTextBitmap(String text, float size, int color, int ftid) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(NotificationHelper.dpToPx(size));
        paint.setColor(color);

        // The font is loaded from resources through appContext on every call.
        Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(appContext, ftid);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);

        int baseline = (int) (-paint.ascent() + 0.5f);
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);

        boolean useSqare = false;
        int realSize = Math.max(width, height);
        if (width <= 0 || height <= 0) useSqare = true;

        Bitmap image = useSqare ? Bitmap.createBitmap(realSize, realSize, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
    /**
     * Builds the calendar icon: a dial drawable tinted with the complementary color, overlaid with
     * day, month and weekday drawables tinted with the background color forced opaque. The
     * drawables are looked up by the names 'q'+day, 'm'+month and 's'+weekDay. A missing one makes
     * getDrawable throw, which showPrayerNotification catches.
     */
    public static Bitmap createClockIcon(Context context, int day, int month, int weekDay) {

        //resize
        float s = context.getResources().getDisplayMetrics().density;
        // Icon side in pixels by screen density: 0.75 gives 39, 1.0 gives 52, 1.5 gives 78, 2.0
        // gives 104, and 3.0 or more gives 156. Any other density, such as 2.625, gives 150.
        int desiredSize = (int) (s == 0.75 ? 52 * 0.75 : (s == 1.0 ? 52 : (s == 1.5 ? 52 * 1.5 : (s == 2.0 ? 52 * 2 : (s >= 3.0 ? 52 * 3 : 50 * 3)))));

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Bitmap monthBitmap = Bitmap.createBitmap(desiredSize, desiredSize, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(monthBitmap);
        Drawable bolBackground = context.getResources().getDrawable(R.drawable.clock_dial_round);
        bolBackground.setBounds(0, 0, desiredSize, desiredSize);
        bolBackground.draw(iconCanvas);

        int forground = prefs.getInt("NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT", androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        monthBitmap = NotificationHelper.tintBitmap(monthBitmap, forground);


        Bitmap dayBitmap = Bitmap.createBitmap(desiredSize, desiredSize, Bitmap.Config.ARGB_8888);
        Canvas dayCanvas = new Canvas(dayBitmap);
        Drawable dayDrawable = context.getResources().getDrawable(appContext.getResources().getIdentifier("q" + day, "drawable", context.getPackageName()));
        dayDrawable.setBounds(0, 0, desiredSize, desiredSize);
        dayDrawable.draw(dayCanvas);

        Drawable monthDrawable = context.getResources().getDrawable(context.getResources().getIdentifier("m" + month, "drawable", context.getPackageName()));
        monthDrawable.setBounds(0, 0, desiredSize, desiredSize);
        monthDrawable.draw(dayCanvas);

        Drawable weekdayDrawable = context.getResources().getDrawable(context.getResources().getIdentifier("s" + weekDay, "drawable", context.getPackageName()));
        weekdayDrawable.setBounds(0, 0, desiredSize, desiredSize);
        weekdayDrawable.draw(dayCanvas);

        int background = prefs.getInt("NOTIFICATION_COLOR_BACKGROUND_OWGHAT", androidx.core.content.ContextCompat.getColor(context, R.color.white));
        // OR with 0xff000000 sets full alpha, so even a transparent background setting yields
        // visible day and month marks.
        dayBitmap = NotificationHelper.tintBitmap(dayBitmap, background | 0xff000000);


        // The result takes the dial's size and config, draws the tinted dial first and then the
        // tinted text layer on top of it.
        Bitmap resultBitmap = Bitmap.createBitmap(monthBitmap.getWidth(), monthBitmap.getHeight(), monthBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(monthBitmap, 0, 0, null);
        canvas.drawBitmap(dayBitmap, 0, 0, null);

        return resultBitmap;
    }
}
