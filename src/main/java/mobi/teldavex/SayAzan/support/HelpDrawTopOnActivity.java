/*
 * Guides the user to the settings for drawing over other apps and to the app's info page. Six
 * controls and the toolbar back button get DrawTopOnHelpClickListener instances built with this
 * activity and the indices 0 to 6. openAppSettings and requestOverlayPermission are public and are
 * not called inside this class.
 */
package mobi.teldavex.SayAzan.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.DrawTopOnHelpClickListener;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class HelpDrawTopOnActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Request code handed to startActivityForResult, so the result from the overlay screen can be
     * matched by this value.
     */
    public final int overlayRequestCode = 150;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_draw_on_top);
        findViewById(R.id.btnDrawOnTopPermission).setOnClickListener(new DrawTopOnHelpClickListener(this,0));
        findViewById(R.id.imgOntop1).setOnClickListener(new DrawTopOnHelpClickListener(this,1));
        findViewById(R.id.imgOntop2).setOnClickListener(new DrawTopOnHelpClickListener(this,2));
        findViewById(R.id.btnOpenAppInfo).setOnClickListener(new DrawTopOnHelpClickListener(this,3));
        findViewById(R.id.imgOntop3).setOnClickListener(new DrawTopOnHelpClickListener(this,4));
        findViewById(R.id.imgOntop4).setOnClickListener(new DrawTopOnHelpClickListener(this,5));
        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new DrawTopOnHelpClickListener(this,6));
        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای تنظیمات برای پخش اذان");
    }


    public void openAppSettings() {
        // The package name is read from Alarmio.appContext, which must already be set when this
        // runs.
        String packageName = Alarmio.appContext.getPackageName();
        Intent intent;
        try {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback for devices with no screen for this app's details: the general list of
            // installed apps opens instead.
            intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }
    public void requestOverlayPermission() {
        // The overlay permission screen exists only from API level 23, so on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent,overlayRequestCode);
        }
    }
}
