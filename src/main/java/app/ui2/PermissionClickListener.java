package app.ui2;

import android.view.View;

import mobi.teldavex.SayAzan.PermissionActivity;
import mobi.teldavex.SayAzan.R;

/**
 * Kind mapping: 0 opens app settings, 1 battery settings, 2 requests a permission, 3 notification
 * settings, 4 exact-alarm settings, and any other value closes the screen.
 */
public final class PermissionClickListener implements View.OnClickListener {

    public final int kind;
    public final PermissionActivity activity;

    public PermissionClickListener(PermissionActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:
                this.activity.permissionHelper.openAppSettings();
                return;
            case 1:
                this.activity.permissionHelper.requestDisableBatteryOptimization();
                return;
            case 2:
                // The permission result callback receives request code 1001, so that is the code
                // it must check for.
                this.activity.permissionHelper.requestNotificationPermission(1001);
                return;
            case 3:
                this.activity.permissionHelper.openNotificationSettings();
                return;
            case 4:
                this.activity.permissionHelper.openExactAlarmSettings();
                return;
            default:
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        }
    }
}
