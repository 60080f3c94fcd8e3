/*
 * Serves two separate listener roles, with both fields untyped and cast where they are used: as a
 * download progress listener, callback is an AudioDownloader.Listener that receives a percentage;
 * as a popup dismiss listener, the fields hold a frame and the anchor view added to it.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.PopupMenu;

import calendar.persian.AudioDownloader;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public final class DownloadProgressListener3 implements OnProgressListener, PopupMenu.OnDismissListener {
    public final Object host; public final Object callback;

    public DownloadProgressListener3(Object host, Object callback) { this.host = host; this.callback = callback; }

    @Override public final void onProgress(Progress progress) {
        AudioDownloader.Listener callback = (AudioDownloader.Listener) this.callback;
        // Reports -1 when progress is missing or the total size is zero or unknown; otherwise, for
        // example, 50 of 200 bytes gives 25.
        int progressPercent = -1; if (progress != null && progress.totalBytes > 0) progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
        if (callback != null) callback.onProgress(progressPercent);
    }

    /** As a popup's dismiss listener, host is the frame and callback the anchor view added to it. */
    @Override public final void onDismiss(PopupMenu menu) {
        ((FrameLayout) this.host).removeView((View) this.callback);
    }
}
