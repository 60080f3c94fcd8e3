package m6;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. A pending engagement step; analytics keeps nothing, so it does nothing.
 */
public class EngagementTask implements Runnable {
    @Override
    public void run() {
    }
}
