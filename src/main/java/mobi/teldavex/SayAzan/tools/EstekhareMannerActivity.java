/*
 * Static page about estekhare manners. Its reference link and back arrow share
 * EstekhareMannerClickListener and are told apart by codes 0 and 1. Like the other estekhare
 * pages, it wraps its base context with ViewPump and exits with a left-to-right transition after
 * finishing.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.FontScaleBaseActivity;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.R;

public class EstekhareMannerActivity extends FontScaleBaseActivity {
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estekhare_manner);
        TextView linkToRefrence = findViewById(R.id.linkToRefrence);
        // A plain TextView used as a link; where it leads is decided by the click listener with
        // code 0.
        linkToRefrence.setOnClickListener(new EstekhareMannerClickListener(this, 0));

        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("آداب استخاره گرفتن");
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new EstekhareMannerClickListener(this, 1));
    }
}
