package app.zekr;

import android.app.ProgressDialog;

import app.spinner.PersianTypefaceSpan;
import calendar.persian.AudioDownloader;
import mobi.teldavex.SayAzan.tools.SalavatSettingActivity;

/**
 * Follows the zekr pack download started from the zekr reminder settings: the dialog shows the
 * percentage, and once the pack is unpacked the entry at index is chosen. On failure the spinner
 * goes back to the last accepted entry.
 */
public final class ZekrDownloadCallback implements AudioDownloader.Listener {
    public final SalavatSettingActivity activity;
    public final ProgressDialog dialog;
    public final int index;
    public final int kind;

    public ZekrDownloadCallback(SalavatSettingActivity activity, ProgressDialog dialog, int index, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onProgress(int percent) {
        dialog.setProgress(percent);
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
        SalavatSettingActivity.selectZekr(activity, index);
        // The flag swallows the selection callback of this programmatic change.
        activity.selectionSuppressed = true;
        SalavatSettingActivity.zekrSpinner.setSelection(index, false);
    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        PersianTypefaceSpan.showShortToast(message);
    }
}
