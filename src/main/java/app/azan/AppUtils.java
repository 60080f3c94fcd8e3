package app.azan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import azan.ui.ActionCallback;
import azan.ui.LocationCallback;
import azan.ui.Track;
import de.QuranVerse;
import de.TimedEntry;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.tools.AlarmUtils;
import app.ui2.NotificationHelper;
import teldavex.NumberClass;
import teldavex.myConnection;

/**
 * The app's shared helpers: Persian digits and number words, the sound files and their download,
 * the Quran and doa texts with their timings, Quran pages, the speaking-clock and zekr schedules,
 * and the automatic location update.
 */
public final class AppUtils {

    public static final String[] UNITS = NumberClass.yakan;
    public static final String[] TENS = NumberClass.dahgan;
    public static final String[] TEENS = NumberClass.dahyek;
    public static final String[] HUNDREDS = NumberClass.sadgan;
    public static final String[] SCALES = NumberClass.basex;

    /** The sayings with their translation that the player screens show, at [0] and [1]. */
    private static final String[][] SAYING_ROWS = new String[][]{
        {
                "\u0642\u0627\u0644 \u0627\u0644\u0635\u0627\u062f\u0642 \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u064a\u064f\u0639\u0631\u064e\u0641\u064f \u0645\u064e\u0646 \u064a\u064e\u0635\u0650\u0641\u064f \u0627\u0644\u062d\u064e\u0642\u0651\u064e \u0628\u0650\u062b\u064e\u0644\u0627\u062b\u0650 \u062e\u0650\u0635\u0627\u0644\u064d: \u064a\u064f\u0646\u0638\u064e\u0631\u064f \u0627\u0650\u0644\u0649 \u0627\u064e\u0635\u062d\u0627\u0628\u0650\u0647\u0650 \u0645\u064e\u0646 \u0647\u064f\u0645\u061f \u0648 \u064e\u0627\u0650\u0644\u0649 \u0635\u064e\u0644\u0627\u062a\u0650\u0647\u0650 \u0643\u064e\u064a\u0641\u064e \u0647\u0649\u064e\u061f \u0648 \u064e\u0641\u0649 \u0627\u064e\u0649\u0651\u0650 \u0648\u064e\u0642\u062a\u064d \u064a\u064f\u0635\u064e\u0644\u0651\u064a\u0647\u0627\u061f",
                "\u0643\u0633\u0649 \u0643\u0647 \u0627\u0632 \u062d\u0642 \u062f\u064e\u0645 \u0645\u0649 \u0632\u0646\u062f \u0628\u0627 \u0633\u0647 \u0648\u064a\u0698\u06af\u0649 \u0634\u0646\u0627\u062e\u062a\u0647 \u0645\u0649 \u0634\u0648\u062f: \u0628\u0628\u064a\u0646\u064a\u062f \u062f\u0648\u0633\u062a\u0627\u0646\u0634 \u0686\u0647 \u0643\u0633\u0627\u0646\u0649 \u0647\u0633\u062a\u0646\u062f\u061f \u0646\u0645\u0627\u0632\u0634 \u0686\u06af\u0648\u0646\u0647 \u0627\u0633\u062a\u061f \u0648 \u062f\u0631 \u0686\u0647 \u0648\u0642\u062a \u0622\u0646 \u0631\u0627 \u0645\u0649 \u062e\u0648\u0627\u0646\u062f\u061f"
        },
        {
                "\u0642\u0627\u0644 \u0627\u0644\u0635\u0651\u0627\u062f\u0642\u064f \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0641\u064e\u0636\u0644\u064f \u0627\u0644\u0648\u064e\u0642\u062a\u0650 \u0627\u0644\u0623\u0648\u0651\u064e\u0644\u0650 \u0639\u0644\u0649 \u0627\u0644\u0622\u062e\u0650\u0631\u0650 \u0643\u064e\u0641\u064e\u0636\u0644\u0650 \u0627\u0644\u0622\u062e\u0650\u0631\u064e\u0629\u0650 \u0639\u0644\u0649 \u0627\u0644\u062f\u0651\u064f\u0646\u064a\u0627",
                "\u0627\u0645\u0627\u0645 \u0635\u0627\u062f\u0642 \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0641\u0636\u064a\u0644\u062a \u0627\u0648\u0651\u0644 \u0648\u0642\u062a [\u0646\u0645\u0627\u0632] \u0628\u0631 \u0622\u062e\u0631 \u0648\u0642\u062a \u0647\u0645\u0686\u0648\u0646 \u0641\u0636\u064a\u0644\u062a \u0622\u062e\u0631\u062a \u0628\u0631 \u062f\u0646\u064a\u0627\u0633\u062a"
        },
        {
                "\u0642\u0627\u0644 \u0631\u0633\u0648\u0644\u064f \u0627\u0644\u0644\u0651\u0647 \u0635\u0644\u0649\u200c \u0627\u0644\u0644\u0647 \u200c\u0639\u0644\u064a\u0647 \u0648 \u200c\u0622\u0644\u0647: \u062d\u064e\u0633\u0628\u064f \u0627\u0644\u0631\u0651\u064e\u062c\u064f\u0644\u0650 \u0645\u0650\u0646 \u062f\u0650\u064a\u0646\u0650\u0647\u0650 \u060c\u0643\u064e\u062b\u0631\u064e\u0629\u064f \u0645\u064f\u062d\u0627\u0641\u064e\u0638\u064e\u062a\u0650\u0647\u0650 \u0639\u0644\u0649 \u0625\u0642\u0627\u0645\u064e\u0629\u0650 \u0627\u0644\u0635\u0651\u064e\u0644\u064e\u0648\u0627\u062a\u0650",
                "\u067e\u06cc\u0627\u0645\u0628\u0631 \u062e\u062f\u0627 \u0635\u0644\u06cc \u0627\u0644\u0644\u0647 \u0639\u0644\u06cc\u0647 \u0648 \u0622\u0644\u0647: \u062f\u0631 \u062f\u064a\u0646\u062f\u0627\u0631\u0649 \u0645\u0631\u062f \u0647\u0645\u064a\u0646 \u0628\u0633\u060c \u0643\u0647 \u0628\u0631 \u06af\u0632\u0627\u0631\u062f\u0646 \u0646\u0645\u0627\u0632\u0647\u0627 \u0628\u0633\u064a\u0627\u0631 \u0645\u0648\u0627\u0638\u0628\u062a \u0643\u0646\u062f"
        },
        {
                "\u0642\u0627\u0644 \u0639\u0644\u064a\u0651\u064c \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0627\u0650\u0631\u062a\u064e\u0642\u0650\u0628\u0652 \u0648\u0642\u062a\u064e \u0627\u0644\u0635\u0651\u064e\u0644\u0627\u0629\u0650 \u0641\u064e\u0635\u064e\u0644\u0651\u0650\u0647\u0627 \u0644\u0650\u0648\u064e\u0642\u062a\u0650\u0647\u0627\u060c \u0648\u0644\u0627 \u062a\u064e\u0639\u064e\u062c\u0651\u064e\u0644\u0652 \u0628\u0647\u0627 \u0642\u064e\u0628\u0644\u064e\u0647\u064f \u0644\u0650\u0641\u064e\u0631\u064e\u0627\u063a\u064d\u060c \u0648\u0644\u0627 \u062a\u064f\u0624\u062e\u0651\u0650\u0631\u0652\u0647\u0627 \u0639\u064e\u0646\u0647\u064f \u0644\u0650\u0634\u064f\u063a\u0644\u064d.",
                "\u0645\u0631\u0627\u0642\u0628 \u0648\u0642\u062a \u0646\u0645\u0627\u0632 \u0628\u0627\u0634 \u0648 \u0622\u0646 \u0631\u0627 \u0628\u0647 \u0647\u0646\u06af\u0627\u0645 \u0628\u062e\u0648\u0627\u0646\u060c \u0646\u0647 \u0628\u0647 \u062f\u0644\u064a\u0644 \u0628\u064a\u0643\u0627\u0631\u0649 \u0622\u0646 \u0631\u0627 \u067e\u064a\u0634 \u0627\u0632 \u0645\u0648\u0642\u0639 \u0628\u062e\u0648\u0627\u0646 \u0648 \u0646\u0647 \u0628\u0647 \u0633\u0628\u0628 \u0643\u0627\u0631\u0649 \u0622\u0646 \u0631\u0627 \u0627\u0632 \u0648\u0642\u062a\u0634 \u0628\u0647 \u062a\u0623\u062e\u064a\u0631 \u0627\u0646\u062f\u0627\u0632"
        },
        {
                "\u0642\u0627\u0644 \u0627\u0644\u0628\u0627\u0642\u0631\u064f \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0623\u064a\u0651\u0645\u0627 \u0645\u064f\u0624\u0645\u0650\u0646\u064d \u062d\u0627\u0641\u064e\u0638\u064e \u0639\u0644\u064e\u0649 \u0627\u0644\u0635\u0651\u064e\u0644\u0648\u0627\u062a\u0650 \u0627\u0644\u0645\u064e\u0641\u0631\u0648\u0636\u064e\u0629\u0650 \u0641\u064e\u0635\u064e\u0644\u0627\u0651\u0647\u0627 \u0644\u0650\u0648\u064e\u0642\u062a\u0650\u0647\u0627 \u0641\u064e\u0644\u064e\u064a\u0633\u064e \u0647\u0630\u0627 \u0645\u0650\u0646 \u0627\u0644\u063a\u0627\u0641\u0650\u0644\u064a\u0646\u064e",
                "\u0627\u0645\u0627\u0645 \u0628\u0627\u0642\u0631 \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0647\u0631 \u0645\u0624\u0645\u0646\u0649 \u0643\u0647 \u0628\u0647 \u0646\u0645\u0627\u0632\u0647\u0627\u0649 \u0648\u0627\u062c\u0628 \u0627\u0647\u0645\u064a\u062a \u062f\u0647\u062f \u0648 \u0622\u0646\u0647\u0627 \u0631\u0627 \u0628\u0647 \u0648\u0642\u062a\u0634 \u0628\u062e\u0648\u0627\u0646\u062f\u060c \u0627\u0632 \u063a\u0627\u0641\u0644\u0627\u0646 \u0646\u064a\u0633\u062a"
        },
        {
                "\u0642\u0627\u0644 \u0627\u0644\u0628\u0627\u0642\u0631\u064f \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0627\u0650\u0639\u0644\u064e\u0645\u0652 \u0623\u0646\u0651\u064e \u0623\u0648\u0651\u064e\u0644\u064e \u0627\u0644\u0648\u064e\u0642\u062a\u0650 \u0623\u0628\u064e\u062f\u0627 \u0623\u0641\u0636\u064e\u0644\u064f\u060c \u0641\u064e\u0639\u064e\u062c\u0651\u0650\u0644\u0652 \u0628\u0650\u0627\u0644\u062e\u064e\u064a\u0631\u0650 \u0645\u0627 \u0627\u0633\u062a\u064e\u0637\u064e\u0639\u062a\u064e\u060c \u0648\u0623\u062d\u064e\u0628\u0651\u064f \u0627\u0644\u0623\u0639\u0645\u0627\u0644\u0650 \u0625\u0644\u0649 \u0627\u0644\u0644\u0651\u0647 \u0639\u0632 \u0648 \u062c\u0644 \u0645\u0627 \u062f\u0627\u0648\u064e\u0645\u064e \u0627\u0644\u0639\u064e\u0628\u062f\u064f \u0639\u0644\u064e\u064a\u0647\u0650 \u0648\u0625\u0646 \u0642\u064e\u0644\u0651\u064e",
                "\u0628\u062f\u0627\u0646 \u0643\u0647 \u0627\u0648\u0651\u0644 \u0648\u0642\u062a\u060c \u0647\u0645\u064a\u0634\u0647 \u0628\u0647\u062a\u0631 \u0627\u0633\u062a\u061b \u067e\u0633 \u062a\u0627 \u062c\u0627\u064a\u0649 \u0643\u0647 \u0645\u0649\u200c\u062a\u0648\u0627\u0646\u0649 \u0628\u0647 \u0643\u0627\u0631 \u062e\u064a\u0631 \u0628\u0634\u062a\u0627\u0628\u060c \u0645\u062d\u0628\u0648\u0628\u062a\u0631\u064a\u0646 \u0643\u0627\u0631\u0647\u0627 \u0646\u0632\u062f \u062e\u062f\u0627\u0648\u0646\u062f \u0639\u0632 \u0648 \u062c\u0644 \u0643\u0627\u0631\u0649 \u0627\u0633\u062a \u0643\u0647 \u0622\u062f\u0645\u0649 \u0628\u0631 \u0622\u0646 \u0645\u062f\u0627\u0648\u0645\u062a \u0648\u0631\u0632\u062f\u060c \u06af\u0631\u0686\u0647 \u0627\u0646\u062f\u0643 \u0628\u0627\u0634\u062f"
        },
        {
                "\u0642\u0627\u0644 \u0639\u0644\u06cc \u0639\u0644\u06cc\u0647\u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0625\u0650\u062c\u064e\u0627\u0628\u064e\u0629\u064f \u0627\u0644\u0652\u0645\u064f\u0624\u064e\u0630\u0651\u0650\u0646\u0650 \u064a\u064e\u0632\u0650\u064a\u062f\u064f \u0641\u0650\u064a \u0627\u0644\u0631\u0651\u0650\u0632\u0652\u0642",
                "\u0627\u0645\u0627\u0645 \u0639\u0644\u06cc \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0627\u062c\u0627\u0628\u062a \u062f\u0639\u0648\u062a \u0627\u0630\u0627\u0646 \u06af\u0648\u060c \u0633\u0628\u0628 \u0627\u0641\u0632\u0627\u06cc\u0634 \u0631\u0648\u0632\u0649 \u0645\u0649 \u0634\u0648\u062f."
        },
        {
                "\u0642\u0627\u0644 \u0627\u0644\u0628\u0627\u0642\u0631 \u0639\u0644\u06cc\u0647\u200c\u0627\u0644\u0633\u0644\u0627\u0645:  \u0643\u064e\u0627\u0646\u064e \u0631\u064e\u0633\u064f\u0648\u0644\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0635\u0644\u06cc \u0627\u0644\u0644\u0647 \u0639\u0644\u06cc\u0647 \u0648 \u0622\u0644\u0647 \u0648 \u0633\u0644\u0645  \u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0652\u0645\u064f\u0624\u064e\u0630\u0651\u0650\u0646\u064e \u064a\u064f\u0624\u064e\u0630\u0651\u0650\u0646\u064f \u0642\u064e\u0627\u0644\u064e \u0645\u0650\u062b\u0652\u0644\u064e \u0645\u064e\u0627 \u064a\u064e\u0642\u064f\u0648\u0644\u064f\u0647\u064f \u0641\u0650\u064a \u0643\u064f\u0644\u0651\u0650 \u0634\u064e\u064a\u0652\u0621\u064d.",
                "\u0627\u0645\u0627\u0645 \u0628\u0627\u0642\u0631 \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0631\u0633\u0648\u0644 \u062e\u062f\u0627 (\u0635 ) \u0648\u0642\u062a\u0649 \u0635\u062f\u0627\u0649 \u0627\u0630\u0627\u0646 \u0645\u0624 \u0630\u0646 \u0631\u0627 \u0645\u0649 \u0634\u0646\u06cc\u062f \u0622\u0646 \u062c\u0645\u0644\u0627\u062a \u0631\u0627 \u062a\u06a9\u0631\u0627\u0631 \u0645\u0649 \u06a9\u0631\u062f."
        }
    };

    /** The screens draw an index from 0 to 31, so the sayings fill 32 rows in turn. */
    public static final String[][] sayings = new String[32][];

    static {
        for (int i = 0; i < sayings.length; i++) {
            sayings[i] = SAYING_ROWS[i % SAYING_ROWS.length];
        }
    }

    /**
     * Start seconds of the azan phrases for each of the 96 azan recordings, and the 12 phrases they
     * start. This version ships no timings, so every row is null and the azan screens show no
     * synced phrase text.
     */
    public static final int[][] azanPatterns = new int[96][];
    public static final String[] azanPhrases = new String[12];

    private static JSONArray quranJson;

    public static String toPersianDigits(String text) {
        return NumberClass.persianNumber(text);
    }

    public static String normalizeDigits(String text) {
        return NumberClass.englishNumber(text);
    }

    public static String toOrdinal(int number) {
        return NumberClass.persianTh(number);
    }

    /** The spoken parts of a three-digit number, separated by ';'. */
    public static String formatThreeDigits(int hundreds, int tens, int units) {
        return NumberClass.CalcNumber(hundreds, tens, units);
    }

    // ---------------------------------------------------------------- sound files and downloads

    /** Where a downloaded sound is stored: NAME.mp3 in the app's data directory. */
    public static String getAudioPath(Context context, String name) {
        return context.getApplicationInfo().dataDir + File.separator + name + ".mp3";
    }

    /** True when the list is not empty and every named sound has been downloaded. */
    public static boolean allFilesExist(Context context, List<String> names) {
        if (names == null || names.isEmpty()) return false;
        for (String name : names) {
            if (!new File(getAudioPath(context, name)).exists()) return false;
        }
        return true;
    }

    /** The sound files of a track are its tags. */
    public static ArrayList<String> toArrayList(Track track) {
        ArrayList<String> names = new ArrayList<>();
        if (track.tags != null) {
            for (Object tag : track.tags) names.add(String.valueOf(tag));
        }
        return names;
    }

    public static void initDownloader() {
        PRDownloader.initialize(Alarmio.appContext);
    }

    /** 2 while the download runs, 3 while it is paused, else 0. */
    public static int getStatus(int downloadId) {
        Status status = PRDownloader.getStatus(downloadId);
        if (status == Status.RUNNING) return 2;
        if (status == Status.PAUSED) return 3;
        return 0;
    }

    /** Continues a paused download. */
    public static void queueDownload(int downloadId) {
        PRDownloader.resume(downloadId);
    }

    /**
     * Fetches sound PREFIX+ID unless it is bundled or downloaded. Alarm sounds 901 to 929 and the
     * groups 70 to 76 and 80 to 86 come as a whole set; doas 11001 to 11006 are sound11_1 to 11_6.
     */
    public static void downloadIfMissing(int id, Activity activity, String prefix) {
        List<String> names = new ArrayList<>();
        if (prefix.equals("sound") && id > 900 && id < 930) {
            for (int t = 901; t <= 930; t++) names.add("sound" + t);
        } else if (prefix.equals("sound") && id >= 70 && id < 77) {
            for (int t = 70; t < 77; t++) names.add("sound" + t);
        } else if (prefix.equals("sound") && id >= 80 && id < 87) {
            for (int t = 80; t < 87; t++) names.add("sound" + t);
        } else if (prefix.equals("sound") && id > 11000 && id < 11007) {
            names.add("sound11_" + (id - 11000));
        } else {
            names.add(prefix + id);
        }
        downloadSequentially(activity, names, 0, true, null);
    }

    /**
     * Downloads names[index..] one after another from Alarmio.DOWNLOAD_URL, skipping sounds that
     * are bundled in res/raw or already downloaded. The callback (which may be null) hears
     * onSuccess once all are present, or onFailure when one fails; an error stops the chain.
     */
    public static void downloadSequentially(final Activity activity, final List<String> names, final int index,
                                            final boolean showProgress, final ActionCallback callback) {
        if (index >= names.size()) {
            if (callback != null) callback.onSuccess();
            return;
        }
        final String name = names.get(index);
        boolean bundled = activity.getResources().getIdentifier(name, "raw", activity.getPackageName()) != 0;
        if (bundled || new File(getAudioPath(activity, name)).exists()) {
            downloadSequentially(activity, names, index + 1, showProgress, callback);
            return;
        }
        if (!myConnection.checkInternetConnection(activity)) {
            Toast.makeText(activity, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
            if (callback != null) callback.onFailure();
            return;
        }
        final ProgressDialog progress = showProgress ? new ProgressDialog(activity) : null;
        if (progress != null) {
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMessage(names.size() == 1 ? "در حال دانلود" : "دانلود " + (index + 1) + " از " + names.size());
            progress.setCancelable(false);
            progress.show();
        }
        PRDownloader.download(Alarmio.prefs.getString("DOWNLOAD_URL", Alarmio.DOWNLOAD_URL) + name + ".mp3", activity.getApplicationInfo().dataDir, name + ".mp3")
                .build()
                .setOnProgressListener(p -> {
                    if (progress != null && p.totalBytes > 0) progress.setProgress((int) (p.currentBytes * 100 / p.totalBytes));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (progress != null) progress.dismiss();
                        downloadSequentially(activity, names, index + 1, showProgress, callback);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (progress != null) progress.dismiss();
                        Toast.makeText(activity, "دانلود انجام نشد", Toast.LENGTH_SHORT).show();
                        if (callback != null) callback.onFailure();
                    }
                });
    }

    // ---------------------------------------------------------------- Quran and doa texts

    private static JSONArray quran() {
        if (quranJson == null) {
            String text = AlarmUtils.readQuranJson(Alarmio.appContext);
            try {
                if (text != null) quranJson = new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return quranJson;
    }

    /**
     * Fills verses with the sure whose number ends the tone name ("forooghi36" is sure 36), with
     * each verse's start second in times[0], and returns the sure's name ("" when unknown).
     */
    public static String loadSurah(String toneName, ArrayList<QuranVerse> verses) {
        JSONArray all = quran();
        String digits = toneName.replaceAll("[^0-9]", "");
        int sure = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        if (all == null || sure < 1 || sure > all.length()) return "";
        JSONObject entry = all.optJSONObject(sure - 1);
        JSONArray list = entry.optJSONArray("verses");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject v = list.optJSONObject(i);
            verses.add(new QuranVerse(v.optInt("id"), v.optString("q"), v.optString("t"), sure, v.optInt("id"),
                    v.optInt("j"), v.optInt("p"), new int[]{v.optInt("z"), 0, 0}));
        }
        return entry.optString("name");
    }

    /**
     * Fills timings with the rows of a doa, from row firstRow on, and returns its title. The text
     * of sound NAME (a tone such as "sound12", or a sound's path or URI) is the asset
     * doa/NAME.json, shaped like one sure of quran.json: {name, verses: [{q, t, z}]}, where q is the
     * text, t the translation and z the second at which the row starts. "" when there is none.
     */
    public static String loadTimings(ArrayList timings, String tone, int firstRow) {
        String name = tone.substring(tone.lastIndexOf('/') + 1);
        if (name.endsWith(".mp3")) name = name.substring(0, name.length() - 4);
        try {
            java.io.InputStream in = Alarmio.appContext.getAssets().open("doa/" + name + ".json");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            JSONObject doa = new JSONObject(new String(bytes, "UTF-8"));
            JSONArray rows = doa.optJSONArray("verses");
            for (int i = firstRow; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                timings.add(new TimedEntry(row.optString("q"), row.optString("t"), new int[]{row.optInt("z"), 0, 0}));
            }
            return doa.optString("name");
        } catch (Exception e) {
            return "";
        }
    }

    /** The majlesi reading that goes with a sound. */
    public static String loadMajlesi(String soundUri, ArrayList doaItems) {
        return loadTimings(doaItems, soundUri, 0);
    }

    /** The doa text that goes with a sound played in the given call mode. */
    public static String loadDoa(ArrayList doaItems, String soundUri, int callMode) {
        return loadTimings(doaItems, soundUri, 0);
    }

    // ---------------------------------------------------------------- Quran pages

    /** "sure:aye" where the page starts. */
    public static String getPageKey(int page) {
        int[] start = QuranVerse.pageRanges[page - 1];
        // A page that opens a sure starts at its opening line (aye 0); the key names its first aye.
        return start[1] + ":" + Math.max(start[2], 1);
    }

    /** "صفحه P، سوره NAME" for the sure the page starts in. */
    public static String getPageDescription(int page) {
        int[] start = QuranVerse.pageRanges[page - 1];
        return "صفحه " + page + "، سوره " + QuranVerse.surahNames[start[1] - 1];
    }

    // ---------------------------------------------------------------- schedules

    /**
     * Whether speaking-clock slot n may speak now: today is one of its days (DAYn_SLOT, Saturday
     * 0) and the time lies between START_TIME_n and STOP_TIME_n, bounds included. Equal bounds
     * mean the whole day, and a start after the stop wraps past midnight.
     */
    public static boolean isDayEnabledNow(int n) {
        SharedPreferences prefs = Alarmio.prefs;
        Calendar now = Calendar.getInstance();
        String time = NotificationHelper.formatTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        int day = now.get(Calendar.DAY_OF_WEEK) % 7;
        if (!prefs.getBoolean("DAY" + day + "_" + n, true)) return false;
        String start = prefs.getString("START_TIME_" + n, "08:00");
        String stop = prefs.getString("STOP_TIME_" + n, "21:00");
        if (start.equals(stop)) return true;
        if (start.compareTo(stop) < 0) return time.compareTo(start) >= 0 && time.compareTo(stop) <= 0;
        return time.compareTo(start) >= 0 || time.compareTo(stop) <= 0;
    }

    /** The zekr reminder period in minutes, from the PERIOD_ZEKR choice 0..9. */
    public static int getZekrPeriodMinutes() {
        int[] minutes = {1, 2, 3, 4, 5, 10, 15, 20, 30, 60};
        int choice = Alarmio.prefs.getInt("PERIOD_ZEKR", 9);
        return choice >= 0 && choice < minutes.length ? minutes[choice] : 10000;
    }

    // ---------------------------------------------------------------- location

    /** How long ago the automatic location (LOCATION_TYPE 2) was updated; "" otherwise. */
    public static String getLocationUpdateText() {
        if (Alarmio.prefs.getInt("LOCATION_TYPE", 0) != 2) return "";
        long last = Alarmio.prefs.getLong("LAST_LOCATION_TIME", 0L);
        if (last == 0) return "";
        long minutes = (System.currentTimeMillis() - last) / 60000;
        long hours = minutes / 60;
        long days = hours / 24;
        if (minutes < 1) return "بروزرسانی الان";
        if (days > 7) return "بروزرسانی قدیمی";
        if (days > 0) return "بروزرسانی " + days + " روز پیش";
        if (hours > 0) return "بروزرسانی " + hours + " ساعت پیش";
        return "بروزرسانی " + minutes + " دقیقه پیش";
    }

    /**
     * Hands the device's newest known location to the callback, with the stored city name and the
     * device's UTC offset ("+03:30"), and records the time of the update; or tells the callback
     * that no location is known.
     */
    public static void updateLocation(Context context, LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            callback.showMessage("موقعیت دریافت نشد، لطفا مجددا امتحان کنید.");
            return;
        }
        Alarmio.prefs.edit().putLong("LAST_LOCATION_TIME", System.currentTimeMillis()).apply();
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String zone = String.format(java.util.Locale.ENGLISH, "%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
        callback.setLocation(best, Alarmio.prefs.getString("CITY_NAME", "نامشخص").replace("⌖", ""), zone);
    }
}
