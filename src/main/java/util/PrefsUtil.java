package util;

import android.content.SharedPreferences;

/**
 * Small text and preference helpers.
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    /** The prefix followed by the number, e.g. pad("0", 5) gives "05". */
    public static String pad(String prefix, long value) {
        return prefix + value;
    }

    /** Appends the number and the suffix to sb and returns the whole text. */
    public static String concat(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
