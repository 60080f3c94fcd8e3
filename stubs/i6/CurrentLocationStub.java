package i6;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for an internal of play-services-location: the binder handed to the location service
 * for a current-location request; it holds the task source the answer completes.
 */
public class CurrentLocationStub extends Binder {
    public final TaskCompletionSource source;

    public CurrentLocationStub(TaskCompletionSource source) {
        this.source = source;
    }
}
