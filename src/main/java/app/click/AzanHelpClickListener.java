/*
 * Turns a tap on the azan help screen into one of three actions, picked by switching on the action
 * code each listener is built with.
 */
package app.click;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import mobi.teldavex.SayAzan.PermissionHelper;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpAzanActivity;

/**
 * The azan help screen: 0 opens the app's details page, 1 the phone's settings, 2 goes back.
 */
public final class AzanHelpClickListener implements View.OnClickListener {
    public final HelpAzanActivity activity;
    public final int action;

    public AzanHelpClickListener(HelpAzanActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                new PermissionHelper(activity).openAppSettings();
                break;
            case 1:
                // ACTION_SETTINGS opens the phone's main settings page, unlike code 0, which goes
                // through PermissionHelper to this app's own page.
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            // Every code other than 0 and 1 closes the screen.
            default:
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
        }
    }
}
