/*
 * Deferred action posted to a fast-scroll list view; the mode given at construction picks which of
 * three thumb or scroll updates run() applies to that view's shared state.
 */
package app.backup;

import com.google.protobuf.p_2;

import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.utils.NoTrackFastScrollListView;

public final class ScrollRunnable implements Runnable {
    public final int mode;
    public final NoTrackFastScrollListView listView;

    public ScrollRunnable(NoTrackFastScrollListView view, int i) {
        this.mode = i;
        this.listView = view;
    }

    // Mode 0 starts a pending thumb drag, mode 1 hides the idle thumb, other modes clear the scrolling flag
    @Override
    public final void run() {
        int mode = this.mode;
        NoTrackFastScrollListView listView = this.listView;
        switch (mode) {
            case 0:
                // A pending drag becomes a real drag only if the view still allows it: the thumb
                // is shown, its scheduled hide is cancelled, and any listener is notified before
                // the redraw. Otherwise the pending touch is dropped and the thumb is updated.
                if (listView.pendingDrag && listView.canStartDrag()) {
                    listView.pendingDrag = false;
                    listView.dragging = true;
                    listView.dragStarted = true;
                    NoTrackFastScrollListView.setThumbVisible(listView, true);
                    listView.updateThumb();
                    listView.removeCallbacks(listView.hideRunnable);
                    FastScrollDragListener listener = listView.dragListener;
                    if (listener != null) {
                        ((QuranActivity) ((p_2) listener).b).showScrollBubble();
                    }
                    listView.invalidate();
                } else {
                    listView.pendingDrag = false;
                    listView.thumbTouched = false;
                    listView.updateThumb();
                }
                break;
            case 1:
                // Hiding is skipped while a drag or touch is in progress, so a hide posted earlier
                // cannot remove the thumb under the finger.
                if (!listView.dragging && !listView.pendingDrag && !listView.isTouching()) {
                    NoTrackFastScrollListView.setThumbVisible(listView, false);
                }
                break;
            default:
                if (listView.scrollState == 0) {
                    listView.scrolling = false;
                }
                break;
        }
    }
}
