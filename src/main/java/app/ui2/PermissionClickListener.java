package app.ui2;

import android.view.View;

import mobi.teldavex.SayAzan.PermissionActivity;
import mobi.teldavex.SayAzan.R;

/**
 * Kind mapping, one per row of PermissionActivity: 0 battery optimisation, 1 drawing over other apps,
 * 2 requests the notification permission, 3 autostart settings, 4 lock-screen settings, and any other
 * value closes the screen.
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
                this.activity.permissionHelper.requestDisableBatteryOptimization();
                return;
            case 1:
                this.activity.permissionHelper.requestOverlayPermission();
                return;
            case 2:
                // The permission result callback receives request code 1001, so that is the code
                // it must check for.
                this.activity.permissionHelper.requestNotificationPermission(1001);
                return;
            case 3:
                this.activity.permissionHelper.openAutostartSettings();
                return;
            case 4:
                this.activity.permissionHelper.openLockScreenPermissionSettings();
                return;
            default:
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        }
    }
}
