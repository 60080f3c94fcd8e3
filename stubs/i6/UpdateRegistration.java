package i6;

/**
 * Stand-in for an internal of play-services-location: a listener registration (operation, old and
 * new entry, and the listener's id string) sent to the location service.
 */
public class UpdateRegistration {
    public final int operation;
    public final ListenerEntry oldEntry;
    public final ListenerEntry entry;
    public final Object pendingIntent;
    public final Object callback;
    public final String listenerId;

    public UpdateRegistration(int operation, ListenerEntry oldEntry, ListenerEntry entry, Object pendingIntent,
            Object callback, String listenerId) {
        this.operation = operation;
        this.oldEntry = oldEntry;
        this.entry = entry;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.listenerId = listenerId;
    }
}
