/*
 * Routes taps on the notification help screen to the screen's notificationHelper, or closes the
 * screen, by the action code fixed when the listener is built.
 */
package app.click;

import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpNotificationActivity;

/**
 * The notification help screen: 0 asks for the notification permission, 1 opens the app's
 * notification settings, 2 goes back.
 */
public final class NotificationHelpClickListener implements View.OnClickListener {
    public final HelpNotificationActivity activity;
    public final int action;

    public NotificationHelpClickListener(HelpNotificationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // 1001 is handed to the helper unchanged as the request code; this listener does
                // nothing with the answer.
                activity.notificationHelper.requestNotificationPermission(1001);
                break;
            case 1:
                activity.notificationHelper.openNotificationSettings();
                break;
            // Codes other than 0 and 1 all finish the screen.
            default:
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
        }
    }
}
