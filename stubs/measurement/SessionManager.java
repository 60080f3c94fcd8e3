package measurement;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class SessionManager {
    public EventTable eventTable = new EventTable();

    public static void checkInitialized(EventTable table) {
        if (table == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
