package m6;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. The analytics service's parts (its logger and settings).
 */
public class AnalyticsHost {
    public AnalyticsLog log;
    public AnalyticsPrefs prefs;

    public static void ensureActive(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureStarted(Object part) {
        ensureActive(part);
    }
}
