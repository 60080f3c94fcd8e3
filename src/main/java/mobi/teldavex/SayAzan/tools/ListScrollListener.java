/*
 * Reacts to list scrolling on two screens chosen by kind: kind 0 treats the host as a DoaActivity,
 * and any other kind as a QuranActivity. On each scroll event it refreshes the bookmark icon. It
 * hides the play button when the first visible row moves down and shows it when it moves up, but
 * while playback is active the button is kept shown. The Quran branch also records the bookmark
 * verse in NotificationHelper.bookmarkAye. During fast scrolling it places a bubble giving the
 * verse, page and juz.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.widget.AbsListView;

import de.QuranVerse;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;

public final class ListScrollListener implements AbsListView.OnScrollListener {

    public boolean barHidden;
    /**
     * Holds the first visible row from the previous onScroll call. It starts at 0, so when idle
     * the first event with a row above 0 hides the button.
     */
    public int lastFirstVisible;
    public final int kind;
    /**
     * The host must be a DoaActivity when kind is 0 and a QuranActivity otherwise. The casts in
     * onScroll throw ClassCastException for any other host.
     */
    public final FontScaleBaseActivity host;

    public ListScrollListener(FontScaleBaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.kind == 0) {
            DoaActivity activity = (DoaActivity) this.host;
            int firstVisible = firstVisibleItem;
            activity.updateBookmarkIcon();
            // The scroll direction only drives the play button while no audio is active. Otherwise
            // show() is called on every scroll event.
            if (activity.audioStatus == 0 || ((activity.audioStatus == 1 && !QuranDoaPlaybackService.isRunning()))) {
                if (firstVisible > lastFirstVisible) {
                    // barHidden records which of hide or show was called last, so each one runs only
                    // once per change of scroll direction. An unchanged first row calls neither.
                    if (!barHidden) {
                        barHidden = true;
                        activity.playFab.hide();
                    }
                } else if (firstVisible < lastFirstVisible) {
                    if (barHidden) {
                        barHidden = false;
                        activity.playFab.show();
                    }
                }
            } else {
                activity.playFab.show();
            }
            lastFirstVisible = firstVisible;
            return;
        }
        QuranActivity activity2 = (QuranActivity) this.host;
        int firstVisible2 = firstVisibleItem;
        // While the service plays this activity's tone, the bookmark follows the playback's saved
        // index, not the scroll position.
        if (QuranDoaPlaybackService.isRunning() && activity2.isServiceForThisTone()) {
            NotificationHelper.bookmarkAye = NotificationHelper.savedIndex;
        } else {
            // With fileReady 0 and isPaused set, this event leaves the bookmark unchanged.
            // isPaused is cleared just below, so only one scroll event is skipped.
            if (activity2.fileReady == 0) {
                if (!activity2.isPaused) {
                    NotificationHelper.bookmarkAye = firstVisible2;
                }
            } else {
                NotificationHelper.bookmarkAye = firstVisible2;
            }
        }
        activity2.isPaused = false;
        activity2.updateBookmarkIcon();
        // Uses the same direction rule as kind 0. The button is forced visible when fileReady is 1
        // and the service runs for this activity's tone, and also for any fileReady value other
        // than 0 or 1.
        if (activity2.fileReady == 0 || ((activity2.fileReady == 1 && (!QuranDoaPlaybackService.isRunning() || !activity2.isServiceForThisTone())))) {
            if (firstVisible2 > lastFirstVisible) {
                if (!barHidden) {
                    barHidden = true;
                    activity2.playFab.hide();
                }
            } else if (firstVisible2 < lastFirstVisible) {
                if (barHidden) {
                    barHidden = false;
                    activity2.playFab.show();
                }
            }
        } else {
            activity2.playFab.show();
        }
        lastFirstVisible = firstVisible2;
        if (activity2.listView.fastScrolling) {
            if (activity2.scrollBubble.getVisibility() != View.VISIBLE) {
                activity2.showScrollBubble();
            }
            int firstVisibleItem2 = firstVisible2;
            int totalItems = activity2.verses.size();
            // Clamps the index to the last verse. With an empty verses list the index is 0, and
            // the range check below skips the bubble update.
            int index = Math.min(firstVisibleItem2, Math.max(0, totalItems - 1));
            if (index >= 0 && index < totalItems) {
                QuranVerse verse = (QuranVerse) activity2.verses.get(index);
                StringBuilder sb = new StringBuilder();
                // Verse numbers below 1 are shown as 1.
                sb.append("آیه ").append(Math.max(verse.ayeNumber, 1)).append("\n");
                sb.append("صفحه ").append(verse.page).append("\n");
                sb.append("جزء ").append(verse.juz);
                activity2.scrollBubble.setText(sb.toString());
                // Places the bubble in proportion to the list. For example, first row 50 of 200
                // verses, list height 1000 and bubble height 100 give 0.25 × 900 = 225 px from the
                // top.
                float proportion = ((float) firstVisibleItem2) / ((float) totalItems);
                float fromTop = proportion * ((float) (activity2.listView.getHeight() - activity2.scrollBubble.getHeight()));
                activity2.scrollBubble.setY(fromTop);
            }
        }
    }
}
