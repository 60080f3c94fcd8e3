/*
 * Lets the user configure how a digital clock is drawn, and keeps a live preview in sync with the
 * stored choices. onCreate binds the six preview image views to static fields and restores each
 * control from Alarmio.preferences. It then wires listeners that save the new value with apply()
 * and call showPreview() to redraw. showPreview reads the same keys (SHOW_SECOND, BG_COLOR,
 * TEXT_COLOR), so the preview reflects what was just saved. Because the preview views are static,
 * showPreview can only run after onCreate has assigned them, and onDestroy clears them again.
 */
package mobi.teldavex.SayAzan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;

import teldavex.mySpinnerAdapter;

public class DaySettingDigitalActivity extends AppCompatActivity {
    private SwitchCompat check1;
    private AppCompatSpinner spinFont;
    /**
     * Static so that the static showPreview can reach them; they hold the views of whichever
     * instance ran onCreate most recently.
     */
    static ImageView imgH, imgM, imgS, imgBH, imgBM, imgBS;
    /**
     * Counts font spinner callbacks; only calls after the first are treated as user choices.
     */
    int spinFontCount = 0;

    /**
     * Redraws the preview from the current time and stored settings; the clock is read once, so
     * the digits are a snapshot and do not change until the next call.
     */
    public static void showPreview() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Seconds and their backing image are hidden together with GONE, so they take no space
        // when turned off.
        if (Alarmio.preferences.getBoolean("SHOW_SECOND", false)) {
            imgBS.setVisibility(View.VISIBLE);
            imgS.setVisibility(View.VISIBLE);
        } else {
            imgBS.setVisibility(View.GONE);
            imgS.setVisibility(View.GONE);
        }

        // 1 and 2 pick the two flip backgrounds and 3 clears the backing images; any other stored
        // value matches no case and leaves the previous images in place.
        int bgColor = Alarmio.preferences.getInt("BG_COLOR", 1);
        switch (bgColor) {
            case 1:
                imgBH.setImageResource(R.drawable.flip_black);
                imgBM.setImageResource(R.drawable.flip_black);
                imgBS.setImageResource(R.drawable.flip_black);
                break;
            case 2:
                imgBH.setImageResource(R.drawable.flip_white);
                imgBM.setImageResource(R.drawable.flip_white);
                imgBS.setImageResource(R.drawable.flip_white);
                break;
            case 3:
                imgBH.setImageBitmap(null);
                imgBM.setImageBitmap(null);
                imgBS.setImageBitmap(null);
                break;
        }
        // %02d zero-pads each field, so 7 o'clock becomes "07"; Color.parseColor throws
        // IllegalArgumentException if the stored TEXT_COLOR string is not a colour it can parse.
        imgH.setImageBitmap(G.drawText(String.format("%02d", hour), 200, Color.parseColor(Alarmio.preferences.getString("TEXT_COLOR", "#fbbb29")), true));
        imgM.setImageBitmap(G.drawText(String.format("%02d", minute), 200, Color.parseColor(Alarmio.preferences.getString("TEXT_COLOR", "#fbbb29")), true));
        imgS.setImageBitmap(G.drawText(String.format("%02d", second), 200, Color.parseColor(Alarmio.preferences.getString("TEXT_COLOR", "#fbbb29")), true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_setting_digital);

        // These must be assigned before the showPreview call below, since it dereferences all six
        // static fields.
        imgH = findViewById(R.id.imgH);
        imgM = findViewById(R.id.imgM);
        imgS = findViewById(R.id.imgS);

        imgBH = findViewById(R.id.imgBH);
        imgBM = findViewById(R.id.imgBM);
        imgBS = findViewById(R.id.imgBS);

        showPreview();
        check1 = findViewById(R.id.checkBox1);
        // The stored value is applied before the listener is attached, so restoring it does not
        // trigger a write or an extra redraw.
        check1.setChecked(Alarmio.preferences.getBoolean("SHOW_SECOND", false));
        check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("SHOW_SECOND", b).apply();
                showPreview();
            }
        });
        TextView txtCheck = findViewById(R.id.txtCheck);
        txtCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label toggles the switch, which runs the listener above and so saves
                // and redraws.
                check1.toggle();
            }
        });

        final ImageView b1 = findViewById(R.id.b1);
        final ImageView b2 = findViewById(R.id.b2);
        final ImageView b3 = findViewById(R.id.b3);
        final ImageView b4 = findViewById(R.id.b4);
        final ImageView b5 = findViewById(R.id.b5);
        final ImageView b6 = findViewById(R.id.b6);
        final ImageView b7 = findViewById(R.id.b7);
        final ImageView b8 = findViewById(R.id.b8);
        final ImageView b9 = findViewById(R.id.b9);
        final ImageView b10 = findViewById(R.id.b10);

        // All ten views start unhighlighted; a red background marks the single selected one.
        b1.setBackgroundColor(Color.TRANSPARENT);
        b2.setBackgroundColor(Color.TRANSPARENT);
        b3.setBackgroundColor(Color.TRANSPARENT);
        b4.setBackgroundColor(Color.TRANSPARENT);
        b5.setBackgroundColor(Color.TRANSPARENT);
        b6.setBackgroundColor(Color.TRANSPARENT);
        b7.setBackgroundColor(Color.TRANSPARENT);
        b8.setBackgroundColor(Color.TRANSPARENT);
        b9.setBackgroundColor(Color.TRANSPARENT);
        b10.setBackgroundColor(Color.TRANSPARENT);


        // The fallback is the seventh view's id; if the saved id matches none of the ten, for
        // example after resource ids change, that view is highlighted instead.
        int savedColorId = Alarmio.preferences.getInt("TEXT_COLOR_ID", R.id.b7);
        ImageView imgSelectedColor = b7;
        for (ImageView swatch : new ImageView[]{b1, b2, b3, b4, b5, b6, b7, b8, b9, b10}) {
            if (swatch.getId() == savedColorId) {
                imgSelectedColor = swatch;
            }
        }
        imgSelectedColor.setBackgroundColor(Color.RED);

        final View.OnClickListener colorListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the clicked view up by its own id, so it resolves to the tapped view as
                // long as ids are unique in the layout.
                final ImageView img = findViewById(view.getId());
                b1.setBackgroundColor(Color.TRANSPARENT);
                b2.setBackgroundColor(Color.TRANSPARENT);
                b3.setBackgroundColor(Color.TRANSPARENT);
                b4.setBackgroundColor(Color.TRANSPARENT);
                b5.setBackgroundColor(Color.TRANSPARENT);
                b6.setBackgroundColor(Color.TRANSPARENT);
                b7.setBackgroundColor(Color.TRANSPARENT);
                b8.setBackgroundColor(Color.TRANSPARENT);
                b9.setBackgroundColor(Color.TRANSPARENT);
                b10.setBackgroundColor(Color.TRANSPARENT);
                img.setBackgroundColor(Color.RED);

                // The color swatch's tag holds its color string
                String color = (String) img.getTag();

                // Both the colour string and the view id are stored: the string drives
                // showPreview, and the id restores the highlight on the next onCreate.
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putString("TEXT_COLOR", color);
                editor.putInt("TEXT_COLOR_ID", img.getId());
                editor.apply();
                showPreview();
            }
        };
        b1.setOnClickListener(colorListener);
        b2.setOnClickListener(colorListener);
        b3.setOnClickListener(colorListener);
        b4.setOnClickListener(colorListener);
        b5.setOnClickListener(colorListener);
        b6.setOnClickListener(colorListener);
        b7.setOnClickListener(colorListener);
        b8.setOnClickListener(colorListener);
        b9.setOnClickListener(colorListener);
        b10.setOnClickListener(colorListener);

        final ImageView bg1 = findViewById(R.id.bg1);
        final ImageView bg2 = findViewById(R.id.bg2);
        final ImageView bg3 = findViewById(R.id.bg3);
        bg1.setBackgroundColor(Color.TRANSPARENT);
        bg2.setBackgroundColor(Color.TRANSPARENT);
        bg3.setBackgroundColor(Color.TRANSPARENT);
        int savedBgColor = Alarmio.preferences.getInt("BG_COLOR", 1);
        // Mirrors the switch in showPreview: 2 and 3 map to their views, and any other value falls
        // back to the first.
        final ImageView imgSelectedBG = savedBgColor == 2 ? bg2 : savedBgColor == 3 ? bg3 : bg1;
        imgSelectedBG.setBackgroundColor(Color.RED);

        final View.OnClickListener bgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bg1.setBackgroundColor(Color.TRANSPARENT);
                bg2.setBackgroundColor(Color.TRANSPARENT);
                bg3.setBackgroundColor(Color.TRANSPARENT);

                // Starts at 1, so a click from an unexpected id still stores a value that
                // showPreview handles.
                int bgColor = 1;
                switch (view.getId()) {
                    case R.id.bg1:
                        bg1.setBackgroundColor(Color.RED);
                        bgColor = 1;
                        break;
                    case R.id.bg2:
                        bg2.setBackgroundColor(Color.RED);
                        bgColor = 2;
                        break;
                    case R.id.bg3:
                        bg3.setBackgroundColor(Color.RED);
                        bgColor = 3;
                        break;
                }
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putInt("BG_COLOR", bgColor);
                editor.putInt("BG_COLOR_ID", view.getId());
                editor.apply();
                showPreview();
            }
        };
        bg1.setOnClickListener(bgClickListener);
        bg2.setOnClickListener(bgClickListener);
        bg3.setOnClickListener(bgClickListener);

        final mySpinnerAdapter mAdapter = new mySpinnerAdapter(this.getApplicationContext(), getResources().getStringArray(R.array.CLOCK_FONTS));
        spinFont = findViewById(R.id.spinnerWidgetFont);
        spinFont.setAdapter(mAdapter);
        // The restored position is reported back through onItemSelected once the spinner lays out,
        // and that is the call the counter below discards.
        spinFont.setSelection(Alarmio.preferences.getInt("FONT_POS", 0));
        spinFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skip the selection event fired during initial setup
                spinFontCount++;
                if (spinFontCount > 1) {
                    SharedPreferences.Editor editor = Alarmio.preferences.edit();
                    // The position restores the spinner next time; the file name comes from
                    // getFontName, so that switch must follow the order of the CLOCK_FONTS array.
                    editor.putInt("FONT_POS", i);
                    editor.putString("FONT_NAME", getFontName(i));
                    editor.apply();
                    showPreview();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageView img = findViewById(R.id.imgToolbarBack);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with overridePendingTransition right after finish swaps the default exit
                // animation for the left-to-right pair.
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });

        TextView title = findViewById(R.id.txtToolbarTitle);
        title.setText("تنظیمات ویجت دیجیتال");
    }

    @Override
    public void onBackPressed() {
        // Uses the same exit animation as the toolbar back button, so both ways out look alike.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clear the shared view fields if they still belong to this instance.
        if (imgH == findViewById(R.id.imgH)) {
            imgH = imgM = imgS = imgBH = imgBM = imgBS = null;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity; it
        // has to happen here, before setContentView inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Position-to-file-name table for the font spinner; indices outside 0 to 6 match no case and
     * return the initial value unchanged.
     */
    public static String getFontName(int i) {
        String mFont = "";
        switch (i) {
            case 0:
                mFont = "BTRAFFIC.TTF";
                break;
            case 1:
                mFont = "Vazir.ttf";
                break;
            case 2:
                mFont = "BKOODKBD.TTF";
                break;
            case 3:
                mFont = "ENTEZAR1_V2.0.1.TTF";
                break;
            case 4:
                mFont = "A PIRAMOOZ B1.TTF";
                break;
            case 5:
                mFont = "BZIBA.TTF";
                break;
            case 6:
                mFont = "BNARM.TTF";
                break;
        }
        return mFont;
    }
}
