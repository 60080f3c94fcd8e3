/*
 * Helps the user turn on notifications. A PermissionHelper created in onCreate reports the
 * notification state. Both onCreate and onResume hide the show-notification button when that state
 * is ENABLED and show it otherwise, so returning from system settings refreshes the button. The
 * app info and back buttons are handled by NotificationHelpClickListener with the indices 1 and 2.
 */
package mobi.teldavex.SayAzan.support;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.teldavex.SayAzan.PermissionHelper;

import app.click.NotificationHelpClickListener;

import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class HelpNotificationActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public Button showNotificationButton;

    public PermissionHelper notificationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_notification);
        notificationHelper=new PermissionHelper(this);

        showNotificationButton = (Button) findViewById(R.id.btnShowNottification);

        // API level 33 is where notification posting became a runtime permission. The card and the
        // button's handler with index 0 are set up only from that level, and below it the card is
        // hidden.
        if (Build.VERSION.SDK_INT >=33) {
                findViewById(R.id.cardShowNottification).setVisibility(View.VISIBLE);
                showNotificationButton.setOnClickListener(new NotificationHelpClickListener(this,0));

        }else{
            findViewById(R.id.cardShowNottification).setVisibility(View.GONE);
        }

        findViewById(R.id.btnOpenAppInfo).setOnClickListener(new NotificationHelpClickListener(this, 1));
        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new NotificationHelpClickListener(this,2));
        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای تنظیمات برای نمایش اعلان");
        if (notificationHelper.getNotificationState() == PermissionHelper.PermissionState.ENABLED){
            showNotificationButton.setVisibility(View.GONE);
        }else{
            showNotificationButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again here because the user may have changed the setting elsewhere while this
        // screen was paused.
        if (notificationHelper.getNotificationState() == PermissionHelper.PermissionState.ENABLED){
            showNotificationButton.setVisibility(View.GONE);
        }else{
            showNotificationButton.setVisibility(View.VISIBLE);
        }
    }
}
