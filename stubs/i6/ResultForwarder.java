package i6;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for an internal of play-services-location: ties the registration's task source to the
 * listener entry of a legacy update request.
 */
public class ResultForwarder {
    public final TaskCompletionSource registration;
    public final ListenerEntry entry;

    public ResultForwarder(TaskCompletionSource registration, ListenerEntry entry) {
        this.registration = registration;
        this.entry = entry;
    }
}
