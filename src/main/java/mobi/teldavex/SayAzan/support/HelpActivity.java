/*
 * Displays help content that the caller passes in the intent extras. HELP_TEXT is rendered as HTML
 * into the body text, and HELP_TITLE is shown in the toolbar. When the intent carries no extras,
 * the layout shows without either being set. Leaving through the system back press runs a
 * left-to-right slide transition.
 */
package mobi.teldavex.SayAzan.support;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ClickDispatcher;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class HelpActivity extends FontScaleBaseActivity {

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
        setContentView(R.layout.help);

        String helpText, helpTitle;
        Bundle extras = getIntent().getExtras();
        // Both text views are filled only inside this branch, so an intent without extras leaves
        // the layout's own text in place.
        if (extras != null) {
            helpText = extras.getString("HELP_TEXT");
            helpTitle = extras.getString("HELP_TITLE");

            TextView txt = (TextView) findViewById(R.id.txtText);
            txt.setText(Html.fromHtml(helpText));
            TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
            txtTitle.setText(helpTitle);

        }
        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ClickDispatcher(this, 14));

    }


    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so these two slide animations replace the default exit transition.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);

    }
}
