/*
 * Shows the quran_aye popup menu where the user long-pressed a list item. An invisible 1x1 view is
 * added to the activity's content frame at that point to act as the menu's anchor. The dismiss
 * listener is given both the frame and the anchor. Menu picks go to ActionHandler along with the
 * item's position and the code 6.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import actions.ActionHandler;
import app.concurrent.DispatchTask;
import mobi.teldavex.SayAzan.R;
import androidx.appcompat.widget.PopupMenu;

public final class QuranItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final QuranActivity activity;

    public QuranItemLongClickListener(QuranActivity quranActivity) {
        this.activity = quranActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        QuranActivity quranActivity = this.activity;
        FrameLayout _rootLayout = quranActivity.findViewById(android.R.id.content);
        // invisible 1x1 anchor placed at the last touch point for the popup menu
        View _anchor = new View(quranActivity);
        _anchor.setAlpha(0.0f);
        int[] locC = new int[2];
        _rootLayout.getLocationOnScreen(locC);
        int[] locV = new int[2];
        view.getLocationOnScreen(locV);
        // A NaN touch coordinate means no touch point was recorded, so the centre of the pressed
        // row is used. Otherwise the screen touch is made relative to the content frame: with the
        // frame at screen y 80 and a touch at y 500, cy is 420.
        int cx = Float.isNaN(quranActivity.lastTouchX) ? locV[0] - locC[0] + view.getWidth() / 2 : Math.round(quranActivity.lastTouchX - locC[0]);
        int cy = Float.isNaN(quranActivity.lastTouchY) ? locV[1] - locC[1] + view.getHeight() / 2 : Math.round(quranActivity.lastTouchY - locC[1]);
        // This clamps the anchor inside the frame. On a width of 1080, a cx of 1200 becomes 1079
        // and -5 becomes 0. The inner max(0, ...) keeps a zero-width frame from giving -1.
        int _left = Math.max(0, Math.min(cx, Math.max(0, _rootLayout.getWidth() - 1)));
        int _top = Math.max(0, Math.min(cy, Math.max(0, _rootLayout.getHeight() - 1)));
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(1, 1);
        lp2.leftMargin = _left;
        lp2.topMargin = _top;
        _rootLayout.addView(_anchor, lp2);
        PopupMenu _helper = new PopupMenu(quranActivity, _anchor);
        _helper.getMenuInflater().inflate(R.menu.quran_aye, _helper.getMenu());
        _helper.setOnDismissListener(new DownloadProgressListener3(_rootLayout, _anchor));
        _helper.setOnMenuItemClickListener(new ActionHandler(position, 6, quranActivity));
        // The menu is handed to a DispatchTask posted on the anchor, so it runs later on the UI
        // thread rather than inside this callback, after the anchor has been added.
        _anchor.post(new DispatchTask(_anchor, 20, _helper));
        // Returning true consumes the long press, so the AdapterView does not also treat it as an
        // item click.
        return true;
    }
}
