package i6;

/**
 * Stand-in for an internal of play-services-location: a legacy location update request (operation,
 * parameters, listener entry, result forwarder and the listener's id string).
 */
public class UpdateRequest {
    public final int operation;
    public final RequestParams params;
    public final Object pendingIntent;
    public final ListenerEntry entry;
    public final Object callback;
    public final ResultForwarder forwarder;
    public final String listenerId;

    public UpdateRequest(int operation, RequestParams params, Object pendingIntent, ListenerEntry entry,
            Object callback, ResultForwarder forwarder, String listenerId) {
        this.operation = operation;
        this.params = params;
        this.pendingIntent = pendingIntent;
        this.entry = entry;
        this.callback = callback;
        this.forwarder = forwarder;
        this.listenerId = listenerId;
    }
}
