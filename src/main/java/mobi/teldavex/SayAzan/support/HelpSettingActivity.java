/*
 * Shows the settings help layout with a fixed Persian toolbar title and a visible back button.
 * Taps on the back button go to a ClickDispatcher built with this activity and the selector 15. It
 * holds no state and overrides no other lifecycle step.
 */
package mobi.teldavex.SayAzan.support;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ClickDispatcher;

import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class HelpSettingActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_setting);

        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ClickDispatcher(this, 15));

        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای تنظیمات اوقات شرعی");
    }


}
