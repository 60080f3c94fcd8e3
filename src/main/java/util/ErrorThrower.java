package util;

/**
 * Builds the indexed preference keys, such as "AZAN_3_DAY_5".
 */
public final class ErrorThrower {
    private ErrorThrower() {
    }

    /** prefix, first, middle and second joined, e.g. buildKey("AZAN_", 3, "_DAY_", 5) gives "AZAN_3_DAY_5". */
    public static String buildKey(String prefix, int first, String middle, int second) {
        return prefix + first + middle + second;
    }

    /** A builder holding prefix, value and suffix, for the caller to go on appending. */
    public static StringBuilder concat(String prefix, int value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    /** The three texts joined. */
    public static String concat(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends value and suffix to sb and returns the whole text. */
    public static String appendAll(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
