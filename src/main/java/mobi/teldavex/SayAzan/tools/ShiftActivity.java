/*
 * Edits a semicolon-separated list of shift entries for a start date passed as the Y, M and D
 * intent extras. On creation it restores the list from the SHIFT_STRING preference, adding one row
 * per non-blank entry, and offers the fixed shiftTypes as autocomplete suggestions. Each row keeps
 * its text in R.id.textout; buildShiftString rebuilds the serialized form from those rows, and
 * addShiftRow refreshes the summary view with it after each addition. Button and removal clicks
 * are handed to ShiftClickListener and ViewClickDispatcher with numeric codes.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.clicks.ViewClickDispatcher;
import app.ui2.FontScaleBaseActivity;
import de.CalendarNames;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class ShiftActivity extends FontScaleBaseActivity {
    /**
     * Used only as autocomplete suggestions; rows restored from preferences may hold any text.
     */
    public static final String[] shiftTypes = new String[]{"روز کار", "عصر کار", "شب کار", "استراحت"};
    public int year;
    public int month;
    public int day;
    public LinearLayout shiftContainer;
    public TextView summaryText;
    public AutoCompleteTextView shiftInput;
    public EditText countInput;
    public Button addButton;
    public SwitchCompat showShiftSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shift);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no start date, so the activity closes, and the early return
        // keeps the reads below from running on null.
        if (extras == null) {
            finish();
            return;
        }
        // Missing keys read as 0, but month must be 1 to 12 because the title indexes
        // persianMonthNames with month - 1; month 1 gives index 0.
        year = extras.getInt("Y");
        month = extras.getInt("M");
        day = extras.getInt("D");

        showShiftSwitch = findViewById(R.id.chkShowShift);
        showShiftSwitch.setChecked(Alarmio.prefs.getBoolean("SHOW_SHIFT", false));
        shiftInput = findViewById(R.id.textin);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, shiftTypes);
        shiftInput.setAdapter(adapter);

        countInput = findViewById(R.id.edtCount);
        addButton = findViewById(R.id.add);
        shiftContainer = findViewById(R.id.container);
        summaryText = findViewById(R.id.relist);
        // Lets the summary scroll when the serialized list is longer than the view.
        summaryText.setMovementMethod(new ScrollingMovementMethod());


        addButton.setOnClickListener(new ShiftClickListener(this, 0));
        findViewById(R.id.btnOK).setOnClickListener(new ShiftClickListener(this, 1));
        TextView headerText = findViewById(R.id.txtToolbarTitle);
        headerText.setText("شیفت‌بندی از " + day + " " + CalendarNames.persianMonthNames[month - 1] + " " + year);
        findViewById(R.id.btnCancel).setOnClickListener(new ShiftClickListener(this, 2));
        // Trailing empty pieces are dropped by split, and whitespace-only pieces are skipped
        // below, so the stored default yields exactly two rows.
        String pref = Alarmio.prefs.getString("SHIFT_STRING", "روز کار;استراحت;");
        String[] shiftArray = pref.split(";");

        for (String shift : shiftArray) {
            String trimmed = shift.trim();
            if (!trimmed.isEmpty()) {
                addShiftRow(trimmed);
            }
        }
    }

    public final void addShiftRow(String shiftValue) {
        // Blank or null values add nothing, so the serialized list never gains an empty entry from
        // here.
        if (shiftValue == null || shiftValue.trim().isEmpty()) return;

        View itemView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.shift_row, shiftContainer, false);
        TextView shiftText = itemView.findViewById(R.id.textout);
        shiftText.setText(shiftValue);

        ImageView removeButton = itemView.findViewById(R.id.btnRemove);

        // The inflated row is handed to the dispatcher with code 20, binding each remove button to
        // its own row.
        removeButton.setOnClickListener(new ViewClickDispatcher(this, 20, itemView));
        shiftContainer.addView(itemView);
        // summaryText must already be bound, which is why onCreate loads rows only after finding
        // its views.
        summaryText.setText(buildShiftString());
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Serializes rows in container order, each followed by ';': rows A and B give "A;B;", and an
     * empty container gives "". This is the same format onCreate parses from SHIFT_STRING.
     */
    public final String buildShiftString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < shiftContainer.getChildCount(); i++) {
            View itemView = shiftContainer.getChildAt(i);
            TextView shiftText = itemView.findViewById(R.id.textout);
            String text = shiftText.getText().toString();
            result.append(text);
            result.append(";");
        }
        return result.toString();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Set right after finish so this exit uses the left-to-right animation pair.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }
}
