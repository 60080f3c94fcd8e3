/*
 * Drives a ProgressDialog from download callbacks. It switches the dialog to determinate mode and
 * sets its value to the percentage of bytes received.
 */
package azan.ui;

import android.app.ProgressDialog;

import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

public final class ProgressListener implements OnProgressListener, OnStartOrResumeListener {

    public final ProgressDialog dialog;

    public ProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgress(Progress progress) {
        long max = progress.totalBytes;
        long progressVal = progress.currentBytes;
        // Long arithmetic keeps the multiplication from overflowing; for example, 512 of 2048
        // bytes gives 25.
        long percentage = (progressVal * 100) / max;

        dialog.setIndeterminate(false);
        dialog.setProgress((int) percentage);
    }

    @Override
    public final void onStartOrResume() {
        dialog.setIndeterminate(false);
    }
}
