package fastscroll;

import mobi.teldavex.SayAzan.utils.NoTrackFastScrollListView;

/**
 * Posted by NoTrackFastScrollListView; the kind picks the step: 0 a thumb held for the press delay
 * starts fast scrolling, 1 hides the thumb after its timeout, 2 ends a programmatic selection.
 */
public final class FastScrollRunnable implements Runnable {
    public final NoTrackFastScrollListView view;
    public final int kind;

    public FastScrollRunnable(NoTrackFastScrollListView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (view.thumbPressed) {
                    view.fastScrolling = true;
                    NoTrackFastScrollListView.applyThumbVisibility(view, true);
                    view.updateThumbColor();
                    if (view.fastScrollListener != null) view.fastScrollListener.onFastScrollStart();
                }
                break;
            case 1:
                NoTrackFastScrollListView.applyThumbVisibility(view, false);
                break;
            default:
                view.scrollingProgrammatically = false;
                break;
        }
    }
}
