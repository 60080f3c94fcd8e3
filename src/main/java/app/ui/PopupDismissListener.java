/*
 * Reacts to a popup window closing with one of two cleanups, chosen by an integer kind that is
 * fixed at construction. Kind 0 passes the event on to a PopupCloser. Any other kind takes the
 * overlay held by a PopupMenuHelper and detaches its view from its FrameLayout host.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.popup.PopupMenuHelper;
import mobi.teldavex.SayAzan.tools.DownloadProgressListener3;
import mobi.teldavex.SayAzan.tools.QuranActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    /**
     * The caller must pair each kind with a target of the matching type. A mismatch is not caught
     * here; it shows up later as a ClassCastException inside onDismiss.
     */
    public PopupDismissListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((PopupCloser) obj).handleDismiss();
                break;
            default:
                // Removes the overlay view that was added to its container when the popup opened
                DownloadProgressListener3 downloadProgressListener3 = (DownloadProgressListener3) ((PopupMenuHelper) obj).overlay;
                // With no overlay there is nothing to detach, so the dismissal ends without
                // effect.
                if (downloadProgressListener3 != null) {
                    FrameLayout frameLayout = (FrameLayout) downloadProgressListener3.host;
                    View view = (View) downloadProgressListener3.callback;
                    int currentIndex = QuranActivity.currentIndex;
                    frameLayout.removeView(view);
                    break;
                } else {
                    return;
                }
        }
    }
}
