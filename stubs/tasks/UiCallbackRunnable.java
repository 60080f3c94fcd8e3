package tasks;

import android.app.ProgressDialog;

/**
 * Stand-in for the UI-thread step that app.concurrent.DispatchTask (kind 17) posts: it closes the
 * progress dialog of a finished download.
 */
public class UiCallbackRunnable implements Runnable {
    public final Object result;
    public final int progress;
    public final ProgressDialog dialog;
    public final int kind;

    public UiCallbackRunnable(Object result, int progress, ProgressDialog dialog, int kind) {
        this.result = result;
        this.progress = progress;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.setProgress(progress);
        dialog.dismiss();
    }
}
