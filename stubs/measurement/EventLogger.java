package measurement;

import android.util.Log;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class EventLogger {
    public final String tag;

    public EventLogger(String tag) {
        this.tag = tag;
    }

    public void logEvent(String message) {
        Log.d(tag, message);
    }

    public void logWithOne(Object arg, String message) {
        Log.d(tag, message + " " + arg);
    }

    public void logWithTwo(Object first, Object second, String message) {
        Log.d(tag, message + " " + first + " " + second);
    }

    public void logWithThree(String message, Object first, Object second, Object third) {
        Log.d(tag, message + " " + first + " " + second + " " + third);
    }
}
