package measurement;

import java.util.Map;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class AnalyticsBridge {
    public String lastName;
    public int lastStatus;

    public void handleLoadResult(String name, int status, Throwable error, byte[] body, Map headers) {
        lastName = name;
        lastStatus = status;
    }
}
