/*
 * Handles a dialog button by action code: 0 sets the AppCompatSpinner passed as view to index, and
 * any other code starts a zekr download for a SalavatSettingActivity behind a progress dialog. The
 * view field holds either type and is cast according to the action.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSpinner;

import app.zekr.ZekrDownloadCallback;

import mobi.teldavex.SayAzan.tools.SalavatSettingActivity;

public final class SpinnerDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final KeyEvent.Callback view;
    public final int index;

    public SpinnerDialogClickListener(KeyEvent.Callback view, int index, int id) {
        action = id;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        //noinspection all
        switch (action) {
            case 0: {
                ((AppCompatSpinner) view).setSelection(index);
                break;
            }
            default:
            case 1: {
                SalavatSettingActivity activity = (SalavatSettingActivity) view;
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setTitle("دانلود ذکرها");
                dialog.setMessage("در حال آماده\u200cسازی...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // A determinate horizontal bar with a maximum of 100 lets progress be reported as
                // a percentage.
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                // The dialog can't be cancelled by the user; it is passed to the download callback
                // together with index.
                dialog.setCancelable(false);
                dialog.show();
                activity.zekrDownloader.download(new ZekrDownloadCallback(activity, dialog, index, 17));
                break;
            }
        }
    }
}
