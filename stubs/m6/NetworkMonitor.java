package m6;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. Analytics keeps nothing and sends nothing, so it never reports a connection.
 */
public class NetworkMonitor {
    public boolean isNetworkConnected() {
        return false;
    }
}
