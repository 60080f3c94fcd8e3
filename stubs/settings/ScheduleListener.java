package settings;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface ScheduleListener {
    void refreshState();
}
