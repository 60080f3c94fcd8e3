/*
 * Runnable that drives QuranListActivity's search bar. Mode 0 focuses the search field and asks
 * InputMethodManager to show the keyboard. Any other mode hides the search layout and brings back
 * the title layout and the expand-search button.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class QuranListFocusRunnable implements Runnable {

    public final int mode;
    public final QuranListActivity activity;

    public QuranListFocusRunnable(QuranListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is only a hint, and the system may decline it. Focus is requested
                // first so the keyboard targets the search field.
                imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
            default:
                // Hide search layout, show title layout
                activity.searchLayout.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.VISIBLE);
                activity.expandSearchButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
