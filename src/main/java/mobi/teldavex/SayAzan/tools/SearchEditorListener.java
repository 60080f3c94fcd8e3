/*
 * Turns the keyboard's search action in QuranListActivity's field into a click on its search
 * button.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorListener implements TextView.OnEditorActionListener {

    public final QuranListActivity activity;

    public SearchEditorListener(QuranListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false so their default handling
        // still runs.
        if (actionId != 3) {
            return false;
        }
        this.activity.searchButton.performClick();
        return true;
    }
}
