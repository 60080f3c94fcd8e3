package progress;

import java.util.Map;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface ProgressListener {
    void onLoadError(String name, int status, Throwable error, byte[] body, Map headers);
}
