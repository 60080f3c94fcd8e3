/*
 * Shows one estekhare result row from FortuneTable.entries, chosen by the PAGE intent extra, and
 * spreads its columns over the text views. An optional SAVED_NIYAT name is appended to the title
 * and hides the save button. Save, share and more actions all receive the same row through
 * EstekhareResultActionListener, while the about button and back arrow use
 * EstekhareResultClickListener codes 0 and 1. Leaving plays a fade rather than the slide used on
 * the other estekhare screens.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui2.FontScaleBaseActivity;
import calendar.persian.FortuneTable;
import mobi.teldavex.SayAzan.R;

public class EstekhareResultActivity extends FontScaleBaseActivity {
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estekhare_result);

        // row falls back to 0 without extras or without PAGE. It indexes FortuneTable.entries
        // directly, so callers must pass a valid row index or the lookup throws.
        int row = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            row = extras.getInt("PAGE", 0);

        // Read with getStringExtra, so it is null when absent; the blank checks below treat null,
        // empty and whitespace-only names alike.
        String name = getIntent().getStringExtra("SAVED_NIYAT");
        TextView ayeView = findViewById(R.id.txtAye);
        TextView aye2 = findViewById(R.id.txtAye2);
        TextView aye3 = findViewById(R.id.txtAye3);
        TextView resultView2 = findViewById(R.id.txtR2);
        TextView resultView3 = findViewById(R.id.txtR3);
        TextView resultView4 = findViewById(R.id.txtR4);

        ayeView.setText(FortuneTable.entries[row][7]);
        aye2.setText(FortuneTable.entries[row][8]);
        // Builds one line from columns 0, 5 and 6, with fixed labels between them.
        aye3.setText("صفحه " + FortuneTable.entries[row][0] + " /سوره " + FortuneTable.entries[row][5] + " آیه " + FortuneTable.entries[row][6]);
        // Column 1 is trimmed before a comma joins it to column 2, so stray spaces in the table do
        // not show before the comma.
        resultView2.setText(FortuneTable.entries[row][1].trim() + "، " + FortuneTable.entries[row][2]);
        resultView3.setText(FortuneTable.entries[row][3]);
        resultView4.setText(FortuneTable.entries[row][4]);

        Button btnAbout = findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(new EstekhareResultClickListener(this, 0));
        ImageView imgShare = findViewById(R.id.imgShare1);
        FloatingActionButton fabSaveEstekhare = findViewById(R.id.fabSaveEstekhare);
        // With no usable name, the save button acts on this row. With a name such as "x", the
        // button is hidden and the title below becomes the fixed prefix followed by "x".
        if (name == null || name.trim().isEmpty()) {
            fabSaveEstekhare.setOnClickListener(new EstekhareResultActionListener(this, row, 0));
        } else {
            fabSaveEstekhare.setVisibility(View.GONE);
        }
        // Action codes: 0 save, 1 share, 2 more, 3 second share. Each gets row so it acts on the
        // row shown.
        imgShare.setOnClickListener(new EstekhareResultActionListener(this, row, 1));
        ((ImageView) findViewById(R.id.imgMore1)).setOnClickListener(new EstekhareResultActionListener(this, row, 2));
        ((ImageView) findViewById(R.id.imgShare2)).setOnClickListener(new EstekhareResultActionListener(this, row, 3));

        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText((name == null || name.trim().isEmpty()) ? "نتیجه استخاره" : "نتیجه استخاره - ".concat(name));
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new EstekhareResultClickListener(this, 1));
    }
}
