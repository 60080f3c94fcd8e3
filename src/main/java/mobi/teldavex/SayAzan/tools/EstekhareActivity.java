/*
 * Entry screen for estekhare with the Quran. Three buttons and the toolbar back arrow each get an
 * EstekhareClickListener, with codes 0 to 3, and the book image gets a TouchHandler with code 1
 * that receives this activity. Inflation goes through ViewPump via attachBaseContext, and going
 * back finishes with a left-to-right animation.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.FontScaleBaseActivity;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import touch.TouchHandler;
import mobi.teldavex.SayAzan.R;

public class EstekhareActivity extends FontScaleBaseActivity {
    /**
     * Public and assigned only in onCreate, so it stays null until onCreate has run; anything
     * reading it through the activity depends on that order.
     */
    public TextView ayeView;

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
        setContentView(R.layout.estekhare);
        Button btnSavedEstekhare = findViewById(R.id.btnSavedEstekhare);
        btnSavedEstekhare.setOnClickListener(new EstekhareClickListener(this, 0));
        Button btnManner = findViewById(R.id.btnManner);
        btnManner.setOnClickListener(new EstekhareClickListener(this, 1));
        Button btnHand = findViewById(R.id.btnHand);
        btnHand.setOnClickListener(new EstekhareClickListener(this, 2));
        ayeView = findViewById(R.id.txtAye);
        ((ImageView) findViewById(R.id.quranBook)).setOnTouchListener(new TouchHandler(this, 1));

        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("استخاره با قرآن");
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        // Code 3 is kept apart from the button codes 0 to 2, so the listener can treat the back
        // arrow separately.
        imgToolbarBack.setOnClickListener(new EstekhareClickListener(this, 3));
    }
}
