/*
 * Handles the buttons of a location dialog. Action 0 asks for fine location permission under
 * request code 99, which the activity receives in its permission result callback. Any other code
 * opens the system details page for this app, where the permission can be changed.
 */
package azan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;

public final class LocationDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingLocationActivity activity;

    public LocationDialogListener(SettingLocationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        switch (action) {
            case 0: {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 99);
                break;
            }
            default: {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            }
        }
    }
}
