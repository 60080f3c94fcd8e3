package m6;

import android.os.Handler;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. Tracks whether the app is in use; analytics keeps nothing.
 */
public class EngagementTracker {
    public Handler handler;
    public Object host;
    public boolean active;

    public void checkOnWorkerThread() {
    }
}
