package android.support.v4.media.session;

/**
 * Stand-in for a shrinker-generated helper class that the code names in this package: it holds
 * outlined string concatenations and is no part of the media library's API.
 */
public final class f_2 {
    private f_2() {
    }

    /** Returns {@code prefix} followed by the decimal value of {@code value}. */
    public static String a(String prefix, int value) {
        return prefix + value;
    }

    /** Returns {@code first} followed by {@code second}. */
    public static String b(String first, String second) {
        return first + second;
    }
}
