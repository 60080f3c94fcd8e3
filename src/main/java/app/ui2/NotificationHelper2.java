/*
 * Static wrappers over platform calls: building an Icon from a resource id, fetching the
 * NotificationManager system service, and asking two different activities whether to explain the
 * POST_NOTIFICATIONS permission before requesting it.
 */
package app.ui2;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;

import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.PermissionActivity;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;

public abstract class NotificationHelper2 {
    /**
     * Takes id first and context second, the reverse of Icon.createWithResource.
     */
    public static Icon createIconFromResource(int id, Context context) {
       return Icon.createWithResource(context, id);
    }

    /**
     * Returned as Object, so callers must cast to NotificationManager before use.
     */
    public static Object getNotificationManager(SettingsNotificationActivity settingsNotificationActivity) {
        return settingsNotificationActivity.getSystemService(NotificationManager.class);
    }

    public static boolean shouldShowPermissionRationale(PermissionActivity permissionActivity) {
        return permissionActivity
                .shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    public static boolean shouldShowNotificationRationale(MainDayActivity mainDayActivity) {
        return mainDayActivity
                .shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }
}
