/*
 * Shows the change log layout with a toolbar. Its back button is made visible and its title is set
 * to a fixed Persian string. Taps on the back button go to a ClickDispatcher built with this
 * activity and the selector 13.
 */
package mobi.teldavex.SayAzan.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ClickDispatcher;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class ChangeLogActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Override to wrap base context and apply custom resources.
     *
     * @param newBase New base context of application
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The wrap happens here, before onCreate, so the layout that setContentView inflates
        // passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_log);

        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ClickDispatcher(this, 13));

        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("تغییرات اخیر");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
