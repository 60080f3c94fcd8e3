/*
 * Sets a progress dialog's text for a download phase. Mode 0 shows the downloading message and
 * resets progress to zero. Any other mode makes the dialog indeterminate and shows the
 * file-extraction message.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.ProgressDialog;

public final class DialogMessageRunnable implements Runnable {
    public final ProgressDialog dialog;
    public final int mode;

    public DialogMessageRunnable(int mode, ProgressDialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        ProgressDialog progressDialog = this.dialog;
        switch(currentMode) {
            case 0:
                progressDialog.setMessage("در حال دانلود...");
                progressDialog.setProgress(0);
                break;
            default:
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("در حال استخراج فایل‌ها...");
        }
    }
}
