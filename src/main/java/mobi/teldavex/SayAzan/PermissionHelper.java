/*
 * Reports and requests the app's runtime and special permissions for one activity: battery
 * optimization exemption, drawing over other apps, notifications, device-specific lock-screen and
 * autostart permissions, and phone state. Most areas pair a state query returning ENABLED,
 * DISABLED or UNKNOWN with a method that either shows the runtime permission dialog or launches a
 * settings screen, often falling back to the app details page when an intent cannot start.
 * Notification and phone-state requests record in Alarmio.prefs that they were already asked, so a
 * later call can tell a first request from a permanent denial and open settings instead. Brand
 * checks are delegated to BrandDetector, and custom app-op modes are read through checkCustomAppOp
 * and judged by isModeAllowed.
 */
package mobi.teldavex.SayAzan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import teldavex.myToast;

/**
 * کلاس مدیریت دسترسی‌های برنامه
 * مسئول بررسی و درخواست دسترسی‌ها
 */
public class PermissionHelper {

    /**
     * Flags set once the runtime dialog has been requested. shouldShowRequestPermissionRationale
     * is false both before the first ask and after a permanent denial, so these flags are what
     * separates the two cases.
     */
    private static final String KEY_NOTIFICATION_ASKED = "notification_permission_asked";
    private static final String KEY_PHONE_STATE_ASKED = "phone_state_permission_asked";

    /**
     * UNKNOWN is returned when the OS version lacks the API, a system service is unavailable, the
     * device brand has no such permission, or an app-op cannot be read.
     */
    public enum PermissionState {
        ENABLED,
        DISABLED,
        UNKNOWN
    }

    /**
     * Supplies system services, the package name and startActivity, and hosts runtime permission
     * requests, whose results arrive in this activity's onRequestPermissionsResult.
     */
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    // ==================== دسترسی بهینه‌سازی باتری ====================

    public PermissionState getBatteryOptimizationState() {
        // isIgnoringBatteryOptimizations exists only from API 23, so older versions report
        // UNKNOWN.
        if (Build.VERSION.SDK_INT < 23) {
            return PermissionState.UNKNOWN;
        }
        
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return PermissionState.UNKNOWN;
        }
        
        // ENABLED means the app is exempt from battery optimization, that is, the restriction is
        // lifted.
        return pm.isIgnoringBatteryOptimizations(activity.getPackageName())
                ? PermissionState.ENABLED
                : PermissionState.DISABLED;
    }

    public void requestDisableBatteryOptimization() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Already exempt gives only a toast; a null PowerManager skips this check and still
        // launches the request screen.
        if (pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            myToast.showCustomToastShort("بهینه‌سازی باتری قبلاً غیرفعال شده است");
            return;
        }
        
        // The direct exemption dialog is tried first; if it cannot be started, the app details
        // page is opened instead.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            // fallback
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    // ==================== دسترسی Overlay ====================

    public PermissionState getOverlayState() {
        if (Build.VERSION.SDK_INT < 23) {
            return PermissionState.UNKNOWN;
        }
        
        // Settings.canDrawOverlays is an API 23 call, hence the UNKNOWN guard above.
        return Settings.canDrawOverlays(activity)
                ? PermissionState.ENABLED
                : PermissionState.DISABLED;
    }

    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        
        try {
            // Opens the overlay permission screen for this package; on failure only a toast is
            // shown.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            myToast.showCustomToastShort("امکان باز کردن صفحه‌ی Overlay نیست");
        }
    }

    // ==================== دسترسی اعلان ====================

    public PermissionState getNotificationState() {
        // The user can switch notifications off for the app on any version; on API 33+
        // POST_NOTIFICATIONS must also be granted. Example: permission granted but notifications
        // switched off in settings gives DISABLED.
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        
        if (Build.VERSION.SDK_INT >= 33) {
            int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
            boolean granted = (status == PackageManager.PERMISSION_GRANTED);
            return (granted && enabled) ? PermissionState.ENABLED : PermissionState.DISABLED;
        }
        
        return enabled ? PermissionState.ENABLED : PermissionState.DISABLED;
    }

    public void requestNotificationPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= 33) {
            int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
            if (status == PackageManager.PERMISSION_GRANTED) {
                myToast.showCustomToastShort("اعلان‌ها فعال هستند");
                return;
            }
            
            // Rationale false with askedBefore true means the system will no longer show the
            // dialog, so settings are opened. First call: askedBefore is false, so the runtime
            // dialog is shown.
            boolean askedBefore = Alarmio.prefs.getBoolean(KEY_NOTIFICATION_ASKED, false);
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.POST_NOTIFICATIONS);
            
            if (!shouldShowRationale && askedBefore) {
                openNotificationSettings();
                return;
            }
            
            // The flag is stored before the request, so even a dismissed dialog counts as asked on
            // the next call.
            Alarmio.prefs.edit().putBoolean(KEY_NOTIFICATION_ASKED, true).apply();
            // The result reaches the activity's onRequestPermissionsResult with the caller's
            // requestCode.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    requestCode);
        } else {
            // Below API 33 there is no runtime notification permission; only the app's settings
            // switch matters.
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!enabled) {
                openNotificationSettings();
            } else {
                myToast.showCustomToastShort("اعلان‌ها فعال هستند");
            }
        }
    }

    // ==================== دسترسی صفحه قفل ====================

    public PermissionState getLockScreenState() {
        if (!BrandDetector.supportsLockScreenPermission()) {
            return PermissionState.UNKNOWN;
        }
        
        // Both app-op codes must be readable and allowed for ENABLED. If either reads null, the
        // state falls back to the overlay permission. Example: op1 gives MODE_ALLOWED, op2 gives
        // null, so overlay access alone decides.
        Integer op1 = checkCustomAppOp(10020);
        Integer op2 = checkCustomAppOp(10021);
        
        boolean allowed1 = isModeAllowed(op1);
        boolean allowed2 = isModeAllowed(op2);
        
        if (op1 != null && op2 != null) {
            return (allowed1 && allowed2) ? PermissionState.ENABLED : PermissionState.DISABLED;
        }
        
        // fallback to overlay
        boolean overlay = Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(activity);
        return overlay ? PermissionState.ENABLED : PermissionState.DISABLED;
    }

    public void openLockScreenPermissionSettings() {
        // Devices not matched by either BrandDetector check get the generic app details page.
        if (BrandDetector.isXiaomiLike()) {
            openXiaomiPermissionsPage();
        } else if (BrandDetector.isHuaweiLike()) {
            openHuaweiPermissionsPage();
        } else {
            openAppSettings();
        }
    }

    public void openXiaomiPermissionsPage() {
        // Two editor activities are tried in turn; if neither starts, a toast is shown and nothing
        // opens.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e2) {
                myToast.showCustomToastShort("امکان باز کردن تنظیمات MIUI وجود ندارد");
            }
        }
    }

    /**
     * If the vendor page cannot start, the generic app details page is opened.
     */
    private void openHuaweiPermissionsPage() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            openAppSettings();
        }
    }

    // ==================== دسترسی AutoStart ====================

    public PermissionState getAutostartState() {
        if (!BrandDetector.supportsAutostartPermission()) {
            return PermissionState.UNKNOWN;
        }
        
        // An unreadable op yields UNKNOWN here, unlike the lock-screen check, which falls back to
        // overlay access.
        Integer state = checkCustomAppOp(10008);
        if (state != null) {
            return isModeAllowed(state) ? PermissionState.ENABLED : PermissionState.DISABLED;
        }
        
        return PermissionState.UNKNOWN;
    }

    public void openAutostartSettings() {
        // Matching is by lowercase substring, so any capitalization of the manufacturer name
        // matches; a null manufacturer becomes an empty string, matches no branch and ends at the
        // closing toast.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        
        try {
            Intent intent = new Intent();
            
            // Each brand branch follows the same pattern: set one vendor autostart component,
            // start it and return; if it fails, open the app details page and return. If that
            // fallback also throws, the outer catch shows a toast.
            if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco")) {
                try {
                    intent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(detailsIntent);
                    return;
                }
            }
            
            if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
                try {
                    intent.setComponent(new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(detailsIntent);
                    return;
                }
            }
            
            if (manufacturer.contains("oppo") || manufacturer.contains("realme")) {
                try {
                    intent.setComponent(new ComponentName("com.coloros.safecenter",
                            "com.coloros.safecenter.startupapp.StartupAppListActivity"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(detailsIntent);
                    return;
                }
            }
            
            if (manufacturer.contains("vivo")) {
                try {
                    intent.setComponent(new ComponentName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(detailsIntent);
                    return;
                }
            }
            
            if (manufacturer.contains("oneplus")) {
                try {
                    intent.setComponent(new ComponentName("com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(detailsIntent);
                    return;
                }
            }
            
            // Reached only when the manufacturer matched none of the branches above.
            myToast.showCustomToastShort("برای این دستگاه تنظیمات AutoStart خاصی لازم نیست.");
        } catch (Exception e) {
            myToast.showCustomToastShort("امکان باز کردن صفحه‌ی AutoStart وجود ندارد");
        }
    }

    /**
     * Shared fallback for the lock-screen and vendor pages; a failure shows a toast instead of
     * throwing.
     */
    public void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            myToast.showCustomToastShort("امکان باز کردن تنظیمات وجود ندارد.");
        }
    }

    // ==================== بررسی پشتیبانی از ویژگی‌ها ====================

    public boolean supportsAutostart() {
        // Thin wrappers so UI code can decide which permission rows to show without calling
        // BrandDetector itself.
        return BrandDetector.supportsAutostartPermission();
    }

    public boolean supportsLockScreenPermission() {
        return BrandDetector.supportsLockScreenPermission();
    }

    public boolean supportsNotificationPermission() {
        // The runtime notification permission exists only from API 33.
        return Build.VERSION.SDK_INT >= 33;
    }

    // ==================== متدهای کمکی ====================

    private Integer checkCustomAppOp(int op) {
        // Returns the raw mode for the given op number, or null when it cannot be read or the mode
        // is 3.
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return null;
        }
        
        int uid = Process.myUid();
        String packageName = activity.getPackageName();
        
        // سعی با reflection
        try {
            // The int-op overload is looked up by reflection because the public overload takes a
            // String op. Any failure, or a non-Integer result, falls through to the string attempt
            // below.
            Method m = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object out = m.invoke(appOps, op, uid, packageName);
            if (out instanceof Integer) {
                int mode = (Integer) out;
                // A mode of 3 is returned as null, the same as an unreadable op, so callers apply
                // their fallback or UNKNOWN path.
                return (mode == 3) ? null : mode;
            }
        } catch (Exception ignored) {
        }
        
        // سعی با string op
        try {
            @SuppressWarnings("deprecation")
            int mode = appOps.checkOpNoThrow(String.valueOf(op), uid, packageName);
            return (mode == 3) ? null : mode;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Null counts as not allowed. MODE_ALLOWED or 4 count as allowed; any other mode, such as
     * MODE_IGNORED, yields DISABLED in the callers.
     */
    private boolean isModeAllowed(Integer mode) {
        if (mode == null) {
            return false;
        }
        
        return mode == AppOpsManager.MODE_ALLOWED 
            || mode == 4; // MODE_FOREGROUND
    }

    // ==================== دسترسی تلفن ====================

    /**
     * درخواست دسترسی به وضعیت تلفن
     */
    public static void requestCallPermission(Activity activity) {
        // The runtime request is made on the first ask or when a rationale is due. Otherwise,
        // after a permanent denial, the call-stop setting is switched off and app details
        // is opened.
        boolean askedBefore = Alarmio.prefs.getBoolean(KEY_PHONE_STATE_ASKED, false);
        if (!askedBefore || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            // The flag is set before requesting so that a later call after a denial can reach the
            // settings branch. The request uses code 1.
            Alarmio.prefs.edit().putBoolean(KEY_PHONE_STATE_ASKED, true).apply();
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        } else {
            // STOP_DURING_CALL is switched off because the phone state it needs can no longer be
            // read until the user grants access by hand.
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putBoolean("STOP_DURING_CALL", false);
            editor.apply();

            myToast.showCustomToast("اجازه درخواست دسترسی به وضعیت تلفن لغو شده است و باید به صورت دستی دسترسی به وضعیت «تلفن» را فعال نمایید");
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // Started for result with code 2 so the activity can recheck the permission when the
            // user returns from app details.
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * بررسی دسترسی تلفن
     */
    public static boolean checkCallPermission() {
        // Uses the application context rather than an activity, which is why this method is static
        // and takes no arguments.
        int status = ContextCompat.checkSelfPermission(Alarmio.appContext, Manifest.permission.READ_PHONE_STATE);
        return (status == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * نمایش دیالوگ دسترسی تلفن
     */
    public static void showCallPermitionDialog(Activity activity) {
        // Shown only while READ_PHONE_STATE is missing; the positive button hands off to
        // requestCallPermission, which chooses between the runtime dialog and app details.
        if (!checkCallPermission()) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setMessage("در صورت تمایل به عدم پخش اذان در هنگام تماس تلفنی و عدم تداخل صوتی پیشنهاد می‌شود، دسترسی به مدیریت تماس را تایید نمایید.");

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "فعلا نه ", (dialog, which) -> dialog.dismiss());

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تایید می‌کنم", (dialog, which) -> requestCallPermission(activity));
            alertDialog.show();

            // The message view exists only after show(), so the typeface is applied after showing
            // the dialog.
            TextView textViewMessage = alertDialog.findViewById(android.R.id.message);
            textViewMessage.setTypeface(Alarmio.vazirTypeface);
        }
    }

    /**
     * باز کردن تنظیمات اعلان
     */
    public void openNotificationSettings() {
        Intent intent;
        // API 26+ uses the public action with EXTRA_APP_PACKAGE; API 21 to 25 use the same action
        // string with app_package and app_uid extras; older versions get the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        }
        // FLAG_ACTIVITY_NEW_TASK opens the settings screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
