/*
 * Shows the widget help layout and sets a fixed Persian toolbar title. The back button goes to a
 * ClickDispatcher built with this activity and the selector 16. The base context is wrapped with
 * ViewPump before creation so that inflation in onCreate passes through it.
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

public class HelpWidgetActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Override to wrap base context and apply custom resources.
     *
     * @param newBase New base context of application
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_widget);

        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ClickDispatcher(this, 16));
        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای نصب ویجت");

    }


    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish so these two animations replace the default transition, and the
        // activity closes with a left-to-right slide.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);

    }
}
