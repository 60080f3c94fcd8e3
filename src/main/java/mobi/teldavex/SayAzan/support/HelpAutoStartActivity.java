/*
 * Shows the auto-start help screen with a fixed Persian toolbar title. The image, the permission
 * button and the toolbar back button each get their own AutoStartClickListener, built with this
 * activity and an index: 0 for the image, 1 for the permission button and 2 for the back button.
 */
package mobi.teldavex.SayAzan.support;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.teldavex.SayAzan.R;

import app.click.AutoStartClickListener;

import app.ui2.FontScaleBaseActivity;

public class HelpAutoStartActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_auto_start);

        findViewById(R.id.imgAutoStart).setOnClickListener(new AutoStartClickListener(this,0));
        findViewById(R.id.btnAutostartPermission).setOnClickListener(new AutoStartClickListener(this,1));
        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new AutoStartClickListener(this,2));
        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای تنظیمات شروع خودکار");
    }


}
