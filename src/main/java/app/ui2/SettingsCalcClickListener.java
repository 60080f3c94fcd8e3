/*
 * Click handler for SettingsCalcActivity: action 0 opens a documentation page through
 * NotificationHelper.openUrl, and any other action closes the activity with a left-to-right
 * transition.
 */
package app.ui2;

import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsCalcActivity;

public final class SettingsCalcClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsCalcActivity activity;

    public SettingsCalcClickListener(SettingsCalcActivity activity, int id) {
        action = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //noinspection all
        switch (action) {
            case 0: {
                NotificationHelper.openUrl(activity, "https://docs.example/doc.html");
                break;
            }
            default:
            case 1: {
                // The transition is set right after finish so it replaces the default exit
                // animation.
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in,
                        R.anim.anim_ltr_out);
                break;
            }
        }
    }
}
