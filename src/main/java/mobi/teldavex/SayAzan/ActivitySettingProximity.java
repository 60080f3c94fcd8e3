/*
 * A settings screen for the proximity options, backed by values on G and saved through
 * G.preferences. onCreate reads each stored value and turns it into a widget position by
 * subtracting a matching offset on G. It then attaches listeners that do the reverse, writing
 * offset plus position back to G and calling setProximityValue, which commits all eight integer
 * settings at once. Text labels show each seek-bar value times 100. The widgets are held in static
 * fields that onDestroy clears only while they still belong to this instance, and
 * G.isProximityActivity is true only between onStart and onStop.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import teldavex.myFontUtils;
import teldavex.mySpinnerAdapter;
import teldavex.myToast;

/**
 * Spinners, switches and the panel are static, so they stay reachable through the class while a
 * screen is alive. The seek bars and labels are per-instance fields.
 */
public class ActivitySettingProximity extends AppCompatActivity {
    TextView txtProximitySlopTime, txtProximityDelay, txtProximityCounterResetTime, txtProximityWait;
    private Crouton crouton;
    public static SwitchCompat chkProximityEnable, chkProximityVibrate;
    public AppCompatSeekBar sbProximityCountResetTime, sbProximityDelay, sbProximitySlopTime, sbProximityWait;
    public static AppCompatSpinner spinProximityShamsiCount, spinProximityMiladiCount, spinProximityGhamariCount, spinProximityZekrCount;
    public static LinearLayout panProximity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_proximity);
        myFontUtils.overrideFonts(findViewById(android.R.id.content));
        // The count in this toast is read once here, so a spinner change made on this screen does
        // not update it until the next onCreate.
        if(!G.isGoldEdition)
            myToast.showCustomToast( "\u0628\u0631\u0627\u06cc \u0628\u0631\u0631\u0633\u06cc\u060c \u062f\u0633\u062a \u062e\u0648\u062f \u0631\u0627 " + G.valProximityShamsiCount + " \u0628\u0627\u0631 \u0627\u0632 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0639\u0628\u0648\u0631 \u062f\u0647\u06cc\u062f" );
        Log.d("proximity", "" + G.showCroutonShake);
        // Clicking the crouton clears G.showCroutonProximity, so the next onCreate that reads the
        // flag skips this block unless it is set again.
        if (G.showCroutonProximity ) {
            // Any crouton already queued is dropped first, so this one shows straight away instead
            // of waiting in line.
            Crouton.cancelAllCroutons();
            // The duration is in milliseconds, so the crouton stays up for 30 seconds unless it is
            // clicked.
            Configuration config = new Configuration.Builder()
                    .setDuration(30000)
                    .build();
            Style croutonStyle = new Style.Builder()
                    .setBackgroundColorValue(Color.parseColor("#F57C00"))
                    .setGravity(Gravity.CENTER)
                    .setImageDrawable(getResources().getDrawable(R.drawable.cancel))
                    .build();
            crouton = Crouton.makeText(this, "\u062F\u0631\u0020\u0647\u0646\u06AF\u0627\u0645\u0020\u0628\u0627\u0632\u0020\u0628\u0648\u062F\u0646\u0020\u0627\u06CC\u0646\u0020\u0635\u0641\u062D\u0647\u0020\u0628\u0631\u0627\u06CC\u0020\u0633\u0647\u0648\u0644\u062A\u0020\u062F\u0631\u0020\u0627\u0646\u062C\u0627\u0645\u0020\u062A\u0646\u0638\u06CC\u0645\u0627\u062A\u0020\u0633\u0646\u0633\u0648\u0631\u0020\u0645\u062C\u0627\u0648\u0631\u062A\u060C\u0020\u0647\u0631\u0020\u0628\u0627\u0631\u0020\u062A\u0634\u062E\u06CC\u0635\u0020\u062D\u0631\u06A9\u062A\u0020\u062F\u0633\u062A\u0020\u062A\u0648\u0633\u0637\u0020\u06AF\u0648\u06CC\u0646\u062F\u0647\u0020\u0627\u0639\u0644\u0627\u0645\u0020\u0645\u06CC\u0634\u0648\u062F\u002E\u0020\u0647\u0645\u0686\u0646\u06CC\u0646\u0020\u0641\u0639\u0627\u0644\u0020\u06CC\u0627\u0020\u063A\u06CC\u0631\u0641\u0639\u0627\u0644\u0020\u0628\u0648\u062F\u0646\u0020\u0633\u0631\u0648\u06CC\u0633\u060C\u0020\u062A\u0627\u062B\u06CC\u0631\u06CC\u0020\u0628\u0631\u0020\u0627\u0639\u0644\u0627\u0645\u0020\u062F\u0631\u0020\u062D\u06CC\u0646\u0020\u0628\u0627\u0632\u0020\u0628\u0648\u062F\u0646\u0020\u0627\u06CC\u0646\u0020\u0635\u0641\u062D\u0647\u0020\u0646\u062F\u0627\u0631\u062F",
                    croutonStyle).setConfiguration(config);
            crouton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Crouton.hide(crouton);
                    G.showCroutonProximity = false;
                }
            });
            crouton.show();
        }
        // Every view lookup must finish before any listener is attached, because the reset button
        // and the listeners use these fields.
        spinProximityShamsiCount = (AppCompatSpinner) findViewById(R.id.spinProximityShamsiCount);
        spinProximityMiladiCount = (AppCompatSpinner) findViewById(R.id.spinProximityMiladiCount);
        spinProximityGhamariCount = (AppCompatSpinner) findViewById(R.id.spinProximityGhamariCount);
        spinProximityZekrCount = (AppCompatSpinner) findViewById(R.id.spinProximityZekrCount);

        sbProximityCountResetTime = (AppCompatSeekBar) findViewById(R.id.sbProximityCountResetTime);
        sbProximityDelay = (AppCompatSeekBar) findViewById(R.id.sbProximityDelay);
        sbProximityWait = (AppCompatSeekBar) findViewById(R.id.sbProximityWait);
        sbProximitySlopTime = (AppCompatSeekBar) findViewById(R.id.sbProximitySlopTime);

        panProximity = (LinearLayout) findViewById(R.id.panProximity);

        chkProximityEnable = (SwitchCompat) findViewById(R.id.chkProximityEnable);
        chkProximityVibrate = (SwitchCompat) findViewById(R.id.chkProximityVibrate);

        txtProximityCounterResetTime = (TextView) findViewById(R.id.txtProximityCounterResetTime);
        txtProximitySlopTime = (TextView) findViewById(R.id.txtProximitySlopTime);

        txtProximityDelay = (TextView) findViewById(R.id.txtProximityDelay);
        // Labels show the stored value times 100; for example, a delay of 15 reads "1500".
        txtProximityDelay.setText(G.valProximityDelay * 100 + "");

        txtProximityWait = (TextView) findViewById(R.id.txtProximityWait);
        txtProximityWait.setText(G.valProximityWait * 100 + "");
        Button btnReset = (Button) findViewById(R.id.btnResetSettings);
        // Reset sets the switches, spinners, G fields and seek bars to the defaults, then writes
        // every key in one final commit. That last commit covers any listener that did not fire
        // because a widget already held its default.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton notifies its listener only when the checked state actually
                // changes. Here that means the enable listener also writes G and the preferences,
                // and the vibrate listener writes the preferences.
                chkProximityEnable.setChecked(true);
                chkProximityVibrate.setChecked(true);
                // A spinner position is the default minus offsetProximityCount; for example, with
                // an offset of 1 the Zekr default of 4 selects position 3. After its first call
                // has been skipped, a spinner listener maps the position back to offset + pos,
                // which gives the same default.
                spinProximityZekrCount.setSelection(4 - G.offsetProximityCount);
                spinProximityGhamariCount.setSelection(3 - G.offsetProximityCount);
                spinProximityShamsiCount.setSelection(2 - G.offsetProximityCount);
                spinProximityMiladiCount.setSelection(3 - G.offsetProximityCount);
                spinProximityZekrCount.setSelection(4 - G.offsetProximityCount);

                G.isProximityEnable = true;
                G.valProximityShamsiCount = 2;
                G.valProximityMiladiCount = 3;
                G.valProximityGhamariCount = 3;
                G.valProximityZekrCount = 4;
                G.valProximityDelay = 15;
                G.valProximityWait = 10;
                G.valProximitySlopTime = 5;
                G.valProximityCountResetTime = 15;
                // Moving a seek bar fires its listener, which writes G and the preferences through
                // setProximityValue. The defaults are already in G above, so each such save writes
                // a consistent set.
                sbProximityDelay.setProgress(15 - G.offsetProximityDelay);
                sbProximityWait.setProgress(10 - G.offsetProximityWait);
                sbProximitySlopTime.setProgress(5 - G.offsetProximitySlopTime);
                sbProximityCountResetTime.setProgress(15 - G.offsetProximityCountResetTime);

                // commit writes synchronously, so the reset values are on disk before the click
                // handler returns.
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("isProximityEnable", G.isProximityEnable);
                editor.putBoolean("PROXIMITY_VIBRATE", true);
                editor.putInt("valProximityShamsiCount", G.valProximityShamsiCount);
                editor.putInt("valProximityGhamariCount", G.valProximityGhamariCount);
                editor.putInt("valProximityMiladiCount", G.valProximityMiladiCount);
                editor.putInt("valProximityZekrCount", G.valProximityZekrCount);
                editor.putInt("valProximityCountResetTime", G.valProximityCountResetTime);
                editor.putInt("valProximityDelay", G.valProximityDelay);
                editor.putInt("valProximityWait", G.valProximityWait);
                editor.putInt("valProximitySlopTime", G.valProximitySlopTime);
                editor.commit();
            }
        });
        // The state is set before the listener is attached, so loading the stored value does not
        // trigger a save.
        chkProximityEnable.setChecked(G.isProximityEnable);
        chkProximityEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // G is updated together with the preference, so code that reads
                // G.isProximityEnable sees the change without reloading preferences.
                G.isProximityEnable = isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("isProximityEnable", isChecked);
                editor.commit();
            }
        });
        // These progresses are set before their listeners exist, so showing the stored values
        // writes nothing.
        sbProximityCountResetTime.setProgress(G.valProximityCountResetTime - G.offsetProximityCountResetTime);
        sbProximitySlopTime.setProgress(G.valProximitySlopTime - G.offsetProximitySlopTime);
        sbProximityDelay.setProgress(G.valProximityDelay - G.offsetProximityDelay);
        sbProximityWait.setProgress(G.valProximityWait - G.offsetProximityWait);

        txtProximityCounterResetTime.setText(G.valProximityCountResetTime * 100 + "");
        txtProximitySlopTime.setText(G.valProximitySlopTime * 100 + "");
        txtProximityDelay.setText(G.valProximityDelay * 100 + "");
        txtProximityWait.setText(G.valProximityWait * 100 + "");


        // The start and stop tracking callbacks do nothing; every save happens in
        // onProgressChanged, once for each step of a drag.
        sbProximityCountResetTime.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is offset plus progress; for example, an offset of 5 and a progress of
                // 10 give 15, shown as "1500".
                G.valProximityCountResetTime = G.offsetProximityCountResetTime + progress;
                txtProximityCounterResetTime.setText(G.valProximityCountResetTime * 100 + "");
                // Each step of a drag commits all eight integers, not just the one that changed.
                setProximityValue();
            }
        });
        sbProximitySlopTime.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slop time is saved whatever its relation to the reset time;
                // setProximityValue only warns when reset time is below it.
                G.valProximitySlopTime = G.offsetProximitySlopTime + progress;
                txtProximitySlopTime.setText(G.valProximitySlopTime * 100 + "");
                setProximityValue();
            }
        });
        // This is set again before the delay listener is attached, so no save happens here either.
        sbProximityDelay.setProgress(G.valProximityDelay - G.offsetProximityDelay);
        sbProximityDelay.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                G.valProximityDelay = G.offsetProximityDelay + progress;
                txtProximityDelay.setText(G.valProximityDelay * 100 + "");
                setProximityValue();
            }
        });
        // Like the delay bar, the wait bar is positioned before its listener is attached.
        sbProximityWait.setProgress(G.valProximityWait - G.offsetProximityWait);
        sbProximityWait.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                G.valProximityWait = G.offsetProximityWait + progress;
                txtProximityWait.setText(G.valProximityWait * 100 + "");
                setProximityValue();
            }
        });

        // A single adapter feeds all four spinners, so the same list of positions maps to counts
        // through the one offsetProximityCount.
        mySpinnerAdapter spinnerAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.TIMES_WITH_NONE));
        spinProximityShamsiCount.setAdapter(spinnerAdapter);
        // The position is the stored count minus the offset; for example, a count of 2 with an
        // offset of 0 selects position 2.
        spinProximityShamsiCount.setSelection(G.valProximityShamsiCount - G.offsetProximityCount);
        spinProximityShamsiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The first onItemSelected fires when the listener is attached with the stored
                // selection, so this counter lets the user's later picks through and skips that
                // first call.
                checkspinProximityShamsiCount++;
                if (checkspinProximityShamsiCount > 1) {

                    G.valProximityShamsiCount = G.offsetProximityCount + pos;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinProximityMiladiCount.setAdapter(spinnerAdapter);
        spinProximityMiladiCount.setSelection(G.valProximityMiladiCount - G.offsetProximityCount);
        spinProximityMiladiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each spinner has its own counter from the fields declared at the end of the
                // class, so skipping one spinner's first call has no effect on the others.
                checkspinProximityMiladiCount++;
                if (checkspinProximityMiladiCount > 1) {
                    G.valProximityMiladiCount = G.offsetProximityCount + pos;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinProximityGhamariCount.setAdapter(spinnerAdapter);
        spinProximityGhamariCount.setSelection(G.valProximityGhamariCount - G.offsetProximityCount);
        spinProximityGhamariCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // As with the other spinners, only the second and later calls store offset + pos
                // into G and save.
                checkspinProximityGhamariCount++;
                if (checkspinProximityGhamariCount > 1) {
                    G.valProximityGhamariCount = G.offsetProximityCount + pos;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinProximityZekrCount.setAdapter(spinnerAdapter);
        spinProximityZekrCount.setSelection(G.valProximityZekrCount - G.offsetProximityCount);
        spinProximityZekrCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Like the other three spinners, this one skips only its first callback.
                checkspinProximityZekrCount++;
                if (checkspinProximityZekrCount > 1) {
                    G.valProximityZekrCount = G.offsetProximityCount + pos;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The vibrate option is read straight from the preferences with a default of true. Unlike
        // the enable switch, its listener writes only the preference and leaves G unchanged.
        chkProximityVibrate.setChecked(G.preferences.getBoolean("PROXIMITY_VIBRATE", true));
        chkProximityVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("PROXIMITY_VIBRATE", arg1);
                editor.commit();
            }
        });


        // This runs on every open, so the current G values are committed, and the warning may
        // show, even if the user changes nothing.
        setProximityValue();
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is overridden after finish so the closing screen uses these two
                // animations, just as the back key does.
                ActivitySettingProximity.this.finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        TextView txt = (TextView) findViewById(R.id.txtToolbarTitle);
        txt.setText("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0639\u0644\u0627\u0645 \u0628\u0627 \u0633\u0646\u0633\u0648\u0631 \u0645\u062c\u0627\u0648\u0631\u062a");
    }

    /**
     * Saves every integer setting from G in one commit. The two switches are not written here
     * because their own listeners store them.
     */
    public void setProximityValue() {
        // The warning only informs the user; nothing returns early, so for example a reset time of
        // 3 with a slop time of 5 shows the toast and both values are still written.
        if (G.valProximityCountResetTime < G.valProximitySlopTime) {
            myToast.showCustomToast( "\u062d\u062f\u0627\u0642\u0644 \u0632\u0645\u0627\u0646 \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u062f \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062d\u062f\u0627\u06a9\u062b\u0631 \u0632\u0645\u0627\u0646 \u0628\u0627\u0634\u062f" );
        }

        // The keys here must match those written by the reset handler, so that both paths update
        // the same entries.
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("valProximityShamsiCount", G.valProximityShamsiCount);
        editor.putInt("valProximityGhamariCount", G.valProximityGhamariCount);
        editor.putInt("valProximityMiladiCount", G.valProximityMiladiCount);
        editor.putInt("valProximityZekrCount", G.valProximityZekrCount);
        editor.putInt("valProximityCountResetTime", G.valProximityCountResetTime);
        editor.putInt("valProximitySlopTime", G.valProximitySlopTime);
        editor.putInt("valProximityDelay", G.valProximityDelay);
        editor.putInt("valProximityWait", G.valProximityWait);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // The same left-to-right animation as the toolbar back button is applied when the screen
        // closes.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on start and cleared on stop, so the flag is true only while this screen is visible.
        G.isProximityActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        G.isProximityActivity = false;
    }

    @Override
    protected void onDestroy() {
        // Croutons still queued for this activity are removed so none are shown for a destroyed
        // activity.
        Crouton.clearCroutonsForActivity(this);
        // The static fields are cleared only if they still point to this instance's views. If a
        // newer instance has already run onCreate and replaced them, its references are left
        // alone.
        if (chkProximityEnable == findViewById(R.id.chkProximityEnable)) {
            chkProximityEnable = null;
            chkProximityVibrate = null;
            spinProximityShamsiCount = null;
            spinProximityMiladiCount = null;
            spinProximityGhamariCount = null;
            spinProximityZekrCount = null;
            panProximity = null;
        }
        super.onDestroy();
    }

    /**
     * These counters are per instance and start at 0, so every new screen skips the first
     * onItemSelected call of each of its own spinners.
     */
    int checkspinProximityShamsiCount = 0, checkspinProximityMiladiCount = 0, checkspinProximityGhamariCount = 0, checkspinProximityZekrCount = 0;
}
