/*
 * Runnable for QuranActivity whose action code picks the work: codes 0 and 1 both move the list to
 * its first row without showing the scroll thumb, and any other code hides the scroll bubble
 * unless the list is still fast-scrolling.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;

public final class BackgroundTintHelper implements Runnable {
    public final int action;
    public final QuranActivity activity;

    public BackgroundTintHelper(QuranActivity quranActivity, int i) {
        this.action = i;
        this.activity = quranActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        QuranActivity quranActivity = this.activity;
        switch (i) {
            case 0:
                quranActivity.listView.setSelectionWithoutThumb(0);
                return;
            case 1:
                quranActivity.listView.setSelectionWithoutThumb(0);
                return;
            default:
                if (!quranActivity.listView.fastScrolling) {
                    quranActivity.scrollBubble.setVisibility(View.GONE);
                }
                return;
        }
    }
}
