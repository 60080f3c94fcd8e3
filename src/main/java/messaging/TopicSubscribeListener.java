/*
 * Logs under the FCM tag whether subscribing to the push topic succeeded.
 */
package messaging;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Reports whether subscribing to the push topic worked.
 */
public final class TopicSubscribeListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
        // Only the outcome is logged; the task's exception is not read.
        Log.d("FCM", task.isSuccessful() ? "subscribed to topic" : "topic subscription failed");
    }
}
