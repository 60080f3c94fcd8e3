/*
 * Dispatches clicks on the main settings screen by an action code fixed at construction. Code 1
 * closes the screen, codes 0 and 2 to 5 open a specific settings sub-screen, and any other code
 * opens calculation settings. Each sub-screen is started for a result with request code 1000, so
 * the result handler sees the same code whichever screen returns. Going forward uses a
 * right-to-left slide, and closing uses a left-to-right one.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsActivity;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.SayAzan.SettingsCalcActivity;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;
import mobi.teldavex.SayAzan.SettingsWidgetActivity;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;

public final class SettingsNavigationListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsNavigationListener(SettingsActivity settingsActivity, int i) {
        action = i;
        activity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Navigate to Notification Settings
                activity.startActivityForResult(new Intent(activity, SettingsNotificationActivity.class), 1000);
                // overridePendingTransition must come right after startActivityForResult or
                // finish, because it applies to the transition just requested.
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            case 1:
                // Finishing returns to the previous screen, and the reversed animation direction
                // pairs with the forward slides used by the other cases.
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
            case 2:
                // Navigate to Azan Settings
                activity.startActivityForResult(new Intent(activity, SettingsAzanActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            case 3:
                // Navigate to Widget Settings
                activity.startActivityForResult(new Intent(activity, SettingsWidgetActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            case 4:
                // Navigate to Narrator Settings
                activity.startActivityForResult(new Intent(activity, SettingsNarratorActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            case 5:
                // Navigate to Location Setting
                activity.startActivityForResult(new Intent(activity, SettingLocationActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            // Negative codes and codes above 5 also land here, so an unexpected code opens
            // calculation settings instead of doing nothing.
            default:
                // Navigate to Calculation Settings
                activity.startActivityForResult(new Intent(activity, SettingsCalcActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        }
    }
}
