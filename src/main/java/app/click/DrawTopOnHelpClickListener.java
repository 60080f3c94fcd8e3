package app.click;

import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpDrawTopOnActivity;

/**
 * The draw-on-top help screen: the permission button (0) and the two pictures under it (1, 2) ask
 * for the overlay permission, the app-info button (3) and its pictures (4, 5) open the app's
 * details page, and 6 goes back.
 */
public final class DrawTopOnHelpClickListener implements View.OnClickListener {
    public final HelpDrawTopOnActivity activity;
    public final int action;

    public DrawTopOnHelpClickListener(HelpDrawTopOnActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
            case 1:
            case 2:
                activity.requestOverlayPermission();
                break;
            case 3:
            case 4:
            case 5:
                activity.openAppSettings();
                break;
            default:
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
        }
    }
}
