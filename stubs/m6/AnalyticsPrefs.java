package m6;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. The analytics settings; only the activity flag is used.
 */
public class AnalyticsPrefs {
    public final AtomicBoolean activityFlag = new AtomicBoolean();
}
