package analytics;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface MediaSessionListener {
    void onCompleted(Object result);
}
