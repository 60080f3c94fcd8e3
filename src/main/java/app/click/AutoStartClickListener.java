/*
 * Each listener carries one fixed action code; onClick sends codes 0 and 1 to PermissionHelper's
 * autostart settings and closes the screen for every other code, with a left-to-right slide.
 */
package app.click;

import android.view.View;

import mobi.teldavex.SayAzan.PermissionHelper;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpAutoStartActivity;

/**
 * The autostart help screen: the picture (0) and the button (1) open the maker's autostart
 * settings, 2 goes back.
 */
public final class AutoStartClickListener implements View.OnClickListener {
    public final HelpAutoStartActivity activity;
    public final int action;

    public AutoStartClickListener(HelpAutoStartActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0 || action == 1) {
            new PermissionHelper(activity).openAutostartSettings();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        }
    }
}
