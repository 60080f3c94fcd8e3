/*
 * Shows a screen of permission buttons, each paired with a status icon that shows a check, a cross
 * or a question mark. Clicks go to PermissionClickListener with one index per button.
 * refreshStatus reads the current states from PermissionHelper and Settings and paints the icons
 * through setStatusIcon. Because refreshStatus runs again in onResume, the icons catch up after
 * the user comes back from a settings screen. onRequestPermissionsResult handles request code
 * 1001, shows a toast with the outcome and, when a denial looks permanent, opens the notification
 * settings.
 */
package mobi.teldavex.SayAzan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import androidx.core.content.ContextCompat;


import app.spinner.PersianTypefaceSpan;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper2;
import app.ui2.PermissionClickListener;

public class PermissionActivity extends FontScaleBaseActivity {
    public PermissionHelper permissionHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permission);

        // Created before refreshStatus runs at the end of onCreate, which reads every state
        // through it; onResume also relies on it having been set here.
        permissionHelper = new PermissionHelper(this);

        findViewById(R.id.btnBattery).setOnClickListener(new PermissionClickListener(this, 0));

        findViewById(R.id.btnOverlay).setOnClickListener(new PermissionClickListener(this, 1));

        findViewById(R.id.btnNotification).setOnClickListener(new PermissionClickListener(this, 2));

        findViewById(R.id.btnAutostart).setOnClickListener(new PermissionClickListener(this, 3));

        findViewById(R.id.btnLockScreen).setOnClickListener(new PermissionClickListener(this, 4));

        // Only the buttons are hidden; refreshStatus still sets the lock-screen and autostart
        // status icons whether or not these rows are visible.
        findViewById(R.id.btnLockScreen).setVisibility(BrandDetector.supportsLockScreenPermission() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnAutostart).setVisibility(BrandDetector.supportsAutostartPermission() ? View.VISIBLE : View.GONE);

        ImageView mImgRight = (ImageView) findViewById(R.id.imgToolbarBack);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(new PermissionClickListener(this, 5));

        TextView mTxtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        mTxtTitle.setText("مجوزهای برنامه");

        refreshStatus();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            // An empty grantResults counts as a denial, so it takes the denied branch.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                PersianTypefaceSpan.showShortToast("مجوز اعلان تایید شد");
            } else {
                boolean isPermPermanentlyDenied;
                // Below API 23 there is no rationale check, so a denial counts as permanent and
                // leads straight to the notification settings. From 23 on, a denial counts as
                // permanent when no rationale would be shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isPermPermanentlyDenied = !NotificationHelper2.shouldShowPermissionRationale(this);
                } else {
                    isPermPermanentlyDenied = true;
                }
                if (isPermPermanentlyDenied) {
                    PersianTypefaceSpan.showShortToast("برای فعال\u200cسازی اعلان\u200cها، لطفاً به تنظیمات بروید");
                    permissionHelper.openNotificationSettings();
                } else {
                    PersianTypefaceSpan.showShortToast("مجوز اعلان رد شد");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshStatus();
    }

    // type: 1 = granted, 2 = denied, 3 = unknown
    public final void setStatusIcon(ImageView imageView, int type) {
        // Codes outside 1 to 3 match no case and leave the icon as it was. Each case sets both the
        // drawable and the tint, so a later call fully replaces an earlier one.
        switch (type) {
            case 1: {
                imageView.setImageResource(R.drawable.ic_check);
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.green));
                break;
            }
            case 2: {
                imageView.setImageResource(R.drawable.ic_close);
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.red));
                break;
            }
            case 3: {
                imageView.setImageResource(R.drawable.ic_help);
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.light_yellow));
                break;
            }
        }
    }

    public final void refreshStatus() {
        // Maps each state enum onto setStatusIcon's codes by ordinal + 1, so the result depends on
        // the enum's constant order: ordinal 0 gives 1 (check), 1 gives 2 (cross), 2 gives 3
        // (question mark), and an ordinal of 3 or more leaves the icon unchanged.
        setStatusIcon(findViewById(R.id.imgBatteryStatus), permissionHelper.getBatteryOptimizationState().ordinal() + 1);
        int overlayStatus;
        // Settings.canDrawOverlays exists only from API 23, so older systems show the unknown
        // icon; from 23 on, true gives code 1 and false gives code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            overlayStatus = 3;
        } else {
            overlayStatus = Settings.canDrawOverlays(this) ? 1 : 2;
        }
        setStatusIcon(findViewById(R.id.imgOverlayStatus), overlayStatus);
        setStatusIcon(findViewById(R.id.imgNotificationStatus), permissionHelper.getNotificationState().ordinal() + 1);
        setStatusIcon(findViewById(R.id.imgAutostartStatus), permissionHelper.getAutostartState().ordinal() + 1);
        setStatusIcon(findViewById(R.id.imgLockScreenStatus), permissionHelper.getLockScreenState().ordinal() + 1);
    }
}
