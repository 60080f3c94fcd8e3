/*
 * Shows a static source-information page with a toolbar title and a back arrow wired to
 * ClickDispatcher code 17. The base context is wrapped by ViewPump so that its view-inflation
 * interceptors apply to this screen, and leaving the page plays a left-to-right transition.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.FontScaleBaseActivity;
import adapter.ClickDispatcher;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.R;

public class EstekhareAboutActivity extends FontScaleBaseActivity {
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Calling finish and then overridePendingTransition after super replaces the default exit
        // animation with the left-to-right pair.
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estekhare_about);
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("درباره منبع");
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new ClickDispatcher(this, 17));
    }
}
