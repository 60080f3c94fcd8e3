/*
 * Shows the location help screen with a fixed Persian toolbar title. The city select button and
 * the toolbar back button are handled by CityHelpClickListener instances built with this activity
 * and the indices 0 and 1.
 */
package mobi.teldavex.SayAzan.support;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.CityHelpClickListener;

import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class HelpCityActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_city);

        findViewById(R.id.btnSelectCity).setOnClickListener(new CityHelpClickListener(this,0));
        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new CityHelpClickListener(this,1));
        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای تنظیم موقعیت مکانی");
    }

}
