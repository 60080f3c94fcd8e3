package azan.ui;

import android.app.ProgressDialog;

import app.download.CompletionListener;
import app.download.DownloadProgress;
import app.download.ProgressCallback;

/**
 * Drives a ProgressDialog from download progress callbacks.
 */
public final class ProgressListener implements ProgressCallback, CompletionListener {

    public final ProgressDialog dialog;

    public ProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(DownloadProgress progress) {
        long max = progress.totalBytes;
        long progressVal = progress.currentBytes;
        // Integer percent computed in long. For example, 512 of 2048 bytes gives 25. Multiplying
        // before dividing keeps small fractions from truncating to 0.
        long percentage = (progressVal * 100) / max;

        dialog.setIndeterminate(false);
        dialog.setProgress((int) percentage);
    }

    @Override
    public final void setDeterminate() {
        // Only leaves indeterminate mode; the progress value is not changed.
        dialog.setIndeterminate(false);
    }
}
