package m6;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. The analytics logger; analytics keeps nothing, so it logs nothing.
 */
public class AnalyticsLog {
    /** One log level. */
    public static class Level {
        public void log(Object value, String message) {
        }

        public void log(Object value1, Object value2, String message) {
        }
    }

    public final Level verbose = new Level();
    public final Level error = new Level();
}
