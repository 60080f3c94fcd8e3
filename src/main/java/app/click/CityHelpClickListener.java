/*
 * Each listener holds one action code; onClick either opens SettingLocationActivity or finishes
 * the help screen, each with its own slide transition.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.support.HelpCityActivity;

/**
 * The location help screen: 0 opens the location settings, 1 goes back.
 */
public final class CityHelpClickListener implements View.OnClickListener {
    public final HelpCityActivity activity;
    public final int action;

    public CityHelpClickListener(HelpCityActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.startActivity(new Intent(activity, SettingLocationActivity.class));
            // The transition call follows startActivity so the right-to-left slide applies to this
            // opening; going back uses the mirrored left-to-right pair.
            activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        }
    }
}
