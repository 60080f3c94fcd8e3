/*
 * Holds app-wide static state and helpers shared by screens, receivers and the widget: default
 * tables, mutable shake, proximity and power-button settings, and date, text, bitmap, audio,
 * notification, download and shortcut utilities. Most helpers read the shared Alarmio.context and
 * Alarmio.preferences, so those must be non-null before the first call. The central path is
 * refreshNotif_Widget, which reads notification preferences and the current MyDate, renders text
 * lines to bitmaps through drawText, fills small and large RemoteViews, posts the ongoing
 * prayer-time notification and then broadcasts a widget update. Sound files that are not raw
 * resources are fetched in sequence by downloadFiles, and every download shares one static id.
 */
package mobi.teldavex.SayAzan;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.provider.OpenableColumns;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.WidgetProviderDigital;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;
import mobi.teldavex.SayAzan.azan.LocationHelper;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.cls.MyDate;
import mobi.teldavex.SayAzan.cls.MyDay;
import mobi.teldavex.SayAzan.cls.MyMonasebat;
import mobi.teldavex.SayAzan.cls.QuranModel;
import mobi.teldavex.SayAzan.cls.QuranStrings;
import mobi.teldavex.SayAzan.cls.TimeSetting;
import mobi.teldavex.SayAzan.receivers.AlarmReceiver;
import mobi.teldavex.SayAzan.support.RateActivity;
import mobi.teldavex.SayAzan.tools.Quran;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.alarmclock.cls.AlarmModel;
import mobi.teldavex.alarmclock.cls.DBHelper;

import teldavex.NDSpinner;
import teldavex.NumberClass;
import teldavex.myConnection;
import teldavex.myLog;
import teldavex.myToast;

public class G {
    public static final float TEHRAN_LAT = 35.7f;
    public static final float TEHRAN_LONG = 51.42f;

    public static final String TAPSELL_KEY = "YOUR_TAPSELL_KEY";
    public static final String TAPSELL_VIDEO = "YOUR_TAPSELL_VIDEO_ZONE_ID";
    public static final String TAPSELL_SMALL = "YOUR_TAPSELL_SMALL_ZONE_ID";
    public static final String TAPSELL_LARGE = "YOUR_TAPSELL_LARGE_ZONE_ID";
    public static final String TAPSELL_PLUS = "YOUR_TAPSELL_PLUS_ZONE_ID";

    public static final String DATE = "DATE";
    public static final String QURAN = "QURAN";
    public static final String HADITH = "HADITH";
    public static final String DOA = "DOA";
    public static final String PLAYER = "PLAYER";
    public static final String MONASEBAT = "MONASEBAT";
    public static final String HOLY_QURAN = "HOLY_QURAN";
    public static final String RATED = "RATED";

    public static final int QURAN_NOTIF = 125;
    public static final int HADITH_NOTIF = 126;
    public static final int NOTE_NOTIF = 127;
    public static final int RATE_NOTIF = 300;
    public static final int OWGHAT_NOTIF = 123;

    public static final int DEFAULT_FONT_TEXT_HOME = 1;
    public static final int DEFAULT_FONT_TEXT_QURAN = 0;
    public static final int DEFAULT_FONT_TEXT_DOA = 1;
    public static final int DEFAULT_FONT_TEXT_PLAYER = 1;

    public static final int DEFAULT_FONT_TRANSLATE_HOME = 0;
    public static final int DEFAULT_FONT_TRANSLATE_QURAN = 1;
    public static final int DEFAULT_FONT_TRANSLATE_DOA = 0;
    public static final int DEFAULT_FONT_TRANSLATE_PLAYER = 0;

    public static final int SHAKE_THRESHOLD = 25;
    public static final int SHAKE_SLOP_TIME = 2;
    public static final int SHAKE_COUNT_RESET_TIME = 10;
    public static final int SHAKE_COUNT = 3;
    public static final int SHAKE_WAIT = 10;
    public static final int SHAKE_TIME_COUNT = 2;
    public static final int SHAKE_SHAMSI_COUNT = 2;
    public static final int SHAKE_GHAMARI_COUNT = 4;
    public static final int SHAKE_MILADI_COUNT = 3;
    public static final int SHAKE_ZEKR_COUNT = 5;

    public static final int PROXIMITY_DELAY = 15;
    public static final int PROXIMITY_WAIT = 10;
    public static final int PROXIMITY_SLOP_TIME = 5;
    public static final int PROXIMITY_COUNT_RESET_TIME = 15;
    public static final int PROXIMITY_TIME_COUNT = 2;
    public static final int PROXIMITY_SHAMSI_COUNT = 2;
    public static final int PROXIMITY_GHAMARI_COUNT = 3;
    public static final int PROXIMITY_MILADI_COUNT = 3;
    public static final int PROXIMITY_ZEKR_COUNT = 4;

    public static final int POWER_BTN_DELAY = 3;
    public static final int POWER_BTN_PERIOD = 1;

    public static final boolean IS_POWERBTN_ENABLE = false;
    public static final boolean IS_SHAKE_ENABLE = true;
    public static final boolean IS_PROXIMITY_ENABLE = false;
    public static final boolean IS_UNLOCK_ENABLE = false;
    public static final boolean IS_DISPLAY_ON = true;
    public static final boolean IS_DISPLAY_OFF = false;
    public static final int TOOL_MAX = 15;

    /**
     * One row per settings screen, as the trailing labels name them, with 14 ints in each row.
     * Literals with a leading zero such as 05 or 01 are octal in Java; every one here is below 8,
     * so it equals its decimal reading, but writing 08 or 09 would not compile.
     */
    public static final int[][] DEFAULT_VALUES = {
            {10, 5, 05, 1, 1, 20, 1, 0, 55, 0, 5, 0, 10, 0}, //owghat
            {30, 10, 15, 5, 1, 30, 5, 0, 0, 24, 5, 0, 10, 0}, //alarm
            {05, 5, 10, 5, 3, 15, 2, 0, 14, 0, 2, 0, 10, 0}, //player
            {10, 5, 05, 5, 0, 10, 0, 0, 15, 0, 5, 0, 10, 0}, //day
            {10, 5, 30, 15, 0, 30, 12, 0, 12, 24, 5, 0, 10, 0}, //taken
            {10, 10, 05, 1, 2, 01, 53, 0, 11, 0, 6, 19, 10, 0}, //silent mode
            {05, 5, 05, 5, 0, 10, 0, 0, 15, 0, 5, 0, 10, 0}, //edit alarm
            {10, 5, 30, 15, 0, 30, 18, 0, 0, 24, 5, 0, 10, 0}, //azan setting
            {01, 1, 01, 1, 0, 60, 7, 0, 0, 0, 5, 0, 10, 0} //widget

    };
    /**
     * Count of prayer-time entries in the notification; it matches the eight view ids in txtOwghat
     * and txtOwghatTitle and bounds the loops in refreshNotif_Widget.
     */
    public static final int MAX = 8;
    public static String REFRESH_WIDGET = "mobi.teldavex.SayAzan.REFRESH_WIDGET";
    /**
     * Nine rows of nine flags. refreshNotif_Widget reads column 3 of row i as the default of the
     * SHOW_IN_NOTIF_i preference for each i below MAX, so it uses rows 0 to 7 of that column.
     */
    public static Boolean[][] DEFAULT_ENABLES = {
            {true, true, false, true, false, true, false, false, false},    //owghat
            {false, false, true, true, false, false, false, false, false},   //alarm
            {true, true, false, true, false, true, false, false, false},    //player
            {false, false, false, false, false, false, false, false, false}, //day
            {false, false, false, true, false, false, false, false, false},  //taken
            {true, true, false, true, true, true, false, true, false},   //silent mode
            {false, false, false, false, false, false, false, false, false}, //edit alarm
            {false, false, false, true, false, false, false, false, false},  //azan setting
            {true, true, true, true, false, false, false, false, false}    //widget
    };
    /**
     * getNarratorId maps the "z" narrator string to this value, and getNarratorString turns 9 or
     * any other unknown index back into "z".
     */
    public static int MAX_NARRATOR = 9;

    /**
     * -1 means no ring volume has been saved; setSilent sets it when silent mode is turned on and
     * reads it when turning it off. It lives only in this static field, so after a process restart
     * it is back at -1.
     */
    private static int previousVolume = -1; // Store the previous volume level

    /**
     * Flags read by isMarketExisted: play short-circuits the check to true, otherwise bazaar
     * chooses which of two store package names is searched for.
     */
    public static boolean play = false, bazaar = true;
    /**
     * Appended to the share text built by quranNotif and hadithNotif.
     */
    public static String SIGN_STRING = "\n\n\uD83D\uDCF1" + "اذانگو" + "، همراه لحظه‌های معنوی شما" + "\n🔗 eitaa.com/example_channel";
    public static Integer[] BoldFontName = new Integer[]{
            R.font.vazir_bold,
            R.font.lalezar,
            R.font.titr,
            R.font.sahel,
            R.font.sarvenaz,
            R.font.mj_titr_outline,
            R.font.mj_ojan,
            R.font.hekayat,
            R.font.naskh
    };
    /**
     * Several entries reuse BoldFontName slots (0, 2, 3, 4, 7, 8), so the same font resource can
     * appear in both arrays.
     */
    public static Integer[] TextFontName = new Integer[]{
            R.font.vazir,
            BoldFontName[0],
            R.font.nabi,
            R.font.parastoo,
            BoldFontName[2],
            BoldFontName[3],
            R.font.taha,
            R.font.behdad,
            BoldFontName[4],
            R.font.rastin,
            BoldFontName[7],
            BoldFontName[8]
    };
    /**
     * Seven rows of four color resource ids; getFontTyoeId returns values 0 to 6 for its known
     * keys, the same range as these row indexes.
     */
    public static int[][] DEFAULT_COLOR = {
            {R.color.holiday_red, R.color.colorPrimarySemiTransparent, R.color.light_purple, R.color.light_purple},
            {R.color.holiday_red, R.color.colorPrimarySemiTransparent, R.color.light_purple, R.color.light_purple},
            {R.color.primary_text, R.color.holiday_red, R.color.light_purple, R.color.light_purple},
            {R.color.colorPrimaryDark, R.color.colorPrimaryTransparent, R.color.colorThird, R.color.colorPrimaryTransparent},
            {R.color.colorPrimaryDark, R.color.colorPrimaryTransparent, R.color.colorThird, R.color.colorPrimaryTransparent},
            {R.color.colorPlayerText, R.color.colorPlayerTr, R.color.colorSecond, R.color.colorPlayerHTr},
            {R.color.black, R.color.colorMonasebatBackground, R.color.white, R.color.colorGhamarBackground},
    };
    public static int BookmarkAye = 0, BookmarkSure = 0, eventsYear;
    public static Boolean isShakeDisableWhenScreenOff = true;
    public static boolean isProximityActivity = false, isShakeActivity = false,
            showCroutonShake = true, showCroutonProximity = true, chkPowerBtnGhamari = false, chkPowerBtnMiladi = false;
    public static int ghamariOffset = 0, touchEvent = 0, currentRow = 0;
    public static ArrayList<MyDay> events = new ArrayList<>();
    /**
     * Live switches initialised from the IS_* constants above; unlike the constants these can be
     * changed at run time.
     */
    public static boolean isShakeEnable = IS_SHAKE_ENABLE, isPowerBtnEnable = IS_POWERBTN_ENABLE,
            isProximityEnable = IS_PROXIMITY_ENABLE, isUnlockEnable = IS_UNLOCK_ENABLE,
            isDisplayOn = IS_DISPLAY_ON, isDisplayOff = IS_DISPLAY_OFF, chkPowerBtnTime = true,
            chkPowerBtnShamsi = true, chkPowerBtnZekr = false;

    /**
     * Working values for the power-button, shake and proximity detectors, each starting from the
     * matching constant so there is a default before any saved setting is applied.
     */
    public static int valPowerBtnDelay = POWER_BTN_DELAY,
            valPowerBtnPeriod = POWER_BTN_PERIOD, valShakeThreshold = SHAKE_THRESHOLD,
            valShakeSlopTime = SHAKE_SLOP_TIME, valShakeCount = SHAKE_COUNT,
            valShakeCountResetTime = SHAKE_COUNT_RESET_TIME, valShakeTimeCount = SHAKE_TIME_COUNT,
            valShakeShamsiCount = SHAKE_SHAMSI_COUNT, valShakeGhamariCount = SHAKE_GHAMARI_COUNT,
            valShakeMiladiCount = SHAKE_MILADI_COUNT, valShakeZekrCount = SHAKE_ZEKR_COUNT,
            valShakeWait = SHAKE_WAIT, valProximityTimeCount = PROXIMITY_TIME_COUNT,
            valProximityShamsiCount = PROXIMITY_SHAMSI_COUNT, valProximityGhamariCount = PROXIMITY_GHAMARI_COUNT,
            valProximityMiladiCount = PROXIMITY_MILADI_COUNT, valProximityZekrCount = PROXIMITY_ZEKR_COUNT,
            valProximityDelay = PROXIMITY_DELAY, valProximityWait = PROXIMITY_WAIT,
            valProximitySlopTime = PROXIMITY_SLOP_TIME, valProximityCountResetTime = PROXIMITY_COUNT_RESET_TIME;

    public static int offsetPowerBtnDelay = 1,
            offsetShakeSlopTime = 1, offsetShakeThreshold = 15,
            offsetShakeCountResetTime = 2, offsetShakeCount = 0, offsetShakeWait = 2,
            offsetProximityCount = 0, offsetProximityDelay = 2, offsetProximityWait = 2,
            offsetProximitySlopTime = 2, offsetProximityCountResetTime = 5;
    public static QuranModel quranAye;
    /**
     * Ten ARGB hex strings; refreshNotif_Widget indexes this array with AlarmModel.color and
     * prefixes alpha CC, so an alarm's color must lie in 0 to 9.
     */
    public static String[] stHadith, colors = new String[]{"#718093", "#8e44ad", "#2980b9", "#33b6e5", "#44bd32",
            "#99cc00", "#f1c40f", "#e67e22", "#c0392b", "#ff4081"};
    /**
     * Index i of this array and of txtOwghatTitle belongs to prayer time i, matching
     * MyDate.getPrayTimeName(i) and getPrayTimes(i) in refreshNotif_Widget; order matters.
     */
    public static int[] txtOwghat = {R.id.txtFajr, R.id.txtSunrise, R.id.txtDhuhr, R.id.txtAsr, R.id.txtSunset, R.id.txtMaghrib, R.id.txtIsha, R.id.txtMidnight};
    public static int[] txtOwghatTitle = {R.id.txtTitleFajr, R.id.txtTitleSunrise, R.id.txtTitleDhuhr, R.id.txtTitleAsr, R.id.txtTitleSunset, R.id.txtTitleMaghrib, R.id.txtTitleIsha, R.id.txtTitleMidnight};
    /**
     * The one PRDownloader id shared by every call to downloadFiles; a new download replaces it,
     * and the cancel and error listeners reset it to 0.
     */
    public static int downloadIdOne;

    public static int NIGHT_PRAY_ALARM_INDEX = 8;

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to an index where Saturday becomes 0 and
     * Sunday to Friday keep 1 to 6; refreshNotif_Widget uses it to index AlarmModel.daysText.
     */
    public static int myDayofWeek(int day) {
        return day == 7 ? 0 : day;
    }

    /**
     * Devices at API 24 or below get plain http, later ones https.
     */
    public static String getHttp() {
        return Build.VERSION.SDK_INT <= 24 ? "http://" : "https://";
    }

    /**
     * Left-pads with zeros to three digits: 7 gives "007", 42 gives "042", 123 stays "123".
     */
    public static String Zerro3(int i) {
        if (i < 10) return "00" + i;
        else if (i < 100) return "0" + i;
        return i + "";
    }

    /**
     * Left-pads to two digits: 5 gives "05", 31 stays "31".
     */
    public static String Zerro2(int i) {
        if (i < 10) return "0" + i;
        return i + "";
    }

    /**
     * Scales by the horizontal physical dpi over the 160 baseline and rounds; with xdpi 320, 10 dp
     * gives 20 px. The dpToPx(Context, float) overload instead uses the logical density and
     * truncates, so the two can differ on the same device.
     */
    public static float dpToPx(float dp) {
        float px = Math.round(dp * (Alarmio.context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Inverse of dpToPx(float) with the same xdpi-based factor and rounding; with xdpi 320, 20 px
     * gives 10 dp.
     */
    public static float pxToDp(float px) {
        float dp = Math.round(px / (Alarmio.context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Inverse of getNarratorString: folder strings map to 0 to 8, "z" to MAX_NARRATOR, and any
     * unknown string falls back to 0.
     */
    public static int getNarratorId(String narrator) {
        switch (narrator) {
            case "b":
                return 0;
            case "narrator2/b":
                return 1;
            case "narrator3/b":
                return 2;
            case "narrator4/b":
                return 3;
            case "narrator5/b":
                return 4;
            case "narrator6/b":
                return 5;
            case "narrator7/b":
                return 6;
            case "narrator8/b":
                return 7;
            case "narrator9/b":
                return 8;
            case "z":
                return G.MAX_NARRATOR;
            default:
                return 0;
        }
    }

    /**
     * Maps a content-type key to a small id: 0 to 6 for the seven known keys and 10 for anything
     * else.
     */
    public static int getFontTyoeId(String fontType) {
        switch (fontType) {
            case G.PLAYER:
                return 5;
            case G.MONASEBAT:
                return 6;
            case G.QURAN:
                return 0;
            case G.HADITH:
                return 1;
            case G.DOA:
                return 3;
            case G.HOLY_QURAN:
                return 4;
            case G.DATE:
                return 2;
            default:
                return 10;
        }

    }

    /**
     * Renders one line of text in the bold font to a bitmap sized to it. Width is the measured
     * advance rounded, the baseline is the rounded negative ascent, and height adds the descent;
     * for example ascent -30.4 and descent 8.2 give a baseline of 30 and a height of 38. With
     * square set, both sides become the larger of width and height and the text is drawn from the
     * left edge.
     */
    public static Bitmap drawText(String text, float textSizeDp, int textColor, boolean square) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(G.dpToPx(textSizeDp));

        textPaint.setColor(textColor);
        Typeface font = ResourcesCompat.getFont(Alarmio.context, R.font.vazir_bold);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(font);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline;
        int textWidth = (int) (textPaint.measureText(text) + 0.5f);
        baseline = (int) (-textPaint.ascent() + 0.5f);
        int textHeight = (int) (textPaint.descent() + baseline + 0.5f);

        Bitmap mBitmap;
        int dimension = Math.max(textWidth, textHeight);
        if (square) {
            mBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        } else {
            mBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawText(text, 0, baseline, textPaint);
        return mBitmap;
    }

    /**
     * Same layout as the bold-font overload, with the font passed as a resource id.
     * Bitmap.createBitmap rejects a zero or negative side, so when text measures zero wide (for
     * example an empty string) the bitmap is forced square, taking its side from the nonzero
     * height.
     */
    public static Bitmap drawText(String text, float textSizeDp, int textColor, boolean square, int font) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(G.dpToPx(textSizeDp));

        textPaint.setColor(textColor);

        Typeface myTypeface = ResourcesCompat.getFont(Alarmio.context, font);

        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(myTypeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline;
        int textWidth = (int) (textPaint.measureText(text) + 0.5f);
        baseline = (int) (-textPaint.ascent() + 0.5f);
        int textHeight = (int) (textPaint.descent() + baseline + 0.5f);

        if (textWidth <= 0 || textHeight <= 0) {
            square = true;
        }
        Bitmap mBitmap;
        int dimension = Math.max(textWidth, textHeight);
        if (square) {
            mBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        } else {
            mBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas mCanvas = new Canvas(mBitmap);

        mCanvas.drawText(text, 0, baseline, textPaint);
        return mBitmap;
    }

    /**
     * Builds the date icon from a tinted dial plus three overlaid drawables named "q" + q, "m" + m
     * and "s" + s; refreshNotif_Widget passes the Shamsi day, month and day of week. Each named
     * drawable must exist, otherwise getIdentifier returns 0 and loading throws, which the caller
     * catches.
     */
    public static Bitmap drawText(int q, int m, int s) {
        float scaleFactor = Alarmio.context.getResources().getDisplayMetrics().density;
        int height = 39;
        int width = 39;
        // Picks a pixel size from the density bucket: 0.75 gives 39, 1 gives 52, 1.5 gives 78, 2
        // gives 104, 3 or more gives 156. Any other density, such as 1.75 or 2.625, falls to 150.
        if (scaleFactor == 0.75) {
            height = 39;
            width = 39;
        } else if (scaleFactor == 1) {
            height = 52;
            width = 52;
        } else if (scaleFactor == 1.5) {
            height = 78;
            width = 78;
        } else if (scaleFactor == 2) {
            height = 104;
            width = 104;
        } else if (scaleFactor >= 3) {
            height = 156;
            width = 156;
        } else {
            height = 150;
            width = 150;
        }
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);

        Bitmap layer1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(layer1);
        Drawable drawable;
        drawable = Alarmio.context.getResources().getDrawable(R.drawable.clock_dial_round);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(c1);
        // The dial layer takes the complementary notification color through SRC_IN, so only its
        // opaque pixels are recolored.
        layer1 = tintImage(layer1, Alarmio.preferences.getInt("NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT", ContextCompat.getColor(Alarmio.context, R.color.colorAccent)));

        Bitmap layer2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c2 = new Canvas(layer2);

        // Three drawables are stacked on one canvas in q, m, s order; later ones paint over
        // earlier ones where they overlap.
        drawable = Alarmio.context.getResources().getDrawable(Alarmio.context.getResources().getIdentifier("q" + q, "drawable", Alarmio.context.getPackageName()));
        drawable.setBounds(0, 0, width, height);
        drawable.draw(c2);

        drawable = Alarmio.context.getResources().getDrawable(Alarmio.context.getResources().getIdentifier("m" + m, "drawable", Alarmio.context.getPackageName()));
        drawable.setBounds(0, 0, width, height);
        drawable.draw(c2);

        drawable = Alarmio.context.getResources().getDrawable(Alarmio.context.getResources().getIdentifier("s" + s, "drawable", Alarmio.context.getPackageName()));
        drawable.setBounds(0, 0, width, height);
        drawable.draw(c2);

        // OR with 0xff000000 forces full alpha, so a transparent background preference still gives
        // visible glyphs.
        layer2 = tintImage(layer2, Alarmio.preferences.getInt("NOTIFICATION_COLOR_BACKGROUND_OWGHAT", ContextCompat.getColor(Alarmio.context, R.color.white)) | 0xff000000);

        // The glyph layer is drawn over the dial layer at the same origin and size.
        return createSingleImageFromMultipleImages(layer1, layer2);
    }

    /**
     * Draws two centered lines into a fixed maxWidth by maxHeight bitmap; text beyond those bounds
     * is clipped. The first baseline sits at the first line's ascent plus 4 px; the second sits
     * one first-line height (descent minus ascent) lower plus 4 dp, scaled by density. With ascent
     * -20, descent 5 and density 2, the baselines are at 24 and 57.
     */
    public static Bitmap getCombinedTextBitmap(@NonNull Context context, @NonNull String text1,
                                               @NonNull String text2, int size1, int size2, int color1, int color2, int maxWidth, int maxHeight) {
        // Create a blank bitmap with the specified width and height
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scaleFactor = context.getResources().getDisplayMetrics().density;
        // Create Paint objects for text1 and text2
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(color1); // Text 1 color
        paint1.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size1, context.getResources().getDisplayMetrics())); // Text 1 size
        paint1.setTextAlign(Paint.Align.CENTER);
        paint1.setTypeface(ResourcesCompat.getFont(context, R.font.vazir));

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(color2); // Text 2 color
        paint2.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size2, context.getResources().getDisplayMetrics())); // Text 2 size
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setTypeface(ResourcesCompat.getFont(context, R.font.vazir));
        // Calculate the vertical position to draw the text
        Paint.FontMetrics fontMetrics1 = paint1.getFontMetrics();
        Paint.FontMetrics fontMetrics2 = paint2.getFontMetrics();
        float gap = 4;
        float xPos = maxWidth / 2f;
        float yPosTop = -fontMetrics1.ascent + gap;
        float yPosBottom = yPosTop - fontMetrics1.ascent + fontMetrics1.descent + scaleFactor * gap;
        // Draw text 1 on the canvas
        canvas.drawText(text1, xPos, yPosTop, paint1);
        // Draw text 2 on the canvas
        canvas.drawText(text2, xPos, yPosBottom, paint2);
        return bitmap;
    }

    /**
     * Result size and config come from the first image; the second is drawn on top at the origin,
     * so any part beyond the first image's bounds is cut off.
     */
    private static Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondImage) {
        Bitmap result = Bitmap.createBitmap(firstImage.getWidth(), firstImage.getHeight(), firstImage.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(firstImage, 0f, 0f, null);
        canvas.drawBitmap(secondImage, 0f, 0f, null);
        return result;
    }

    /**
     * SRC_IN keeps each pixel's alpha from the source and replaces its color with the given color,
     * so shapes keep their outline and transparency but take one flat color.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Rasterises the drawable at a fixed 200 by 200 pixels before tinting, whatever its own size.
     */
    public static Bitmap tintImage(Context activity, int sourceImage, int color) {
        Bitmap layer1 = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(layer1);
        Drawable drawable;
        drawable = activity.getResources().getDrawable(sourceImage);
        drawable.setBounds(0, 0, 200, 200);
        drawable.draw(c1);
        return G.tintImage(layer1, color);
    }

    /**
     * When play is set this returns true as soon as there is any installed app in the list;
     * otherwise it searches for the one store package name that bazaar selects. An empty list
     * returns false.
     */
    public static boolean isMarketExisted() {
        final PackageManager packageManager = Alarmio.context.getPackageManager();
        List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
        for (ApplicationInfo item : list) {
            if (play) {
                return true;
            } else if (bazaar && item.packageName.equals("com.farsitel.bazaar")) {
                return true;
            } else if (!bazaar && item.packageName.equals("ir.mservices.market")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips the time fields to midnight in the default time zone, so two instants on the same
     * calendar day give equal results.
     */
    public static Calendar getDatePart(Date date) {
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);                           // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal;                                  // return the date part
    }

    /**
     * Current time with seconds and milliseconds cleared, so differences against it are whole
     * minutes in from this instant.
     */
    public static Calendar getNow() {
        Calendar Now = Calendar.getInstance();
        Now.set(Calendar.SECOND, 0);
        Now.set(Calendar.MILLISECOND, 0);
        return Now;
    }

    /**
     * Counts calendar days between the date parts by stepping one day at a time, so the time of
     * day is ignored and the cost grows with the span. Monday 23:00 to Tuesday 01:00 gives 1; the
     * reverse order gives -1; the same day gives 0. Adding DAY_OF_MONTH keeps midnight across
     * daylight-saving changes, which a raw millisecond division would not.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        Calendar sDate = getDatePart(startDate);
        Calendar eDate = getDatePart(endDate);

        long daysBetween = 0;
        if (sDate.getTimeInMillis() < eDate.getTimeInMillis()) {
            while (sDate.before(eDate)) {
                sDate.add(Calendar.DAY_OF_MONTH, 1);
                daysBetween++;
            }
        } else {
            while (sDate.after(eDate)) {
                sDate.add(Calendar.DAY_OF_MONTH, -1);
                daysBetween--;
            }
        }

        return daysBetween;
    }

    /**
     * Reads the chosen row of the TIME_ZONE string array and parses its first space-separated
     * token as a signed hours:minutes offset. "+03:30" gives 3.5 and "-04:30" gives -4.5, because
     * the sign is applied after the minutes are added. The stored index must be within the array
     * and the token must contain a colon, or this throws.
     */
    public static float getTimeZone() {
        int timeZone = Alarmio.preferences.getInt("TIME_ZONE", 17);
        String timeZoneTxt = Alarmio.context.getResources().getStringArray(R.array.TIME_ZONE)[timeZone];
        String[] li = timeZoneTxt.split(" ");
        boolean minus = false;
        timeZoneTxt = li[0];
        if (timeZoneTxt.contains("-")) {
            timeZoneTxt = timeZoneTxt.replace("-", "");
            minus = true;
        } else if (timeZoneTxt.contains("+")) {
            timeZoneTxt = timeZoneTxt.replace("+", "");
        }
        li = timeZoneTxt.split(":");
        float result = Float.parseFloat(li[0]) + (Float.parseFloat(li[1]) / 60);
        if (minus) result *= -1;
        return result;
    }

    /**
     * Returns the version name with Persian digits and a leading space; if the package lookup
     * fails the stack trace is printed and an empty version is used.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return " " + NumberClass.persianNumber(version);
    }

    /**
     * Any ringer mode other than normal, vibrate or silent, counts as silent.
     */
    public static boolean isSilent() {

        AudioManager am = (AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Does nothing without notification-policy access, since Android 6 and later refuse ringer
     * changes without it. Turning on saves the ring volume then switches to vibrate; turning off
     * restores normal mode and the saved volume, or half the maximum when none was saved (a
     * maximum of 7 gives 3). The saved value is not cleared after restoring.
     */
    public static void setSilent(boolean enabled) {
        if (checkSilentPermision()) {
            AudioManager am = (AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE);
            myLog.appendLog("set silent mode:" + enabled + " prev:" + previousVolume);
            if (enabled) {
                previousVolume = am.getStreamVolume(AudioManager.STREAM_RING);  // Save the current volume
                am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                if (previousVolume != -1) {
                    am.setStreamVolume(AudioManager.STREAM_RING, previousVolume, 0);
                } else {
                    int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);  // Get the max volume
                    int newVolume = maxVolume / 2;  // Set to 50%
                    am.setStreamVolume(AudioManager.STREAM_RING, newVolume, 0);  // Set the ring volume to 50%
                }
            }
        }
    }

    /**
     * Below API 23 there is no such access to grant, so the result is true; from 23 it reflects
     * whether the user allowed policy access.
     */
    public static boolean checkSilentPermision() {
        boolean granted = false;
        NotificationManager notificationManager2 = (NotificationManager) Alarmio.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            granted = notificationManager2.isNotificationPolicyAccessGranted();
        }
        if (Build.VERSION.SDK_INT < 23) {
            granted = true;
        }
        return granted;
    }

    /**
     * Opens the system policy-access screen with request code 700 only when access is still
     * missing, so the calling activity's onActivityResult must handle 700.
     */
    public static void requestSilentPermision(Activity activity) {
        NotificationManager notificationManager2 = (NotificationManager) Alarmio.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 23 && !notificationManager2.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            activity.startActivityForResult(intent, 700);
        }
    }

    /**
     * Builds a repeat label from seven day flags stored under PREFIX plus 0 to 6, each defaulting
     * to true. first and last are the first and last selected days; later checks override earlier
     * ones, so a two-day adjacent range beats the range label and every-day beats all but the two
     * fixed odd/even patterns. Days 1, 2, 3 give a from-to label; days 0 and 2 fall through to the
     * comma-joined list. With no day set the result is an empty string.
     */
    public static String getRepeatingText(String PREFIX, TextView txtRepeats) {
        String repeatWeekly_txt = "";
        int first = -1, last = 6;
        boolean everyDay = true, continu = true, chk;
        for (int a = 0; a < 7; a++) {
            chk = Alarmio.preferences.getBoolean(PREFIX + a, true);
            if (chk) {
                if (first == -1) {
                    first = a;
                }
                repeatWeekly_txt += TimeSetting.daysText[a] +
                        "\u060c ";
                last = a;
            }
            everyDay &= chk;
        }
        // true when every day from first to last is selected
        for (int a = first; a <= last; a++) {
            chk = Alarmio.preferences.getBoolean(PREFIX + a, true);
            continu &= chk;
        }
        // Drops the trailing Arabic comma and space added after the last day.
        if (repeatWeekly_txt.length() > 0) {
            repeatWeekly_txt = repeatWeekly_txt.substring(0, repeatWeekly_txt.length() - 2);
        }
        if (continu)
            repeatWeekly_txt = "از " + TimeSetting.daysText[first] + " تا " + TimeSetting.daysText[last];
        // A single selected day also passes the range check above, so this override must come
        // after it.
        if (first == last)
            repeatWeekly_txt = TimeSetting.daysText[first] + "\u200cها";
        if (last - first == 1)
            repeatWeekly_txt = TimeSetting.daysText[first] + " و " + TimeSetting.daysText[last];
        if (everyDay)
            repeatWeekly_txt = "همه روزه";
        // Exactly days 0, 2 and 4 selected gets its own fixed label, and exactly 1, 3 and 5 gets
        // another below; both checks run last, so they win over the generic labels.
        if (Alarmio.preferences.getBoolean(PREFIX + "0", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "1", true) &&
                Alarmio.preferences.getBoolean(PREFIX + "2", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "3", true) &&
                Alarmio.preferences.getBoolean(PREFIX + "4", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "5", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "6", true)
        )
            repeatWeekly_txt = "روزهای زوج";

        if (!Alarmio.preferences.getBoolean(PREFIX + "0", true) &&
                Alarmio.preferences.getBoolean(PREFIX + "1", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "2", true) &&
                Alarmio.preferences.getBoolean(PREFIX + "3", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "4", true) &&
                Alarmio.preferences.getBoolean(PREFIX + "5", true) &&
                !Alarmio.preferences.getBoolean(PREFIX + "6", true)
        )
            repeatWeekly_txt = "روزهای فرد";

        // The view is hidden for the every-day label and shown for any other text, including an
        // empty one.
        if (txtRepeats != null) {
            txtRepeats.setText(repeatWeekly_txt);
            txtRepeats.setVisibility(repeatWeekly_txt.equals("همه روزه") ? View.GONE : View.VISIBLE);
        }
        return repeatWeekly_txt;
    }

    /**
     * Turns a spinner position into a tone file name. Later checks overwrite earlier ones, so for
     * positions 26 to 31 the fixed names win even if they equal PLAYER_COUNT - 1 or - 2. Positions
     * 11001 to 11006 have "00" replaced, so "sound" with 11001 becomes "sound11_1". The last two
     * player positions append 8 or 7 followed by today's day of week, and 31 appends 9 plus the
     * two-digit lunar day.
     */
    public static String pos2tone(String format, int pos) {
        int PLAYER_COUNT = AzanSettingOwghatActivity.PLAYER_COUNT;
        String rs = format + pos;
        if (pos >= 11001 && pos <= 11006)
            rs = rs.replace("00", "_");
        if (pos == PLAYER_COUNT - 1)
            rs = format + "8" + Alarmio.mydate.getDayOfWeek();
        if (pos == PLAYER_COUNT - 2)
            rs = format + "7" + Alarmio.mydate.getDayOfWeek();
        if (pos == 26)
            rs = format + "700";
        if (pos == 27)
            rs = format + "800";
        if (pos == 28)
            rs = format + "952";
        if (pos == 29)
            rs = format + "950";
        if (pos == 30)
            rs = format + "951";
        if (pos == 31)
            rs = format + "9" + Zerro2(Alarmio.mydate.getGhamariD());
        return rs;
    }

    /**
     * sureAye must start with six digits: the first three are the sura and the next three the
     * verse, so "002255" gives sura 2, verse 255. The in-app path opens QuranActivity with tone
     * "quran2" and no alarm index; otherwise the verse page opens in a browser.
     */
    public static void showQuranIntent(String sureAye, Activity activity, boolean appQuran) {
        int sure = Integer.parseInt(sureAye.substring(0, 3));
        int aye = Integer.parseInt(sureAye.substring(3, 6));

        if (appQuran) {
            Intent quran = new Intent(activity, QuranActivity.class);
            quran.putExtra("ALARM_INDEX", -1);
            quran.putExtra("TONE", "quran" + sure);
            quran.putExtra("AYE", aye);
            activity.startActivity(quran);
        } else {
            String srcUrl = "https://quran.inoor.ir/fa/quran/surahNum-" + sure + "/ayahNum-" + aye;
            openUrl(activity, srcUrl);
        }
    }

    /**
     * On Android O and later, creating a channel whose id already exists does not change its
     * importance, only name and description, so user changes to the channel survive repeated
     * calls. Reposting under NOTE_NOTIF replaces the previous note notification.
     */
    public static void notenNotif(Context context, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NOTE")
                .setSmallIcon(R.drawable.icon3).setContentTitle("رویدادهای شخصی امروز")
                .setContentText(text)
                .setColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimaryDarkNotif))
                .setStyle(new NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_LOW).setOngoing(false)
                .setSound(null).setNotificationSilent().setColorized(true)
                .setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "رویدادهای شخصی";
            String description = "نمایش رویدادهای شخصی در نوار اعلان";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("NOTE", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTE_NOTIF, builder.build());
    }

    /**
     * FLAG_IMMUTABLE is added only from API 30; below that the flags are 0.
     */
    public static void starNotif(Context context) {
        Intent resultIntent = new Intent(context, RateActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag = 0;
        if (Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, flag);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "STAR")
                .setSmallIcon(R.drawable.icon_black4).setTicker("با اذانگو هیچگاه نماز اول وقت را فراموش نکنید")
                .setContentTitle("با امتیاز و ستاره از اذانگو حمایت کنید")
                .setColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimaryDarkNotif))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(resultPendingIntent).setOngoing(false)
                .setSound(null).setNotificationSilent().setColorized(true)
                .setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "پیامهای برنامه";
            String description = "پیامهای عمومی اذانگو";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("STAR", name, importance);
            channel.setDescription(description);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (Build.VERSION.SDK_INT >= 29) {
                channel.setAllowBubbles(true);
            }
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(RATE_NOTIF, builder.build());
    }

    /**
     * Requires quranAye to have been set, for example from getDayAye; its sura number is 1-based,
     * hence the minus one when indexing the sura names.
     */
    public static void quranNotif(Context context) {
        Intent quran = new Intent(context, QuranActivity.class);
        String title = "سوره " + QuranModel.Sure[quranAye.sure - 1] + " آیه " + quranAye.aye;
        title = NumberClass.persianNumber(title);
        int sure = quranAye.sure;
        int aye = quranAye.aye;
        String body = "🔹" + quranAye.matn + "(" + title + ")\n🔹" + Quran.removeBracketContent(quranAye.tarjome);
        String body2 = "📖 " + quranAye.matn + "\n\n📜 " + Quran.removeBracketContent(quranAye.tarjome) +
                "\n📚 " + title + SIGN_STRING;
        quran.putExtra("ALARM_INDEX", -1);
        quran.putExtra("TONE", "quran" + sure);
        quran.putExtra("AYE", aye);
        // The stack builder adds QuranActivity's declared parents, so back navigation from the
        // opened verse goes through them instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(quran);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent quran2 = new Intent(Intent.ACTION_VIEW);
        quran2.setData(Uri.parse("https://quran.inoor.ir/fa/ayah/" + sure + "/" + aye + "/commentary"));
        TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(context);
        stackBuilder2.addNextIntentWithParentStack(quran2);
        PendingIntent resultPendingIntent2 = stackBuilder2.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, body2);
        // ACTION_SEND intents that differ only in extras count as the same PendingIntent, so the
        // share action uses QURAN_NOTIF as request code to stay separate from the hadith share,
        // which uses HADITH_NOTIF; FLAG_UPDATE_CURRENT then refreshes the extras with today's
        // text.
        PendingIntent resultPendingIntent3 = PendingIntent.getActivity(context, QURAN_NOTIF, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "QURAN")
                .setSmallIcon(R.drawable.icon_black4).setContentTitle("هر روز با قرآن")
                .setContentText(body)
                .setColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimaryDarkNotif))
                .setStyle(new NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(resultPendingIntent).setOngoing(false)
                .setSound(null).setNotificationSilent()
                .addAction(0, "تفسیر", resultPendingIntent2)
                .addAction(0, "نمایش", resultPendingIntent)
                .addAction(0, "اشتراک گذاری", resultPendingIntent3)
                .setColorized(true).setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "هر روز با قرآن";
            String description = "نمایش آیه روز در نوار اعلان";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("QURAN", name, importance);
            channel.setDescription(description);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (Build.VERSION.SDK_INT >= 29) {
                channel.setAllowBubbles(true);
            }
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(QURAN_NOTIF, builder.build());
    }

    /**
     * Requires stHadith to hold at least five fields, as getDayHadith produces by splitting on
     * '$': fields 1 to 4 make the shown text and field 0 is added only to the shared text.
     */
    public static void hadithNotif(Context context) {
        String body = "🔹" + stHadith[1].trim() + "\n🔹" + stHadith[2].trim() +
                " " + stHadith[3].trim() + "(" +
                NumberClass.persianNumber(stHadith[4].trim() + ")");
        String body2 = "📖 " + stHadith[0].trim() + stHadith[1].trim() + "\n\n📜 " + stHadith[2].trim() + stHadith[3].trim() +
                "\n📚 " + NumberClass.persianNumber(stHadith[4].trim()) + SIGN_STRING;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, body2);
        PendingIntent resultPendingIntent3 = PendingIntent.getActivity(context, HADITH_NOTIF, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "HADITH")
                .setSmallIcon(R.drawable.icon_black4).setContentTitle("کلام نور")
                .setContentText(body)
                .addAction(0, "اشتراک گذاری", resultPendingIntent3)
                .setColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimaryDarkNotif))
                .setStyle(new NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_LOW).setOngoing(false)
                .setNotificationSilent()
                .setColorized(true).setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "کلام نور";
            String description = "نمایش حدیث روز در نوار اعلان";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("HADITH", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(HADITH_NOTIF, builder.build());
    }

    /**
     * Unless notifID is 91, a notification already showing under the same id causes an early
     * return, so a repeated alert neither replaces nor re-alerts. That lookup only runs from API
     * 23; below it the list stays empty and the alert is always posted.
     */
    public static void alertNotif(Context context, String title, String value, boolean showMap, boolean gps, boolean leaveTravel, int notifID) {
        int SDK_INT = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean alreadyExist = false;
        if (notifID != 91 && notificationManager != null) {
            StatusBarNotification[] activeNotifications = new StatusBarNotification[0];
            if (SDK_INT >= 23) {
                activeNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    if (statusBarNotification.getId() == notifID) {
                        alreadyExist = true;
                        break;
                    }
                }
            }
            if (alreadyExist) return;
        }
        // The map action points at the saved coordinates, falling back to the fixed default when
        // none are saved.
        float lat = Alarmio.preferences.getFloat("LAT", G.TEHRAN_LAT);
        float longi = Alarmio.preferences.getFloat("LONG", G.TEHRAN_LONG);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent locAction = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + longi));
        // All three PendingIntents use request code 0 but wrap different intents, so they do not
        // replace one another.
        PendingIntent mapPendingIntent = PendingIntent.getActivity(context, 0, locAction, flag);
        Intent locAction2 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent gpsPendingIntent = PendingIntent.getActivity(context, 0, locAction2, flag);
        Intent notificationIntent = new Intent(context, SettingLocationActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent travelPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, flag);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ALERT")
                .setSmallIcon(R.drawable.icon_black4)
                .setContentTitle(title)
                .setContentText(value)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(false).setAutoCancel(true);
        // Each action is added only when its flag is set, so one alert can carry zero to three
        // buttons.
        if (showMap) {
            builder.addAction(R.drawable.map, "نمایش روی نقشه", mapPendingIntent);
        }
        if (gps) {
            builder.addAction(R.drawable.gps, "روشن کردن GPS", gpsPendingIntent);
        }
        if (leaveTravel) {
            builder.addAction(R.drawable.counter_icon, "لغو حالت سفر", travelPendingIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "هشدار";
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("ALERT", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager2 = context.getSystemService(NotificationManager.class);
            notificationManager2.createNotificationChannel(channel);
        }
        NotificationManagerCompat notificationManager2 = NotificationManagerCompat.from(context);
        notificationManager2.notify(notifID, builder.build());
    }

    /**
     * Uses the system document picker limited to openable items of the given MIME type and to a
     * single choice; the result arrives in the activity's onActivityResult under requestCode.
     */
    public static void openFile(Activity activity, String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the picked content into the app's private data folder under fileName in 4 KB chunks,
     * replacing any file with that name. A null stream returns silently; an IOException shows a
     * toast. Streams are closed after the copy and again in finally, which is harmless for these
     * streams and covers the error path.
     */
    public static void savefile(Context context, Uri sourceUri, String fileName) {
        InputStream source = null;
        OutputStream output = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            source = resolver.openInputStream(sourceUri);
            if (source == null) {
                return;
            }
            String destination = "/data/data/" + context.getPackageName() + File.separatorChar + fileName;
            output = new FileOutputStream(destination);
            byte[] buf = new byte[4096];
            int len;
            while ((len = source.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            source.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "خطا در کپی فایل", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (source != null) source.close();
            } catch (IOException ignored) {
            }
            try {
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * content URIs are resolved to their display name through the provider, file URIs to the last
     * path segment; other schemes, or a query with no row, give an empty string.
     */
    public static String getFileName(Context context, Uri uri) {
        String result = "";
        if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                String[] projection = {OpenableColumns.DISPLAY_NAME};
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.getScheme().equals("file")) {
            File file = new File(uri.getPath());
            result = file.getName();
        }
        return result;
    }

    /**
     * With no activity able to open the URL, a toast is shown instead of letting
     * ActivityNotFoundException escape.
     */
    public static void openUrl(Activity activity, String srcUrl) {
        Intent defineIntent = new Intent(Intent.ACTION_VIEW);
        defineIntent.setData(Uri.parse(srcUrl));
        try {
            activity.startActivity(defineIntent);
        } catch (ActivityNotFoundException e) {
            myToast.showCustomToastShort("متاسفانه این امکان در دستگاه شما وجود ندارد");
        }
    }

    /**
     * Offers a system ringtone picker or a document picker limited to audio; the choice returns to
     * the activity's onActivityResult under ringtoneRequest or soundRequest. The picker's default
     * entry is the notification default whatever ringtoneType is passed.
     */
    public static void showSoundSelectionDialog(Activity activity, int ringtoneType, int ringtoneRequest, int soundRequest) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_sound_selection);

        LinearLayout btnRingtone = dialog.findViewById(R.id.ringtone_button);
        LinearLayout btnSound = dialog.findViewById(R.id.memory_button);

        btnRingtone.setOnClickListener(view -> {
            Intent sound = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            sound.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
            sound.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            sound.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            activity.startActivityForResult(sound, ringtoneRequest);
            dialog.dismiss();
        });
        btnSound.setOnClickListener(view -> {
            Intent storageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            storageIntent.addCategory(Intent.CATEGORY_OPENABLE);
            storageIntent.setType("audio/*");
            activity.startActivityForResult(storageIntent, soundRequest);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Same six-digit sura/verse parsing as showQuranIntent, but always opens the commentary page
     * in a browser.
     */
    public static void showTafsirIntent(Activity activity, String sureAye) {
        int sure = Integer.parseInt(sureAye.substring(0, 3));
        int aye = Integer.parseInt(sureAye.substring(3, 6));
        String srcUrl = "https://quran.inoor.ir/fa/ayah/" + sure + "/" + aye + "/commentary";
        openUrl(activity, srcUrl);
    }

    /**
     * Shows hours only when nonzero: 3725 gives "01:02:05" and 125 gives "02:05". Hours are taken
     * modulo 24, so 90000 seconds gives "01:00:00".
     */
    public static String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;

        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }

    /**
     * Wraps dayOfYear around the verse list, so any non-negative day maps to one entry; each entry
     * holds "sura:verse", for example "2:255".
     */
    public static QuranModel getDayAye(Context context, int dayOfYear) {

        String str = QuranStrings.Const[dayOfYear % QuranStrings.Const.length];
        String[] dt = str.split(":");
        QuranModel quranAye;
        quranAye = Quran.getVerse(context, Integer.parseInt(dt[0]), Integer.parseInt(dt[1]));
        return quranAye;
    }

    /**
     * The split pattern escapes '$' because String.split takes a regular expression, where an
     * unescaped '$' would match the end of input.
     */
    public static String[] getDayHadith(Context context, int dayOfYear) {
        String[] arrayHadith = context.getResources().getStringArray(R.array.hadith);
        String strHadith;

        strHadith = arrayHadith[dayOfYear % arrayHadith.length];
        return strHadith.split("\\$");
    }

    /**
     * Whole UTC days since the epoch, so every instant within one UTC day yields the same value;
     * it is deterministic, not random.
     */
    public static int randomIndexGenerator(Date date) {
        long dayPassed = date.getTime() / (86400000);
        return (int) dayPassed;
    }

    /**
     * Among enabled alarms with a calendar, keeps the one whose time minus now is smallest; with
     * "<=", a tie goes to the later alarm in the list. An alarm time already in the past gives a
     * negative delta, which refreshNotif_Widget treats as due now. Returns null when there is no
     * such alarm.
     */
    public static AlarmModel getNextAlarm(Context context) {
        Calendar now = getNow();
        List<AlarmModel> models = AlarmModel.getAllAlarms(context);
        AlarmModel nextAlarm = null;
        long nextAlarmDelta = -1;
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).isEnabled) {
                    Calendar cal = models.get(i).calendar;
                    if (cal != null) {
                        long delta = cal.getTimeInMillis() - now.getTimeInMillis();

                        if (nextAlarm == null || delta <= nextAlarmDelta) {
                            nextAlarmDelta = delta;
                            nextAlarm = models.get(i);
                        }
                    }
                }
            }
        }
        return nextAlarm;

    }

    /**
     * Builds "days, hours and minutes" text with Persian digits, dropping zero parts and seconds.
     * 90,060,000 ms is 1 day, 1 hour and 1 minute, giving all three parts joined with "و". Less
     * than a minute adds no parts.
     */
    public static String milisecToString(long millis) {
        long Seconds = (millis / 1000) % 60;
        long Minutes = (millis / (1000 * 60)) % 60;
        long Hours = (millis / (1000 * 60 * 60)) % 24;
        long Days = millis / (1000 * 60 * 60 * 24);
        String txt = "";
        String D = " روز ";
        if (Days != 0)
            txt += Days + D;
        if (Days != 0 && (Hours != 0 || Minutes != 0))
            txt += "و ";
        if (Hours != 0)
            txt += Hours + " ساعت ";
        String M = " دقیقه ";
        if (Minutes != 0 && Hours == 0)
            txt += Minutes + M;
        if (Minutes != 0 && Hours != 0)
            txt += "و " + Minutes + M;
        return NumberClass.persianNumber(txt);
    }

    /**
     * API 20 and later use isInteractive; older devices call the older isScreenOn method through
     * reflection, and any failure there is logged and reported as false.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            Log.e("ScreenStateHelper", "PowerManager is null");
            return false;
        }
        boolean screenOn = false;
        if (Build.VERSION.SDK_INT >= 20) {
            // API 20
            screenOn = powerManager.isInteractive();
        } else {
            // API 7
            try {
                screenOn = (boolean) PowerManager.class.getMethod("isScreenOn").invoke(powerManager);
            } catch (Exception e) {
                Log.e("ScreenStateHelper", "cannot check whether screen is on", e);
            }
        }
        return screenOn;
    }

    /**
     * An id of -1 means no stored alarm and is skipped; otherwise the row is loaded, marked
     * disabled and written back. The row must exist, since the loaded model is used without a null
     * check.
     */
    public static void disableAlarm(Context context, long alarmID) {
        if (alarmID != -1) {
            AlarmModel model;
            DBHelper dbHelper = new DBHelper(context);
            model = dbHelper.getAlarm(alarmID);
            model.isEnabled = false;
            dbHelper.updateAlarm(model);
        }
    }

    /**
     * 7 and 5 give "07:05".
     */
    public static String getClockText(int hourOfDay, int minute) {
        String r = minute < 10 ? "0" + minute : String.valueOf(minute);
        String q = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
        return q + ":" + r;
    }

    /**
     * Copies the alarm fields into extras under fixed keys that the receiving side must read back
     * with the same names; note that model.color travels under "flash". A null tone becomes an
     * empty string.
     */
    public static Intent putExtraFromModel(Intent intent, AlarmModel model) {
        intent.putExtra("id", model.id);
        intent.putExtra("name", model.name);
        intent.putExtra("timeHour", model.timeHour);
        intent.putExtra("timeMinute", model.timeMinute);
        intent.putExtra("alarmTone", model.alarmTone == null ? "" : model.alarmTone.toString());
        intent.putExtra("repeatWeekly", model.repeatWeekly);
        intent.putExtra("days", model.getRepeating());
        intent.putExtra("vibrate", model.vibrate);
        intent.putExtra("showOrder", model.order);
        intent.putExtra("date", model.alarmDate);
        intent.putExtra("repeatType", model.repeatType);
        intent.putExtra("narrator", model.narrator);
        intent.putExtra("repeat", model.repeat);
        intent.putExtra("delay", model.delay);
        intent.putExtra("toneNarrate", model.toneNarrate);
        intent.putExtra("snooze", model.snooze);
        intent.putExtra("snoozeTime", model.snoozeTime);
        intent.putExtra("vol", model.vol);
        intent.putExtra("backVol", model.backVol);
        intent.putExtra("autoVol", model.autoVol);
        intent.putExtra("flash", model.color);
        intent.putExtra("disableNext", model.disableNext);
        intent.putExtra("playInSilent", model.playInSilent);
        intent.putExtra("incVol", model.incVol);
        intent.putExtra("playVoice", model.playVoice);
        intent.putExtra("sayTime", model.sayTime);
        intent.putExtra("playDoa", model.playDoa);
        intent.putExtra("playQuran", model.playQuran);
        return intent;
    }

    /**
     * Rebuilds and posts the ongoing prayer-time and calendar notification from current
     * preferences and Alarmio.mydate, then asks the digital widget to update and refreshes the
     * main screen if it is open.
     */
    public static void refreshNotif_Widget(Context context) {

        boolean showOwghat = Alarmio.preferences.getBoolean("SHOW_NOTI_OWGHAT", true);
        boolean showTaghvim = Alarmio.preferences.getBoolean("SHOW_NOTI_TAGHVIM", true);
        boolean showAlarm = Alarmio.preferences.getBoolean("SHOW_NOTI_ALARM", true);
        boolean showMonasebat = Alarmio.preferences.getBoolean("SHOW_NOTI_MONASEBAT", true);
        boolean showZekr = Alarmio.preferences.getBoolean("SHOW_NOTI_ZEKR", false);

        // Without the notification permission this returns before the widget broadcast too, so the
        // widget is not refreshed on this path.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // With both sections turned off, the ongoing notification is cancelled instead of posted.
        if (!showOwghat && !showTaghvim) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(OWGHAT_NOTIF);

        } else {
            // Stored sizes are offsets: the default 6 gives 16 dp for most lines and 12 dp for the
            // events text.
            int remain_size = Alarmio.preferences.getInt("NOTIF_FONT_REMAIN", 6) + 10;
            int owghat_size = Alarmio.preferences.getInt("NOTIF_FONT_OWGHAT", 6) + 10;
            int taghvim_size = Alarmio.preferences.getInt("NOTIF_FONT_TAGHVIM", 6) + 10;
            int monasebat_size = Alarmio.preferences.getInt("NOTIF_FONT_MONASEBAT", 6) + 6;
            int alarm_size = Alarmio.preferences.getInt("NOTIF_FONT_ALARM", 6) + 10;

            int notifmTextColor = Alarmio.preferences.getInt("NOTIFICATION_COLOR_TEXT_OWGHAT", ContextCompat.getColor(Alarmio.context, R.color.colorPrimaryDarkNotif));
            int notifmTxt2Color = Alarmio.preferences.getInt("NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT", ContextCompat.getColor(Alarmio.context, R.color.colorAccent));
            int background = Alarmio.preferences.getInt("NOTIFICATION_COLOR_BACKGROUND_OWGHAT", ContextCompat.getColor(Alarmio.context, R.color.primaryNotifBackground));
            int notifmColor = background & ~0;
            // Eight hex digits with alpha first, so a "#00" prefix means the stored background is
            // fully transparent, and that case leaves the layout's own background in place.
            String hex = String.format("#%08X", (notifmColor));
            String dateContentDescription = NumberClass.persianNumber(
                    Alarmio.mydate.getDayofWeekName() + " " + Alarmio.mydate.getShamsiD() + " " + Alarmio.mydate.getShamsiMonthName() + " " + Alarmio.mydate.getShamsiY());

            Intent resultIntent = new Intent(context, MainDayActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int flag = PendingIntent.FLAG_IMMUTABLE;
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, flag);
            RemoteViews smallNotificationView = new RemoteViews(context.getPackageName(), R.layout.notif_owghat);
            RemoteViews largeNotificationView = new RemoteViews(context.getPackageName(), R.layout.notif_large);

            Intent intentRefresh = new Intent(context, AlarmReceiver.class);
            intentRefresh.setAction(REFRESH_WIDGET);
            PendingIntent pendingRefresh = PendingIntent.getBroadcast(context, 0,
                    intentRefresh, PendingIntent.FLAG_IMMUTABLE);
            largeNotificationView.setOnClickPendingIntent(R.id.btnRefresh, pendingRefresh);
            largeNotificationView.setViewVisibility(R.id.btnRefresh, Alarmio.preferences.getBoolean("SHOW_NOTI_RERESH", false) ? View.VISIBLE : View.GONE);

            // Below API 31 the chosen background is painted; from 31 the panel is kept
            // transparent.
            if (Build.VERSION.SDK_INT < 31) {
                if (!hex.startsWith("#00")) {
                    smallNotificationView.setInt(R.id.panNoti, "setBackgroundColor", background);
                    largeNotificationView.setInt(R.id.panNoti, "setBackgroundColor", background);
                }
            } else {
                smallNotificationView.setInt(R.id.panNoti, "setBackgroundColor", ContextCompat.getColor(Alarmio.context, R.color.transparent));
                largeNotificationView.setInt(R.id.panNoti, "setBackgroundColor", ContextCompat.getColor(Alarmio.context, R.color.transparent));
            }

            // Shown by default only below API 31. The launcher icon is a fallback that stays in
            // place if building the date icon throws, for example when one of its drawables is
            // missing.
            if (Alarmio.preferences.getBoolean("SHOW_NOTI_ICON", Build.VERSION.SDK_INT < 31)) {
                Bitmap bitmap = BitmapFactory.decodeResource(Alarmio.context.getResources(), R.mipmap.ic_launcher);
                try {
                    bitmap = drawText(
                            Alarmio.mydate.getShamsiD(),
                            Alarmio.mydate.getShamsiM(),
                            Alarmio.mydate.getDayOfWeek());
                } catch (Exception ex) {
                }

                smallNotificationView.setImageViewBitmap(R.id.image, bitmap);
                largeNotificationView.setImageViewBitmap(R.id.image, bitmap);

                smallNotificationView.setContentDescription(R.id.image, dateContentDescription);
                largeNotificationView.setContentDescription(R.id.image, dateContentDescription);
                smallNotificationView.setViewVisibility(R.id.image, View.VISIBLE);
                largeNotificationView.setViewVisibility(R.id.image, View.VISIBLE);
            } else {
                smallNotificationView.setViewVisibility(R.id.image, View.GONE);
                largeNotificationView.setViewVisibility(R.id.image, View.GONE);
            }
            if (showOwghat) {
                largeNotificationView.setViewVisibility(R.id.panOwghat, View.VISIBLE);
                largeNotificationView.setViewVisibility(R.id.imgSpacerTaghvim, View.VISIBLE);
                // In location type 2 the time since the last location update is appended to the
                // countdown text.
                String nearestText = Alarmio.mydate.getNearestPrayText(true, "AlarmReciver");
                if (Alarmio.preferences.getInt("LOCATION_TYPE", 0) == 2) {
                    nearestText += " " + LocationHelper.getLastLocationUpdateText();
                }
                myLog.appendLog("notif nearest Text:"+nearestText);
                Bitmap nearestBitmap = drawText(nearestText, remain_size, notifmTextColor, false, R.font.vazir_bold);
                smallNotificationView.setImageViewResource(R.id.imgNearestPray, 0);
                smallNotificationView.setImageViewBitmap(R.id.imgNearestPray, nearestBitmap);
                largeNotificationView.setImageViewBitmap(R.id.imgNearestPray, nearestBitmap);
                smallNotificationView.setContentDescription(R.id.imgNearestPray, nearestText);
                largeNotificationView.setContentDescription(R.id.imgNearestPray, nearestText);

                for (int i = 0; i < MAX; i++) {
                    boolean showTextSetting = Alarmio.preferences.getBoolean("SHOW_IN_NOTIF_" + i, DEFAULT_ENABLES[i][3]);
                }


                // Highlights the next prayer; an index equal to MAX wraps to 0, so after the last
                // time of the day the first entry is highlighted.
                int nextPrayIndex = Alarmio.mydate.getNearestPray(true);
                if (nextPrayIndex == MAX) {
                    nextPrayIndex = 0;
                }
                int taxtViewVisibility;

                // Each entry's visibility, size, text, description and colors are set on both
                // views, so the small and large layouts stay in step; only the next prayer's value
                // takes the complementary color.
                for (int i = 0; i < MAX; i++) {
                    boolean showText = Alarmio.preferences.getBoolean("SHOW_IN_NOTIF_" + i, DEFAULT_ENABLES[i][3]);
                    taxtViewVisibility = showText ? View.VISIBLE : View.GONE;
                    String title = MyDate.getPrayTimeName(i);
                    String value = Alarmio.mydate.getPrayTimes(i);

                    smallNotificationView.setViewVisibility(txtOwghat[i], taxtViewVisibility);
                    smallNotificationView.setViewVisibility(txtOwghatTitle[i], taxtViewVisibility);

                    smallNotificationView.setTextViewTextSize(txtOwghat[i], TypedValue.COMPLEX_UNIT_DIP, owghat_size);
                    smallNotificationView.setTextViewText(txtOwghat[i], value);
                    smallNotificationView.setContentDescription(txtOwghat[i], title + " " + value);
                    smallNotificationView.setTextColor(txtOwghat[i], i == nextPrayIndex ? notifmTxt2Color : notifmTextColor);
                    smallNotificationView.setTextColor(txtOwghatTitle[i], notifmTxt2Color);

                    largeNotificationView.setViewVisibility(txtOwghat[i], taxtViewVisibility);
                    largeNotificationView.setViewVisibility(txtOwghatTitle[i], taxtViewVisibility);

                    largeNotificationView.setTextViewTextSize(txtOwghat[i], TypedValue.COMPLEX_UNIT_DIP, owghat_size);
                    largeNotificationView.setTextViewText(txtOwghat[i], value);
                    largeNotificationView.setContentDescription(txtOwghat[i], title + " " + value);
                    largeNotificationView.setTextColor(txtOwghat[i], i == nextPrayIndex ? notifmTxt2Color : notifmTextColor);
                    largeNotificationView.setTextColor(txtOwghatTitle[i], notifmTxt2Color);
                }
            }


            // The calendar block needs today's dates and events; the events line appears only when
            // its setting is on and the text is not empty.
            if (showTaghvim) {
                String miladiDate = Alarmio.mydate.getMiladiD() + " " + Alarmio.mydate.getMiladiMonthName() + " " + Alarmio.mydate.getMiladiY();
                String ghamariDate = "\u200F" + NumberClass.persianNumber(Alarmio.mydate.getGhamariD() + " " + Alarmio.mydate.getGhamariMonthName() + " " + Alarmio.mydate.getGhamariY());
                MyMonasebat monasebat = Alarmio.mydate.getMonasebat("\u060c ");

                if (showMonasebat) {
                    String monasebatTitle = NumberClass.persianNumber(monasebat.spanString.toString());

                    largeNotificationView.setTextViewText(R.id.txtGhamari, ghamariDate);
                    if (!monasebatTitle.isEmpty()) {
                        largeNotificationView.setViewVisibility(R.id.panMonasebat, View.VISIBLE);
                        largeNotificationView.setTextViewText(R.id.txtMonasebat, monasebatTitle);
                        largeNotificationView.setTextColor(R.id.txtMonasebat, notifmTextColor);
                        largeNotificationView.setTextViewTextSize(R.id.txtMonasebat, TypedValue.COMPLEX_UNIT_DIP, monasebat_size);
                    } else {
                        largeNotificationView.setViewVisibility(R.id.panMonasebat, View.GONE);
                    }
                } else {
                    largeNotificationView.setViewVisibility(R.id.panMonasebat, View.GONE);
                }

                int holiday_color = ContextCompat.getColor(Alarmio.context, R.color.holiday_red);
                if (showZekr)
                    dateContentDescription += " - " + Alarmio.mydate.getZekr2();

                // The Shamsi line turns red on a holiday or when the day of week is 6; otherwise
                // it uses the text color.
                Bitmap bitmapShamsi = drawText(
                        dateContentDescription,
                        taghvim_size,
                        (monasebat.isHoliday || (Alarmio.mydate.getDayOfWeek() == 6)) ? holiday_color : notifmTextColor,
                        false, R.font.vazir_bold);

                Bitmap bitmapGhamari = drawText(
                        ghamariDate + " - " + miladiDate,
                        taghvim_size - 2, notifmTxt2Color,
                        false, R.font.vazir);

                largeNotificationView.setImageViewBitmap(R.id.imgShamsi, bitmapShamsi);
                largeNotificationView.setImageViewBitmap(R.id.imgGhamariMiladi, bitmapGhamari);

                largeNotificationView.setContentDescription(R.id.imgShamsi, dateContentDescription);
                largeNotificationView.setContentDescription(R.id.imgGhamariMiladi, ghamariDate + " - " + miladiDate);

                largeNotificationView.setViewVisibility(R.id.panTaghvim, View.VISIBLE);

                // The alarm line is shown only in the calendar block, and only when there is an
                // enabled alarm with a calendar.
                AlarmModel model = getNextAlarm(context);

                if (showAlarm && model != null) {
                    Calendar now = getNow();
                    String timeText = G.getClockText(model.calendar.get(Calendar.HOUR_OF_DAY), model.calendar.get(Calendar.MINUTE));
                    long timeDelta = model.calendar.getTimeInMillis() - now.getTimeInMillis();

                    String left = "", right = "", right2 = "";
                    // Under one second left, including a time already past, the line switches to
                    // the due-now wording with the day and time; otherwise it names the next
                    // reminder and can add the remaining time.
                    if (timeDelta < 1000) {
                        right = (model.name.equals("") ? "یادآور" : " (" + model.name + ")");
                        left = AlarmModel.daysText[myDayofWeek(model.calendar.get(Calendar.DAY_OF_WEEK))] + " " +
                                NumberClass.persianNumber(timeText);
                        right2 = "وقت هشدار";
                    } else {
                        left = "یادآور بعدی" + (model.name.equals("") ? "" : " (" + model.name + ")");
                        right = AlarmModel.daysText[myDayofWeek(model.calendar.get(Calendar.DAY_OF_WEEK))] + " " +
                                NumberClass.persianNumber(timeText);

                        boolean showRemain = Alarmio.preferences.getBoolean("NOTI_SHOW_REMAIN", true);
                        right2 = showRemain ? milisecToString(timeDelta) + "مانده " : "";
                    }

                    // Replacing "#" with "#CC" prefixes an alpha of 0xCC (about 80% opaque), so
                    // "#718093" becomes "#CC718093".
                    int alarmTextColor = Color.parseColor(colors[model.color].replace("#", "#CC"));
                    largeNotificationView.setViewVisibility(R.id.panAlarm, View.VISIBLE);
                    largeNotificationView.setImageViewBitmap(R.id.imgAlarmTitle, drawText(left + " - " + right,
                            alarm_size, alarmTextColor, false, R.font.vazir_bold));
                    largeNotificationView.setImageViewBitmap(R.id.imgAlarmRemain, drawText(right2,
                            alarm_size - 2, notifmTxt2Color, false, R.font.vazir));

                    largeNotificationView.setContentDescription(R.id.imgAlarmTitle, left + " - " + right);
                    largeNotificationView.setContentDescription(R.id.imgAlarmRemain, right2);
                } else {
                    largeNotificationView.setViewVisibility(R.id.panAlarm, View.GONE);
                }
                // Without the prayer-time section, the small view is replaced by the calendar-only
                // layout, so anything set earlier on the old small view, such as the date icon, is
                // dropped; the large view hides its prayer-time parts.
                if (!showOwghat) {
                    smallNotificationView = new RemoteViews(context.getPackageName(), R.layout.notif_taghvim);
                    smallNotificationView.setImageViewBitmap(R.id.imgGhamariMiladi, bitmapGhamari);
                    smallNotificationView.setImageViewBitmap(R.id.imgShamsi, bitmapShamsi);
                    smallNotificationView.setContentDescription(R.id.imgGhamariMiladi, ghamariDate + " - " + miladiDate);
                    smallNotificationView.setContentDescription(R.id.imgShamsi, dateContentDescription);
                    smallNotificationView.setViewVisibility(R.id.panTaghvim, View.VISIBLE);
                    largeNotificationView.setViewVisibility(R.id.panOwghat, View.GONE);
                    largeNotificationView.setViewVisibility(R.id.imgSpacerTaghvim, View.GONE);
                }
            } else {
                largeNotificationView.setViewVisibility(R.id.panTaghvim, View.GONE);
                largeNotificationView.setViewVisibility(R.id.panAlarm, View.GONE);
                largeNotificationView.setViewVisibility(R.id.panMonasebat, View.GONE);
            }

            // Picks a drawable named "d" + icon style + "_" + Shamsi day, such as "d0_15"; a
            // missing one gives id 0.
            int small_icon = context.getResources().getIdentifier("d" + Alarmio.preferences.getInt("SMALL_ICON", 0) + "_" + Alarmio.mydate.getShamsiD(), "drawable", context.getPackageName());
            NotificationCompat.Builder owghatBuilder = new NotificationCompat.Builder(context, "azangoo_channel")
                    .setSmallIcon(small_icon)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(resultPendingIntent).setCustomContentView(smallNotificationView)
                    .setCustomBigContentView(largeNotificationView)
                    .setOngoing(true).setSound(null).setColor(background).setColorized(true)
                    .setAutoCancel(false);

            // The channel has no sound, no badge and no bubbles, and is public on the lock screen;
            // as with the other channels, recreating it does not change an existing channel's
            // importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                CharSequence name = "اعلان ویژه اذانگو";
                String description = "نمایش اوقات شرعی، تاریخ و ... در نوار اعلان";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("azangoo_channel", name, importance);
                channel.setDescription(description);
                channel.setSound(null, null);
                if (Build.VERSION.SDK_INT >= 29) {
                    channel.setAllowBubbles(false);
                }
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                channel.setBypassDnd(true);
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            myLog.appendLog("OWGHAT_NOTIF");
            notificationManager.notify(OWGHAT_NOTIF, owghatBuilder.build());
        }
        // Runs whenever the permission check passes, including after cancelling, so the widget
        // follows the same settings as the notification.
        Intent update = new Intent(context, WidgetProviderDigital.class);
        update.setAction("mobi.teldavex.SayAzan.WIDGET_UPDATE");
        context.sendBroadcast(update);
        if (MainDayActivity.panSilent != null)
            MainDayActivity.refreshPage(context);
    }

    /**
     * Same condition as the cancel check in refreshNotif_Widget: true when either section is
     * enabled.
     */
    public static boolean allowShowNotif() {

        boolean showOwghat = Alarmio.preferences.getBoolean("SHOW_NOTI_OWGHAT", true);
        boolean showTaghvim = Alarmio.preferences.getBoolean("SHOW_NOTI_TAGHVIM", true);
        return (showOwghat || showTaghvim);
    }

    /**
     * Uses the logical density and truncates; 10 dp at density 2.625 gives 26 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Also applies the user's font scale; 10 sp at density 2 with scale 1.15 gives 23 px.
     */
    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds the list of files a selection needs and starts fetching them in order, then returns
     * false. For sound, the digits of the tone name choose a group: ids 901 to 929 fetch all of
     * 901 to 930, 70 to 76 fetch that week set, and 80 to 86 fetch theirs. A name from a player
     * position ending in 8 plus day 3 gives 83 and so fetches 80 to 86.
     */
    public static boolean checkDownloaded(Activity activity, int position, NDSpinner spinner, String mediaType) {
        String name = mediaType + position;
        List<String> mediaNames = new ArrayList<String>();
        if (mediaType.equalsIgnoreCase("sound")) {
            String soundName = pos2tone(mediaType, position);
            Integer toneId = Integer.valueOf(soundName.replaceAll("[^0-9]", ""));
            if (toneId > 900 && toneId < 930) {
                for (int t = 901; t <= 930; t++)
                    mediaNames.add("sound" + t);
            } else {
                if (toneId >= 70 && toneId < 77) {
                    for (int s = 70; s < 77; s++)
                        mediaNames.add("sound" + s);
                } else if (toneId >= 80 && toneId < 87) {
                    for (int s = 80; s < 87; s++)
                        mediaNames.add("sound" + s);
                } else {
                    mediaNames.add(soundName);
                }
            }
        } else {
            mediaNames.add(name);
        }
        downloadFiles(activity, mediaNames, 0, spinner);
        return false;
    }

    /**
     * Fetches mediaNames[index], then continues with the next entry from the completion callback,
     * so files download one after another. Only names with no raw resource are considered, and a
     * file already saved skips straight to the next. It returns 0 on every path.
     */
    static int downloadFiles(Activity activity, List<String> mediaNames, int index, Spinner spinner) {
        String name = mediaNames.get(index);
        final int resId = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());

        if (resId == 0) {
            String pathToFile = "/data/data/" + activity.getPackageName() + File.separatorChar + name + ".mp3";
            File f = new File(pathToFile);
            if (!f.exists()) {
                ProgressDialog progressBarOne = new ProgressDialog(activity);
                progressBarOne.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                if (mediaNames.size() == 1)
                    progressBarOne.setMessage("در حال راه اندازی");
                else
                    progressBarOne.setMessage("دانلود " + (index + 1) + " از " + mediaNames.size());

                progressBarOne.show();

                String link = Alarmio.BASE_URL + name + ".mp3";

                // Offline, the spinner is reset to position 0 so the unavailable selection is not
                // kept.
                if (!myConnection.checkInternetConnection(activity)) {
                    progressBarOne.dismiss();
                    spinner.setSelection(0);
                    myToast.showCustomToast("اینترنت متصل نیست");
                } else {
                    String filepath = "/data/data/" + activity.getPackageName() + File.separatorChar;

                    // All downloads share the single downloadIdOne. While one is running, a new
                    // request pauses it and returns; while it is paused, the next request cancels
                    // it and starts the requested file.
                    if (Status.RUNNING == PRDownloader.getStatus(downloadIdOne)) {
                        PRDownloader.pause(downloadIdOne);
                        progressBarOne.dismiss();
                        return 0;
                    } else {
                        progressBarOne.setIndeterminate(true);
                    }
                    // A paused earlier download is cancelled so downloadIdOne can be reused for
                    // the new file.
                    if (Status.PAUSED == PRDownloader.getStatus(downloadIdOne)) {
                        PRDownloader.cancel(downloadIdOne);
                    }
                    progressBarOne.show();
                    downloadIdOne = PRDownloader.download(link, filepath, name + ".mp3")
                            .build()
                            .setOnStartOrResumeListener(() -> {
                                progressBarOne.setIndeterminate(false);
                                progressBarOne.setCancelable(false);
                                progressBarOne.show();
                            })
                            .setOnPauseListener(() -> {
                            })
                            .setOnCancelListener(() -> {
                                progressBarOne.dismiss();
                                // The id is cleared only if no new download on it is running or
                                // queued, so a cancel callback arriving after a new start does not
                                // wipe the new id.
                                if (Status.RUNNING != PRDownloader.getStatus(downloadIdOne)
                                        && Status.QUEUED != PRDownloader.getStatus(downloadIdOne))
                                    downloadIdOne = 0;
                                progressBarOne.setIndeterminate(false);
                            })
                            .setOnProgressListener(progress -> {
                                // Percent from bytes: 512,000 of 2,048,000 gives 25.
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                progressBarOne.setProgress((int) progressPercent);
                                progressBarOne.setIndeterminate(false);
                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    if ((index + 1) < mediaNames.size())
                                        downloadFiles(activity, mediaNames, index + 1, spinner);

                                    progressBarOne.dismiss();
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    // Any failure stops the chain, clears the shared id and resets
                                    // the spinner to 0.
                                    progressBarOne.dismiss();
                                    String serverErrorMessage = error.getServerErrorMessage();
                                    myToast.showCustomToast("دانلود انجام نشد");
                                    progressBarOne.setProgress(0);
                                    downloadIdOne = 0;
                                    progressBarOne.setIndeterminate(false);
                                    spinner.setSelection(0);
                                }
                            });
                }
            } else {
                if ((index + 1) < mediaNames.size())
                    downloadFiles(activity, mediaNames, index + 1, spinner);
            }
        }
        return 0;
    }

    /**
     * Uses the data URI to distinguish shortcuts that share the same target class.
     */
    public static Intent createShortcutIntent(Activity activity, Class<?> targetClazz, String data) {
        Intent intent = new Intent(activity, targetClazz);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setData(Uri.parse(data)); // Data is used to identify shortcut

        return intent;
    }

    /**
     * Where pinned shortcuts are supported, requests one whose id is deepLink, so the same
     * deepLink refers to the same shortcut; otherwise it sends the launcher install broadcast with
     * an intent that carries the same extras but no data URI. The success toast is shown right
     * after the request either way.
     */
    public static void instalIcon(Activity activity, String shortcutTitle, String tone, String deepLink, int iconRes, Class<?> targetClazz) {

        Intent intent = G.createShortcutIntent(activity, targetClazz, deepLink);
        if (tone != null) {
            intent.putExtra("TONE", tone);
            intent.putExtra("ALARM_INDEX", -1);
        }
        intent.setAction(Intent.ACTION_MAIN);
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(activity, deepLink)
                    .setShortLabel(shortcutTitle)
                    .setIcon(IconCompat.createWithResource(activity, iconRes))
                    .setIntent(intent)
                    .build();
            ShortcutManagerCompat.requestPinShortcut(activity, pinShortcutInfo, null);

        } else {

            // App Opening Intent
            Intent i = new Intent(activity, targetClazz);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent intentinstallShortCut = new Intent();
            intentinstallShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
            intentinstallShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTitle);
            intentinstallShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconRes));
            if (tone != null) {
                i.putExtra("TONE", tone);
                i.putExtra("ALARM_INDEX", -1);
            }
            intentinstallShortCut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            activity.sendBroadcast(intentinstallShortCut);
        }
        myToast.showCustomToastShort("میانبر در صفحه اصلی قرار گرفت");
    }

    /**
     * The first call stores the package install time, or the current time if the lookup fails or
     * gives zero or less; later calls return that stored value, so it never moves.
     */
    public static long getFirstOpenTime() {
        if (Alarmio.preferences.contains("FirstOpen"))
            return Alarmio.preferences.getLong("FirstOpen", 0);
        long time = 0;
        try {
            PackageInfo pInfo = Alarmio.context.getPackageManager().getPackageInfo(Alarmio.context.getPackageName(), 0);
            time = pInfo.firstInstallTime;
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        Alarmio.preferences.edit().putLong("FirstOpen", time).apply();
        return time;
    }

    /**
     * Whole days since that stored time, rounded down: 36 hours gives 1.
     */
    public static int getFirstOpenDays() {
        long firstOpenTime = G.getFirstOpenTime();
        long now = System.currentTimeMillis();
        long delta = now - firstOpenTime;

        return (int) (delta / (1000 * 60 * 60 * 24));  //days
    }

    public static int getAppRuns() {
        return Alarmio.preferences.getInt("AppRun", 0);
    }

    /**
     * Increments and saves the counter only when Increase is true, and returns the value after any
     * increment.
     */
    public static int getAppRuns(boolean Increase) {
        int value = Alarmio.preferences.getInt("AppRun", 0);
        if (Increase) {
            value++;
            Alarmio.preferences.edit().putInt("AppRun", value).apply();
        }

        return value;
    }

    /**
     * When the LOCATION_TYPE array has only two entries, a stored index of 2 lies outside it, so
     * it is moved to 1.
     */
    public static void fixTravelModeBug() {
        int length = Alarmio.context.getResources().getStringArray(R.array.LOCATION_TYPE).length;
        int locationType = Alarmio.preferences.getInt("LOCATION_TYPE", 0);
        if (length == 2 && locationType == 2)
            Alarmio.preferences.edit().putInt("LOCATION_TYPE", 1).apply();
    }

    /**
     * Tries three specific map apps in order, then a map search page in a browser, and shows a
     * toast if nothing can open it. Empty coordinates stop at a toast.
     */
    public static void showInMap(Context context, String latitude, String longitude) {
        if (latitude.isEmpty() || longitude.isEmpty())
            myToast.showCustomToast("مختصات وارد نشده است");
        else {

            String geoLocation = "geo:0,0?q=" + latitude + "," + longitude;
            // try Neshan first
            Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse(geoLocation));
            map.setPackage("org.rajman.neshan.traffic.tehran.navigator");// neshan
            if (map.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(map);
            } else {
                map = new Intent(Intent.ACTION_VIEW, Uri.parse(geoLocation));
                map.setPackage("ir.balad");// balad
                if (map.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(map);
                    return;
                }

                map = new Intent(Intent.ACTION_VIEW, Uri.parse(geoLocation));
                map.setPackage("com.google.android.apps.maps");// google
                if (map.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(map);
                    return;
                }

                // no map app found, fall back to Google Maps in a browser
                String uri = "https://www.google.com/maps/search/?api=1&query=" + latitude + "," + longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    myToast.showCustomToast("هیچ برنامه‌ای برای نمایش نقشه یافت نشد");
                }
            }
        }
    }

    /**
     * Delay choice to milliseconds: 1 gives 2000 and 5 gives 30,000; 0 and unknown values give
     * 1000.
     */
    public static int getDelayStep(int delayType) {
        switch (delayType) {
            case 1:
                return 2000;
            case 2:
                return 5000;
            case 3:
                return 10000;
            case 4:
                return 15000;
            case 5:
                return 1000 * 30;
            case 6:
                return 1000 * 60;
            case 7:
                return 1000 * 60 * 2;
            case 8:
                return 1000 * 60 * 5;
            case 0:
            default:
                return 1000;
        }
    }

    /**
     * Unknown types, including 0, map to 1.
     */
    public static int getLocationUpdateInterval(int type) {
        switch (type) {
            case 1:
                return 5;
            case 2:
                return 15;
            case 3:
                return 30;
            default:
                return 1;
        }
    }

    /**
     * Inverse of getNarratorId for 0 to 8; any other index, including MAX_NARRATOR, gives "z".
     */
    public static String getNarratorString(int n) {
        String narrator;
        switch (n) {
            case 0:
                narrator = "b";
                break;
            case 1:
                narrator = "narrator2/b";
                break;
            case 2:
                narrator = "narrator3/b";
                break;
            case 3:
                narrator = "narrator4/b";
                break;
            case 4:
                narrator = "narrator5/b";
                break;
            case 5:
                narrator = "narrator6/b";
                break;
            case 6:
                narrator = "narrator7/b";
                break;
            case 7:
                narrator = "narrator8/b";
                break;
            case 8:
                narrator = "narrator9/b";
                break;
            default:
                narrator = "z";
                break;
        }
        return narrator;
    }

    /**
     * Indexes 0 to 2 give 2, 3 to 5 give 1, and any other index gives 0.
     */
    public static int getNarratorType(int narrator) {
        switch (narrator) {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Maps a choice to a count, where 7 gives 10000; 0 and unknown values give 1.
     */
    public static int getRepeatStep(int n) {
        switch (n) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 10;
            case 6:
                return 20;
            case 7:
                return 10000;
            case 0:
            default:
                return 1;
        }
    }
}
