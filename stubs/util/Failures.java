package util;

/**
 * Stand-in for a library's failure helper that app.work.ToolMenuHandler calls with an unexpected
 * value: it throws.
 */
public final class Failures {
    private Failures() {
    }

    public static void fail(Object value) {
        if (value instanceof RuntimeException) {
            throw (RuntimeException) value;
        }
        throw new IllegalStateException(String.valueOf(value));
    }
}
