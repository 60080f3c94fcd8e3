package mobi.teldavex.SayAzan.tools;

import android.view.View;

/**
 * End action of the fast-scroll bubble's fade-out on the Quran screen (kind 2): the bubble is
 * removed from the layout.
 */
public final class QuranActivityRunnable implements Runnable {
    public final QuranActivity activity;
    public final int kind;

    public QuranActivityRunnable(QuranActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.scrollBubble.setVisibility(View.GONE);
    }
}
