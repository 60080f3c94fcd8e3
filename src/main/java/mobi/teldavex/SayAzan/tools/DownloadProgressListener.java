/*
 * Mirrors download state on the given QuranActivity: start or resume enables the play button,
 * shows a pause icon with its label and reveals the download panel, while pause restores the
 * download icon.
 */
package mobi.teldavex.SayAzan.tools;

import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;

import mobi.teldavex.SayAzan.R;

public final class DownloadProgressListener implements OnStartOrResumeListener, OnPauseListener {
    public final QuranActivity activity;

    public DownloadProgressListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartOrResume() {
        QuranActivity activity = this.activity;
        activity.playFab.setEnabled(true);
        // Leaves indeterminate mode so the bar can show actual progress from here on.
        activity.progressBar.setIndeterminate(false);
        activity.playFab.setImageResource(R.drawable.icons_pause_white);
        activity.playFab.setContentDescription("\u062a\u0648\u0642\u0641");
        activity.setPanelVisible(R.id.panDownload, true);
    }

    @Override
    public final void onPause() {
        activity.playFab.setImageResource(R.drawable.ic_file_download);
    }
}
