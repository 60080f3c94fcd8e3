package i6;

/**
 * Stand-in for an internal of play-services-location: the entry a location listener is kept
 * under in the client's listener map.
 */
public class ListenerEntry {
    public final Object callback;

    public ListenerEntry(Object callback) {
        this.callback = callback;
    }
}
