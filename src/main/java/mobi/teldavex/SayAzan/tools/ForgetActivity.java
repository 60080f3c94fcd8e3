/*
 * Edits seven stored counters, each with its own NumberPicker, read from the preferences GHAZA_0
 * to GHAZA_6 with a default of 0. The GHAZA_LAST_UPDATE text is shown above them. Changes go to an
 * ActionHandler built for each picker with that picker's index, code 5 and this activity.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.travijuu.numberpicker.library.NumberPicker;

import actions.ActionHandler;
import app.ui2.FontScaleBaseActivity;
import adapter.ClickDispatcher;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class ForgetActivity extends FontScaleBaseActivity {
    public TextView lastUpdateView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget);
        lastUpdateView = findViewById(R.id.txtLastUpdate);
        String lastUpdatedTime = Alarmio.prefs.getString("GHAZA_LAST_UPDATE", "ثبت نشده");
        // Only this view is null-checked; the pickers below are used without checks, so all seven
        // must exist in the layout.
        if (lastUpdateView != null) {
            lastUpdateView.setText("آخرین تغییرات: " + lastUpdatedTime);
        }

        NumberPicker[] pickers = {
                findViewById(R.id.number_picker0),
                findViewById(R.id.number_picker1),
                findViewById(R.id.number_picker2),
                findViewById(R.id.number_picker3),
                findViewById(R.id.number_picker4),
                findViewById(R.id.number_picker5),
                findViewById(R.id.number_picker6)
        };
        
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setDisplayFocusable(true);
            // Array position i is also the key suffix, so reordering the array would rebind the
            // pickers to other counters. The value is set before the listener is attached, so
            // restoring it cannot notify the handler.
            pickers[i].setValue(Alarmio.prefs.getInt("GHAZA_" + i, 0));
            pickers[i].setValueChangedListener(new ActionHandler(i, 5, this));
        }

        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        // Code 18 is what lets ClickDispatcher tell this screen's back arrow apart from the other
        // screens that share it.
        imgToolbarBack.setOnClickListener(new ClickDispatcher(this, 18));
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("نماز و روزه قضا");
    }
}
