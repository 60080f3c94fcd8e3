package mobi.teldavex.SayAzan.tools;

import android.util.Log;

import app.backup.AudioPlayerListener;
import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.R;

/**
 * Forwards auto-scroll and download callbacks into QuranActivity's views. It keeps a reference to
 * that activity for as long as it stays registered.
 */
public final class QuranDownloadCallback implements AudioPlayerListener, s2.b_2 {
    public final QuranActivity activity;

    public QuranDownloadCallback(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStopped() {
        this.activity.autoScrollButton.setImageResource(R.drawable.ic_auto_scroll);
    }

    @Override
    public final void onScrollStarted() {
        this.activity.autoScrollButton.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public final void e() {
        int index = QuranActivity.currentIndex;
        QuranActivity quranActivity = this.activity;
        quranActivity.setPanelVisible(R.id.panDownload, false);
        // Audio is prepared before any playback attempt, so that playQuran has a source.
        quranActivity.prepareAudio(quranActivity.toneName, false);
        if (quranActivity.autoPlay) {
            // The flag is cleared before playing, so a pending auto-play request fires only once.
            quranActivity.autoPlay = false;
            quranActivity.playQuran();
        }
        quranActivity.playFab.setImageResource(R.drawable.icons_play_white);
        quranActivity.playFab.setContentDescription("پخش");
    }

    @Override
    public final void h(s2.a_2 error) {
        QuranActivity quranActivity = this.activity;
        // In every outcome, the button is re-enabled with the download icon and the panel is
        // hidden, so the user can try again.
        quranActivity.playFab.setEnabled(true);
        quranActivity.playFab.setImageResource(R.drawable.ic_file_download);
        quranActivity.playFab.setContentDescription("دانلود");
        quranActivity.setPanelVisible(R.id.panDownload, false);
        // When error.b and error.a are both true, only this first branch runs. Here the toast
        // calls getMessage on error.d, so error.d must be non-null.
        if (error.b) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Connection error: ");
            logMessage.append(quranActivity.audioPath);
            logMessage.append(error.d);
            Log.e("PRDownloader", logMessage.toString());
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("خطای اتصال: ");
            toastMessage.append(quranActivity.audioPath);
            toastMessage.append(error.d.getMessage());
            PersianTypefaceSpan.showLongToast(toastMessage.toString());
        } else if (error.a) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Server error: ");
            logMessage.append(quranActivity.audioPath);
            logMessage.append(error.c);
            Log.e("PRDownloader", logMessage.toString());
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("خطای سرور: ");
            toastMessage.append(quranActivity.audioPath);
            toastMessage.append(error.c);
            PersianTypefaceSpan.showLongToast(toastMessage.toString());
        } else {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Unknown error: ");
            logMessage.append(error);
            Log.e("PRDownloader", logMessage.toString());
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("خطای ناشناخته: ");
            toastMessage.append(error);
            PersianTypefaceSpan.showLongToast(toastMessage.toString());
        }
    }
}
