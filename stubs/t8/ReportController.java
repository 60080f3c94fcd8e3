package t8;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Stand-in for an internal of Firebase Crashlytics (not used here; crash reports are kept
 * nowhere): the pending crash reports and the task completed once they are sent.
 */
public class ReportController {
    /** Reports waiting to be sent. */
    public interface PendingReports {
        void continueOn(Object settings, Executor executor);
    }

    public PendingReports pendingReports;
    public final TaskCompletionSource reportsSent = new TaskCompletionSource();

    public static void checkReady(ReportController controller) {
        if (controller == null) {
            throw new IllegalStateException("Crash reporting is not set up");
        }
    }
}
