package i6;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for an internal of play-services-location: when the registration task fails, its
 * exception is forwarded to the request's task source.
 */
public class ResultRelay implements OnCompleteListener {
    public final TaskCompletionSource source;

    public ResultRelay(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful() && task.getException() != null) {
            source.trySetException(task.getException());
        }
    }
}
