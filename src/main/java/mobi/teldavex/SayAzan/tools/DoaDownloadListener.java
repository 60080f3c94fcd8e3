/*
 * Called by the downloader when a download starts or resumes. It switches the progress bar to
 * determinate, enables the activity's play button with the pause icon and its content description,
 * and shows the download panel through setPanelVisible.
 */
package mobi.teldavex.SayAzan.tools;

import android.widget.ProgressBar;

import com.downloader.OnStartOrResumeListener;
import mobi.teldavex.SayAzan.R;

public final class DoaDownloadListener implements OnStartOrResumeListener {
    public final DoaActivity activity;
    public final ProgressBar progressBar;

    public DoaDownloadListener(DoaActivity a, ProgressBar b) {
        activity = a;
        progressBar = b;
    }

    @Override
    public void onStartOrResume() {
        progressBar.setIndeterminate(false);
        activity.playFab.setEnabled(true);
        activity.playFab.setImageResource(R.drawable.icons_pause_white);
        activity.playFab.setContentDescription("توقف");
        activity.setPanelVisible(R.id.panDownload, true);
    }
}
