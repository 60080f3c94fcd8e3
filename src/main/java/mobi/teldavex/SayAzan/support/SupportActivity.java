/*
 * Builds the support and FAQ screen. onCreate inflates the support layout and gives each button,
 * and the toolbar back icon, its own SupportClickListener. Each listener is built with this
 * activity and an integer code. Two buttons are hidden but keep their listeners, and the toolbar
 * title and the rate label are set in code. Going back finishes the activity with a left-to-right
 * animation.
 */
package mobi.teldavex.SayAzan.support;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.SupportClickListener;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.R;

public class SupportActivity extends FontScaleBaseActivity {
    /**
     * Code for the settings button. The other views use the literals 1 to 16, so every listener
     * gets a different code.
     */
    public static final int defaultIndex = 0;

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise the lookups return null
        // and the setOnClickListener calls throw.
        setContentView(R.layout.support);
        ((Button) findViewById(R.id.btnShowSetting)).setOnClickListener(new SupportClickListener(this, defaultIndex));
        ((Button) findViewById(R.id.btnDrawOnTopPermission)).setOnClickListener(new SupportClickListener(this, 8));
        ((Button) findViewById(R.id.btnAutostart)).setOnClickListener(new SupportClickListener(this, 9));
        ((Button) findViewById(R.id.btnHelpNotification)).setOnClickListener(new SupportClickListener(this, 10));
        ((Button) findViewById(R.id.btnCityHelp)).setOnClickListener(new SupportClickListener(this, 11));
        ((Button) findViewById(R.id.btnSettingHelp)).setOnClickListener(new SupportClickListener(this, 12));
        ((Button) findViewById(R.id.btnCallReivedPermition)).setOnClickListener(new SupportClickListener(this, 13));
        ((Button) findViewById(R.id.btnHelpAzan)).setOnClickListener(new SupportClickListener(this, 14));
        ((Button) findViewById(R.id.btnHelpPermission)).setOnClickListener(new SupportClickListener(this, 15));
        ((Button) findViewById(R.id.btnHelpWidget)).setOnClickListener(new SupportClickListener(this, 16));
        ((Button) findViewById(R.id.btnEmail)).setOnClickListener(new SupportClickListener(this, 1));
        ((Button) findViewById(R.id.btnSMS)).setOnClickListener(new SupportClickListener(this, 2));
        Button btnWhatsapp = (Button) findViewById(R.id.btnWhatsapp);
        // The button keeps its listener but takes no space and can't be tapped.
        btnWhatsapp.setVisibility(View.GONE);
        btnWhatsapp.setOnClickListener(new SupportClickListener(this, 3));
        Button btnDonate = (Button) findViewById(R.id.btnDonate);
        btnDonate.setOnClickListener(new SupportClickListener(this, 4));
        btnDonate.setVisibility(View.GONE);
        Button btnEitaa = (Button) findViewById(R.id.btnEitaa);
        btnEitaa.setOnClickListener(new SupportClickListener(this, 5));
        Button btnRate = (Button) findViewById(R.id.btnRate);
        // The rate button's label is replaced in code, overriding whatever text the layout gives
        // it.
        btnRate.setText("ارسال نظر و حمایت در مایکت");
        btnRate.setOnClickListener(new SupportClickListener(this, 6));
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        // The back icon is made visible here, and its listener gets code 7.
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new SupportClickListener(this, 7));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText("مرکز پشتیبانی/پرسش\u200cهای متداول");
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so that the left-to-right animation pair replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }
}
