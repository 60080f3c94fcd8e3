package tasks;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface ResultSink {
    void onReady();
}
