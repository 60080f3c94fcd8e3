/*
 * Serves QuranActivity as both its auto-scroll state listener and its PRDownloader download
 * listener. Starting and stopping the scroll swaps the auto-scroll button between the pause and
 * auto-scroll icons. When a download completes, the download panel is hidden and the audio for
 * toneName is prepared. Playback then starts at once if autoPlay was set; otherwise the play icon
 * is shown. On an error, the download button is restored, the panel is hidden, and a message for
 * the error kind is logged and shown as a long toast.
 */
package mobi.teldavex.SayAzan.tools;

import android.util.Log;

import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.R;

public final class QuranDownloadCallback implements TeleprompterAutoScroll.ScrollStateListener, com.downloader.OnDownloadListener {
    public final QuranActivity activity;

    public QuranDownloadCallback(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStop() {
        this.activity.autoScrollButton.setImageResource(R.drawable.ic_auto_scroll);
    }

    @Override
    public final void onStart() {
        this.activity.autoScrollButton.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public final void onDownloadComplete() {
        QuranActivity quranActivity = this.activity;
        quranActivity.setPanelVisible(R.id.panDownload, false);
        quranActivity.prepareAudio(quranActivity.toneName, false);
        if (quranActivity.autoPlay) {
            // The flag is cleared before playing, so a request to auto-play starts playback after
            // only one download.
            quranActivity.autoPlay = false;
            quranActivity.playQuran();
        } else {
            quranActivity.playFab.setImageResource(R.drawable.icons_play_white);
            quranActivity.playFab.setContentDescription("پخش");
        }
    }

    @Override
    public final void onError(com.downloader.Error error) {
        QuranActivity quranActivity = this.activity;
        // Re-enabling the button with the download icon lets the user retry the download.
        quranActivity.playFab.setEnabled(true);
        quranActivity.playFab.setImageResource(R.drawable.ic_file_download);
        quranActivity.playFab.setContentDescription("دانلود");
        quranActivity.setPanelVisible(R.id.panDownload, false);
        // A connection error is handled first. Here the toast calls getMessage on the
        // connection exception, so it must be non-null.
        if (error.isConnectionError()) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Connection error: ");
            // audioPath and the exception text are appended with no separator between them.
            logMessage.append(quranActivity.audioPath);
            logMessage.append(error.getConnectionException());
            Log.e("PRDownloader", logMessage.toString());
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("خطای اتصال: ");
            toastMessage.append(quranActivity.audioPath);
            toastMessage.append(error.getConnectionException().getMessage());
            PersianTypefaceSpan.showLongToast(toastMessage.toString());
        } else if (error.isServerError()) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Server error: ");
            logMessage.append(quranActivity.audioPath);
            logMessage.append(error.getServerErrorMessage());
            Log.e("PRDownloader", logMessage.toString());
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("خطای سرور: ");
            toastMessage.append(quranActivity.audioPath);
            toastMessage.append(error.getServerErrorMessage());
            PersianTypefaceSpan.showLongToast(toastMessage.toString());
        } else {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Unknown error: ");
            // For an unknown error kind, the text comes from the error object's toString.
            logMessage.append(error);
            Log.e("PRDownloader", logMessage.toString());
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("خطای ناشناخته: ");
            toastMessage.append(error);
            PersianTypefaceSpan.showLongToast(toastMessage.toString());
        }
    }
}
