package measurement;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class EventTable {
    public final EventLogger debugLogger = new EventLogger("FA");
    public final EventLogger serviceErrorLogger = new EventLogger("FA");
    public final EventLogger unmonitoredErrorLogger = new EventLogger("FA");
    public final EventLogger errorLogger = new EventLogger("FA");
    public final EventLogger infoLogger = new EventLogger("FA");
    public final EventLogger serviceWarningLogger = new EventLogger("FA");
    public final EventLogger unmonitoredWarningLogger = new EventLogger("FA");
    public final EventLogger warningLogger = new EventLogger("FA");
    public final EventLogger verboseLogger = new EventLogger("FA");
}
