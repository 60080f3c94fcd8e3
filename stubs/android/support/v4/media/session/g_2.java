package android.support.v4.media.session;

import android.content.SharedPreferences;

/**
 * Stand-in for a shrinker-generated helper class that the code names in this package: it holds
 * outlined string building and one preference read, and is no part of the media library's API.
 */
public final class g_2 {
    private g_2() {
    }

    /** Returns {@code first} followed by {@code second}. */
    public static String a(String first, String second) {
        return first + second;
    }

    /** Appends {@code first} and {@code second} to {@code builder} and returns its text. */
    public static String b(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Returns a new builder that starts with {@code text}. */
    public static StringBuilder c(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** Returns a new builder that starts with {@code first} followed by {@code second}. */
    public static StringBuilder d(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** Reads the boolean preference named {@code prefix} followed by {@code index}. */
    public static boolean e(String prefix, int index, SharedPreferences prefs, boolean defValue) {
        return prefs.getBoolean(prefix + index, defValue);
    }
}
