package logging;

import android.util.Log;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
