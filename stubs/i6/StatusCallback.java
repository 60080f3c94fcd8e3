package i6;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for an internal of play-services-location: the binder handed to the location service
 * with an update registration; it holds the task source the registration's status completes.
 */
public class StatusCallback extends Binder {
    public final Object result;
    public final TaskCompletionSource source;

    public StatusCallback(Object result, TaskCompletionSource source) {
        this.result = result;
        this.source = source;
    }
}
