/*
 * Shows a screen with three buttons and a toolbar back arrow, each wired to its own
 * InstallClickListener bound to this activity with a distinct code from 0 to 3, so one listener
 * class handles all four taps by code. The toolbar title is set in code, and the system Back key
 * finishes the activity with a left-to-right slide.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.FontScaleBaseActivity;
import mobi.teldavex.SayAzan.R;

public class QuestionActivity extends FontScaleBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);

        Button btnDashboard = findViewById(R.id.btnDashboard);
        btnDashboard.setOnClickListener(new InstallClickListener(this, 0));
        Button btnSMS = findViewById(R.id.btnSMS);
        btnSMS.setOnClickListener(new InstallClickListener(this, 1));
        Button btnCall = findViewById(R.id.btnCall);
        btnCall.setOnClickListener(new InstallClickListener(this, 2));

        ImageView btnBack = findViewById(R.id.imgToolbarBack);
        btnBack.setVisibility(View.VISIBLE);
        // The back arrow goes through the same listener with code 3, so it does not pass through
        // onBackPressed or its slide transition.
        btnBack.setOnClickListener(new InstallClickListener(this, 3));
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        String toolbarTitle = "پرسمان دینی و مشاوره";
        txtToolbarTitle.setText(toolbarTitle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is set right after finish so that it applies to this activity's exit.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

}
