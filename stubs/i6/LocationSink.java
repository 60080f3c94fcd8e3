package i6;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for an internal of play-services-location (served here only under its own obfuscated
 * names): the listener that takes the first location update of a current-location request for
 * the client and completes the request's task source.
 */
public class LocationSink {
    public final LocationClient client;
    public final TaskCompletionSource source;

    public LocationSink(LocationClient client, TaskCompletionSource source) {
        this.client = client;
        this.source = source;
    }
}
