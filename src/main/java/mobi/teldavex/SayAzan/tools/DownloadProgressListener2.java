/*
 * Turns downloader progress callbacks into a percentage on a progress bar and a text giving the
 * current and total sizes in megabytes. Both modes compute the same values. Mode 0 also clears the
 * bar's indeterminate flag on each update, and the default mode puts an extra space before the
 * trailing label.
 */
package mobi.teldavex.SayAzan.tools;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public final class DownloadProgressListener2 implements OnProgressListener {
    public final int mode;
    public final ProgressBar progressBar;
    public final TextView textView;

    public DownloadProgressListener2(ProgressBar a, TextView b, int mode) {
        this.mode = mode;
        this.progressBar         = a;
        this.textView         = b;
    }

    @Override
    public void onProgress(Progress downloadProgress) {
        switch (mode) {
            case 0:
                // Multiplying by 100 before the integer division keeps the percentage: 5242880 of
                // 10485760 bytes gives 524288000 / 10485760 = 50, while dividing first would give
                // 0 for any partial download.
                progressBar.setProgress((int) ((downloadProgress.currentBytes * 100) / downloadProgress.totalBytes));
                TextView textView = this.textView;
                // Dividing by 1048576 (2^20) converts bytes to megabytes. The ENGLISH locale keeps
                // Latin digits and a dot separator whatever the device locale, so 5242880 bytes
                // prints as " 5.0 ".
                StringBuilder append = new StringBuilder().append(String.format(java.util.Locale.ENGLISH, " %.1f ", Double.valueOf(downloadProgress.currentBytes / 1048576.0d))).append(" از ");
                Locale locale = java.util.Locale.ENGLISH;
                Object[] objArr = new Object[1];
                objArr[0] = Double.valueOf(downloadProgress.totalBytes / 1048576.0d);
                textView.setText(append.append(String.format(locale, " %.1f ", objArr)).append("مگابایت").toString());
                progressBar.setIndeterminate(false);
                break;
            default:
                progressBar.setProgress((int) ((downloadProgress.currentBytes * 100) / downloadProgress.totalBytes));
                TextView textView2 = this.textView;
                StringBuilder append2 = new StringBuilder().append(String.format(java.util.Locale.ENGLISH, " %.1f ", Double.valueOf(downloadProgress.currentBytes / 1048576.0d))).append(" از ");
                Locale locale2 = java.util.Locale.ENGLISH;
                Object[] objArr2 = new Object[1];
                objArr2[0] = Double.valueOf(downloadProgress.totalBytes / 1048576.0d);
                textView2.setText(append2.append(String.format(locale2, " %.1f ", objArr2)).append(" مگابایت").toString());
                break;
        }
    }
}
