/*
 * Provides the settings screen for the proximity-sensor feature. It loads the current values from
 * the shared static fields in G into switches, seek bars and spinners. User changes are written
 * back to G and saved to Alarmio.preferences. Each seek bar and spinner holds its value minus an
 * offset from G, so the stored value is always the widget position plus that offset. Listeners are
 * attached only after the initial values are set, and spinners ignore their first selection
 * callback, so opening the screen does not itself trigger a save. G.isProximityActivity is true
 * while the screen is visible.
 */
package mobi.teldavex.SayAzan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import teldavex.mySpinnerAdapter;
import teldavex.myToast;

/**
 * Keeps the view fields for the four counts, the enable and vibrate switches and the panel static,
 * so they can be reached from outside this instance; onDestroy clears them again.
 */
public class AzanSettingProximityActivity extends AppCompatActivity {
    public static SwitchCompat chkProximityEnable;
    public static LinearLayout panProximity;
    public static SwitchCompat chkProximityVibrate;
    public static AppCompatSpinner
            spinProximityGhamariCount, spinProximityZekrCount,
            spinProximityShamsiCount, spinProximityMiladiCount;
    public AppCompatSeekBar sbProximityWait;
    public AppCompatSeekBar sbProximityDelay;
    public AppCompatSeekBar sbProximityCountResetTime;
    public AppCompatSeekBar sbProximitySlopTime;
    TextView txtProximityCounterResetTime;
    TextView txtProximitySlopTime;
    TextView txtProximityWait;
    TextView txtProximityDelay;
    /**
     * Counts how many times each spinner's selection listener has fired. Android delivers one
     * selection callback after the adapter and initial selection are laid out, so the listeners
     * act only from the second call onward.
     */
    int checkspinProximityShamsiCount = 0;
    int checkspinProximityMiladiCount = 0;
    int checkspinProximityGhamariCount = 0;
    int checkspinProximityZekrCount = 0;
    /**
     * Kept in a field so the click listener can hide this exact crouton.
     */
    private Crouton crouton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.azan_setting_proximity);
        Log.d("proximity", "" + G.showCroutonShake);
        // Shows the orange notice only while G.showCroutonProximity is set. It stays for up to
        // 30000 ms, and tapping it hides it and clears the flag so later openings skip it.
        if (G.showCroutonProximity) {
            Crouton.cancelAllCroutons();
            crouton = Crouton.makeText(AzanSettingProximityActivity.this, "در هنگام باز بودن این صفحه برای سهولت در انجام تنظیمات سنسور مجاورت، هر بار تشخیص حرکت دست توسط گوینده اعلام میشود. همچنین فعال یا غیرفعال بودن سرویس، تاثیری بر اعلام در حین باز بودن این صفحه ندارد", new Style.Builder().setBackgroundColorValue(Color.parseColor("#F57C00"))
                    .setGravity(Gravity.CENTER)
                    .setImageDrawable(getResources().getDrawable(R.drawable.cancel))
                    .build())
                    .setConfiguration(new Configuration.Builder()
                            .setDuration(30000).build());
            crouton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Crouton.hide(crouton);
                    G.showCroutonProximity = false;
                }
            });
            crouton.show();
        }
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
        // Each seek-bar label shows the stored value times 100, so a stored delay of 15 reads
        // "1500".
        txtProximityDelay.setText("" + G.valProximityDelay * 100);
        txtProximityWait = (TextView) findViewById(R.id.txtProximityWait);
        txtProximityWait.setText("" + G.valProximityWait * 100);
        Button btnResetSettings = (Button) findViewById(R.id.btnResetSettings);
        // Restores the defaults on both the widgets and G, then writes every proximity key,
        // including the enable and vibrate flags, in one editor.
        btnResetSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkProximityEnable.setChecked(false);
                chkProximityVibrate.setChecked(true);
                // A spinner position is the default count minus G.offsetProximityCount; the
                // listeners add the offset back, so they store the same default.
                spinProximityZekrCount.setSelection(4 - G.offsetProximityCount);
                spinProximityGhamariCount.setSelection(3 - G.offsetProximityCount);
                spinProximityShamsiCount.setSelection(2 - G.offsetProximityCount);
                spinProximityMiladiCount.setSelection(3 - G.offsetProximityCount);
                spinProximityZekrCount.setSelection(4 - G.offsetProximityCount);
                G.isProximityEnable = false;
                G.valProximityShamsiCount = 2;
                G.valProximityMiladiCount = 3;
                G.valProximityGhamariCount = 3;
                G.valProximityZekrCount = 4;
                G.valProximityDelay = 15;
                G.valProximityWait = 10;
                G.valProximitySlopTime = 5;
                G.valProximityCountResetTime = 15;
                // setProgress fires onProgressChanged when the position changes, so the seek-bar
                // listeners also recompute G and save. The explicit puts below cover the case
                // where the position was already at the default and no callback fires.
                sbProximityDelay.setProgress(15 - G.offsetProximityDelay);
                sbProximityWait.setProgress(10 - G.offsetProximityWait);
                sbProximitySlopTime.setProgress(5 - G.offsetProximitySlopTime);
                sbProximityCountResetTime.setProgress(15 - G.offsetProximityCountResetTime);
                SharedPreferences.Editor prefEditor = Alarmio.preferences.edit();
                prefEditor.putBoolean("isProximityEnable", G.isProximityEnable);
                prefEditor.putBoolean("PROXIMITY_VIBRATE", true);
                prefEditor.putInt("valProximityShamsiCount", G.valProximityShamsiCount);
                prefEditor.putInt("valProximityGhamariCount", G.valProximityGhamariCount);
                prefEditor.putInt("valProximityMiladiCount", G.valProximityMiladiCount);
                prefEditor.putInt("valProximityZekrCount", G.valProximityZekrCount);
                prefEditor.putInt("valProximityCountResetTime", G.valProximityCountResetTime);
                prefEditor.putInt("valProximityDelay", G.valProximityDelay);
                prefEditor.putInt("valProximityWait", G.valProximityWait);
                prefEditor.putInt("valProximitySlopTime", G.valProximitySlopTime);
                prefEditor.apply();

            }
        });

        // The saved state is applied before the listener is attached, so restoring it does not
        // write back to preferences.
        chkProximityEnable.setChecked(G.isProximityEnable);
        // Toggling updates G at once, so in-process readers see the change, and persists only this
        // one key.
        chkProximityEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isProximityEnable = isChecked;
                SharedPreferences.Editor prefEditor = Alarmio.preferences.edit();
                prefEditor.putBoolean("isProximityEnable", isChecked);
                prefEditor.apply();

            }
        });


        // Converts stored values to seek-bar positions by subtracting each field's offset. No
        // listener is attached yet, so these calls cause no save.
        sbProximityCountResetTime.setProgress(G.valProximityCountResetTime - G.offsetProximityCountResetTime);
        sbProximitySlopTime.setProgress(G.valProximitySlopTime - G.offsetProximitySlopTime);
        sbProximityDelay.setProgress(G.valProximityDelay - G.offsetProximityDelay);
        sbProximityWait.setProgress(G.valProximityWait - G.offsetProximityWait);

        txtProximityCounterResetTime.setText("" + G.valProximityCountResetTime * 100);
        txtProximitySlopTime.setText("" + G.valProximitySlopTime * 100);
        txtProximityDelay.setText("" + G.valProximityDelay * 100);
        txtProximityWait.setText("" + G.valProximityWait * 100);

        // Each seek-bar listener stores progress plus offset into G, refreshes its label in the
        // same times-100 scale, and then saves all counts and times through setProximityValue.
        sbProximityCountResetTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, with progress 10 and an offset of k, the stored value is 10 + k,
                // and the label shows (10 + k) * 100.
                G.valProximityCountResetTime = progress + G.offsetProximityCountResetTime;
                txtProximityCounterResetTime.setText(G.valProximityCountResetTime * 100 + "");
                setProximityValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbProximitySlopTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // After this update, setProximityValue compares the slop time against the
                // count-reset time and warns when the slop time is larger.
                G.valProximitySlopTime = progress + G.offsetProximitySlopTime;
                txtProximitySlopTime.setText(G.valProximitySlopTime * 100 + "");
                setProximityValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbProximityDelay.setProgress(G.valProximityDelay - G.offsetProximityDelay);
        sbProximityDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so changes made in code, such as the reset button's,
                // are saved the same way as drags.
                G.valProximityDelay = progress + G.offsetProximityDelay;
                txtProximityDelay.setText(G.valProximityDelay * 100 + "");
                setProximityValue();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbProximityWait.setProgress(G.valProximityWait - G.offsetProximityWait);
        sbProximityWait.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved as "valProximityWait"; the label at txtProximityWait uses the same
                // times-100 scale.
                G.valProximityWait = progress + G.offsetProximityWait;
                txtProximityWait.setText(G.valProximityWait * 100 + "");
                setProximityValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // One adapter over the TIMES_WITH_NONE array serves all four count spinners, so they share
        // the same list of choices.
        String[] items = getResources().getStringArray(R.array.TIMES_WITH_NONE);

        mySpinnerAdapter adapter = new mySpinnerAdapter(getApplicationContext(), items);
        spinProximityShamsiCount.setAdapter(adapter);
        // Position equals stored count minus G.offsetProximityCount; for a count of 3, the spinner
        // shows item 3 - offsetProximityCount.
        spinProximityShamsiCount.setSelection(G.valProximityShamsiCount - G.offsetProximityCount);
        spinProximityShamsiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> pv, View v, int position2, long id) {
                // The first callback is the one Android sends for the initial selection, so only
                // later selections update G and save.
                checkspinProximityShamsiCount++;
                if (checkspinProximityShamsiCount > 1) {
                    G.valProximityShamsiCount = position2 + G.offsetProximityCount;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Uses the same mapping and first-callback skip as the Shamsi spinner, with its own
        // counter.
        spinProximityMiladiCount.setAdapter(adapter);
        spinProximityMiladiCount.setSelection(G.valProximityMiladiCount - G.offsetProximityCount);
        spinProximityMiladiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> pv, View v, int position2, long id) {
                checkspinProximityMiladiCount++;
                if (checkspinProximityMiladiCount > 1) {
                    G.valProximityMiladiCount = position2 + G.offsetProximityCount;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Same scheme for the Ghamari count, stored under "valProximityGhamariCount".
        spinProximityGhamariCount.setAdapter(adapter);
        spinProximityGhamariCount.setSelection(G.valProximityGhamariCount - G.offsetProximityCount);
        spinProximityGhamariCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> pv, View v, int position2, long id) {
                checkspinProximityGhamariCount++;
                if (checkspinProximityGhamariCount > 1) {
                    G.valProximityGhamariCount = position2 + G.offsetProximityCount;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Same scheme for the Zekr count, stored under "valProximityZekrCount".
        spinProximityZekrCount.setAdapter(adapter);
        spinProximityZekrCount.setSelection(G.valProximityZekrCount - G.offsetProximityCount);
        spinProximityZekrCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> pv, View v, int position2, long id) {
                checkspinProximityZekrCount++;
                if (checkspinProximityZekrCount > 1) {
                    G.valProximityZekrCount = position2 + G.offsetProximityCount;
                    setProximityValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Vibration has no field in G and lives only in preferences, with true as the default when
        // the key is missing.
        chkProximityVibrate.setChecked(Alarmio.preferences.getBoolean("PROXIMITY_VIBRATE",true));
        // Attached after the initial setChecked, so loading the saved state does not rewrite it.
        chkProximityVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor prefEditor = Alarmio.preferences.edit();
                prefEditor.putBoolean("PROXIMITY_VIBRATE", isChecked);
                prefEditor.apply();
            }
        });

        // Saves the current G values once on open, so every count and time key exists in
        // preferences even if the user changes nothing.
        setProximityValue();
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left-to-right transition is applied right after finish, matching
                // onBackPressed.
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات اعلام با سنسور مجاورت");
    }

    /**
     * Writes all eight count and time values from G in one editor, using apply so the write
     * happens asynchronously. The enable and vibrate flags are saved elsewhere. When the
     * count-reset time is below the slop time, it shows a toast but still saves both values
     * unchanged.
     */
    public void setProximityValue() {
        if (G.valProximityCountResetTime < G.valProximitySlopTime)
            myToast.showCustomToast("حداقل زمان نمیتواند بیشتر از حداکثر زمان باشد");
        SharedPreferences.Editor prefEditor = Alarmio.preferences.edit();

        prefEditor.putInt("valProximityShamsiCount", G.valProximityShamsiCount);
        prefEditor.putInt("valProximityGhamariCount", G.valProximityGhamariCount);
        prefEditor.putInt("valProximityMiladiCount", G.valProximityMiladiCount);
        prefEditor.putInt("valProximityZekrCount", G.valProximityZekrCount);
        prefEditor.putInt("valProximityCountResetTime", G.valProximityCountResetTime);
        prefEditor.putInt("valProximitySlopTime", G.valProximitySlopTime);
        prefEditor.putInt("valProximityDelay", G.valProximityDelay);
        prefEditor.putInt("valProximityWait", G.valProximityWait);
        prefEditor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    /**
     * The flag is true from onStart until onStop, which covers the time this screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        G.isProximityActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        G.isProximityActivity = false;
    }

    @Override
    protected void onDestroy() {
        // Removes any queued or visible croutons tied to this activity before it goes away.
        Crouton.clearCroutonsForActivity(this);
        // Clears the static views only if they still point to this instance's views. If a newer
        // instance has already replaced them, destroying an older one leaves the newer references
        // intact.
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

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
