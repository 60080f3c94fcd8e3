package app.touch;

import android.view.MotionEvent;
import android.view.View;

import mobi.teldavex.SayAzan.tools.QuranActivity;

/**
 * Touch listener of the Quran verse list: a finger put on the list while it scrolls by itself
 * stops the auto-scroll, so the reader takes over. The touch is never consumed.
 */
public final class ListTouchListener implements View.OnTouchListener {
    public final QuranActivity activity;
    public final int kind;

    public ListTouchListener(QuranActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && activity.scrollController != null && activity.scrollController.isScrolling()) {
            activity.scrollController.stop();
        }
        return false;
    }
}
