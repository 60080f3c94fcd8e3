/*
 * Lets the user tune shake detection, saving each change at once. Every switch, spinner and seek
 * bar writes its new value into G's fields and into Alarmio.preferences as it changes. onCreate
 * sets every widget from the current G values and stored preferences, then calls setShakeValue,
 * which saves the four numeric shake values together and shows the extra panel only when more than
 * one shake is required. Spinner positions and seek bar progress are the stored value minus its G
 * offset, and the listeners add the offset back. G.isShakeActivity is true only between onStart
 * and onStop, and a notice crouton may appear on open while shake is enabled.
 */
package mobi.teldavex.SayAzan.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;

import teldavex.NumberClass;
import teldavex.mySpinnerAdapter;
import teldavex.myToast;

public class SayClockSettingShakeActivity extends AppCompatActivity {

    // متغیر برای کنترل تغییر رویدادهای اسپین
    private int checkspinShakeCount = 0, checkSpinNarrator = 0, checkSpinRoundStep = 0;

    // ویجت‌ها
    private AppCompatSpinner spinShakeCount, spinRoundStep, spinNarrator;
    private SwitchCompat chkShakeEnable, chkShakeVibrate, chkShakeDisableWhenScreenOff;
    /**
     * setShakeValue toggles this panel; it is visible only when valShakeCount is above 1.
     */
    private LinearLayout panShakeProSetting;
    private TextView txtCounterResetTime, txtSlopTime, txtThreshold;
    /**
     * Each bar's progress is the stored value minus its G offset, so progress 0 stands for the
     * offset itself.
     */
    private AppCompatSeekBar sbCountResetTime, sbSlopTime, sbThreshold;

    // کروتون (پیغام کنار صفحه)
    private Crouton crouton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sayclock_setting_shake);

        // The notice appears only while shake is enabled and showCroutonShake is still set;
        // tapping it clears that flag, so later opens skip it.
        if (G.showCroutonShake && G.isShakeEnable) {
            // Cancelling any queued croutons first lets this one show at once instead of waiting
            // behind others.
            Crouton.cancelAllCroutons();
            // Crouton durations are in milliseconds, so the notice stays up for 30 seconds unless
            // tapped.
            crouton = Crouton.makeText(this, "در هنگام باز بودن این صفحه برای سهولت در انجام تنظیمات تکانها و سنسور شتاب سنج، هر بار تشخیص تکان توسط گوینده اعلام میشود.", new Style.Builder().setBackgroundColorValue(Color.parseColor("#F57C00")).setGravity(Gravity.CENTER).setImageDrawable(getResources().getDrawable(R.drawable.cancel)).build()).setConfiguration(new Configuration.Builder().setDuration(30000).build());
            crouton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Crouton.hide(crouton);
                    G.showCroutonShake = false;
                }
            });
            crouton.show();
        }

        spinShakeCount = (AppCompatSpinner) findViewById(R.id.spinShakeCount);
        spinRoundStep = (AppCompatSpinner) findViewById(R.id.spinRoundStep);
        spinNarrator = (AppCompatSpinner) findViewById(R.id.spinNarrator);
        sbCountResetTime = (AppCompatSeekBar) findViewById(R.id.sbCountResetTime);
        sbSlopTime = (AppCompatSeekBar) findViewById(R.id.sbSlopTime);
        sbThreshold = (AppCompatSeekBar) findViewById(R.id.sbThreshold);
        panShakeProSetting = (LinearLayout) findViewById(R.id.panShakeProSetting);
        chkShakeEnable = (SwitchCompat) findViewById(R.id.chkShakeEnable);
        chkShakeVibrate = (SwitchCompat) findViewById(R.id.chkShakeVibrate);
        chkShakeDisableWhenScreenOff = (SwitchCompat) findViewById(R.id.chkShakeDisableWhenScreenOff);
        txtCounterResetTime = (TextView) findViewById(R.id.txtCounterResetTime);
        txtSlopTime = (TextView) findViewById(R.id.txtSlopTime);
        txtThreshold = (TextView) findViewById(R.id.txtThreshold);

        findViewById(R.id.txtLinkWhatsthetime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        (findViewById(R.id.btnResetSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing a switch fires its change listener, which saves the new state. The
                // editor below also writes isShakeEnable and SHAKE_VIBRATE directly, so they are
                // saved even if the switches were already on. The narrator and rounding step are
                // left as they are.
                chkShakeEnable.setChecked(true);
                chkShakeVibrate.setChecked(true);
                chkShakeDisableWhenScreenOff.setChecked(true);
                // This uses the same mapping as at load time, position = value - offset; if the
                // offset were 1, the default count of 3 would select position 2.
                spinShakeCount.setSelection(3 - G.offsetShakeCount);
                G.isShakeEnable = true;
                G.valShakeCount = 3;
                G.valShakeThreshold = 25;
                G.valShakeSlopTime = 2;
                G.valShakeCountResetTime = 10;
                // The G values are set before these calls because setProgress fires
                // onProgressChanged, which recomputes each value as progress plus offset and calls
                // setShakeValue. In this order the recomputation gives back the same defaults; for
                // example, threshold (25 - offset) + offset = 25.
                sbThreshold.setProgress(25 - G.offsetShakeThreshold);
                sbSlopTime.setProgress(2 - G.offsetShakeSlopTime);
                sbCountResetTime.setProgress(10 - G.offsetShakeCountResetTime);

                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isShakeEnable", G.isShakeEnable);
                editor.putBoolean("SHAKE_VIBRATE", true);
                editor.putInt("valShakeCountResetTime", G.valShakeCountResetTime);
                editor.putInt("valShakeThreshold", G.valShakeThreshold);
                editor.putInt("valShakeSlopTime", G.valShakeSlopTime);
                editor.putInt("valShakeCount", G.valShakeCount);
                editor.apply();
            }
        });

        ((ImageView) findViewById(R.id.imgNarratorPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mySpinnerAdapter narratorgAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.NARRATOR_ONLY));
        spinNarrator.setAdapter(narratorgAdapter);
        checkSpinNarrator = 0;
        // The narrator position is restored from NARRATOR_SHAKE, defaulting to the first entry.
        spinNarrator.setSelection(Alarmio.preferences.getInt("NARRATOR_SHAKE", 0));
        spinNarrator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkSpinNarrator++;
                switch (checkSpinNarrator) {
                    case 1:
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mySpinnerAdapter roundingstepgAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.ROUND_STEP));
        spinRoundStep.setAdapter(roundingstepgAdapter);
        // ROUNDING_STEP stores the spinner position itself, not a derived value, and defaults to
        // position 1.
        spinRoundStep.setSelection(Alarmio.preferences.getInt("ROUNDING_STEP", 1));
        spinRoundStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A spinner reports its initial selection through onItemSelected, so the first
                // call is counted and ignored, and only later choices are saved. The other two
                // spinners use the same counter pattern.
                checkSpinRoundStep++;
                switch (checkSpinRoundStep) {
                    case 1:
                        break;

                    default:
                        SharedPreferences.Editor editor = Alarmio.preferences.edit();
                        editor.putInt("ROUNDING_STEP", i);
                        editor.apply();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        chkShakeEnable.setChecked(G.isShakeEnable);
        // The vibrate panel follows the enable switch: here for the loaded state, and in the
        // listener below for every change.
        findViewById(R.id.panVibrateEnable).setVisibility((G.isShakeEnable ? View.VISIBLE : View.GONE));
        chkShakeEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                G.isShakeEnable = b;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isShakeEnable", b);
                editor.apply();
                findViewById(R.id.panVibrateEnable).setVisibility((G.isShakeEnable ? View.VISIBLE : View.GONE));
            }
        });

        // The screen-off switch starts from its G value and, like the enable switch, saves each
        // change under a key of the same name.
        chkShakeDisableWhenScreenOff.setChecked(G.isShakeDisableWhenScreenOff);
        chkShakeDisableWhenScreenOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                G.isShakeDisableWhenScreenOff = b;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isShakeDisableWhenScreenOff", b);
                editor.apply();
            }
        });

        mySpinnerAdapter shakecountgAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.SHAKE_TIMES));
        spinShakeCount.setAdapter(shakecountgAdapter);
        spinShakeCount.setSelection(G.valShakeCount - G.offsetShakeCount);
        spinShakeCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkspinShakeCount++;
                switch (checkspinShakeCount) {
                    case 1:
                        break;

                    default:
                        // This is the inverse of the load mapping: position i plus the offset
                        // gives the count, then setShakeValue saves all four values and updates
                        // the extra panel.
                        G.valShakeCount = i + G.offsetShakeCount;
                        setShakeValue();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // No seek bar listener is attached yet, so setting progress here triggers no save; the
        // labels are filled by hand for the same reason.
        sbCountResetTime.setProgress(G.valShakeCountResetTime - G.offsetShakeCountResetTime);
        sbSlopTime.setProgress(G.valShakeSlopTime - G.offsetShakeSlopTime);
        sbThreshold.setProgress(G.valShakeThreshold - G.offsetShakeThreshold);
        // Both time labels show the stored value times 100, so a slop value of 2 reads 200, while
        // the threshold label shows the value as stored.
        txtCounterResetTime.setText(NumberClass.persianNumber(G.valShakeCountResetTime * 100 + ""));
        txtSlopTime.setText(NumberClass.persianNumber(G.valShakeSlopTime * 100 + ""));
        txtThreshold.setText(NumberClass.persianNumber(G.valShakeThreshold + ""));

        sbCountResetTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This runs for user drags and for setProgress from the reset button alike, and
                // every call saves through setShakeValue, so a drag writes preferences many times.
                G.valShakeCountResetTime = i + G.offsetShakeCountResetTime;
                txtCounterResetTime.setText(NumberClass.persianNumber((G.valShakeCountResetTime * 100) + ""));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbSlopTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same pattern as the reset-time bar: the value is progress plus offset, the label
                // shows it times 100, and each change is saved at once.
                G.valShakeSlopTime = i + G.offsetShakeSlopTime;
                txtSlopTime.setText(NumberClass.persianNumber((G.valShakeSlopTime * 100) + ""));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The threshold label shows the value itself, without the times-100 scaling used
                // for the two times.
                G.valShakeThreshold = i + G.offsetShakeThreshold;
                txtThreshold.setText(NumberClass.persianNumber(G.valShakeThreshold + ""));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The vibrate state is kept only in preferences, not in G, and defaults to on when it has
        // never been saved.
        chkShakeVibrate.setChecked(Alarmio.preferences.getBoolean("SHAKE_VIBRATE", true));
        chkShakeVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("SHAKE_VIBRATE", b);
                editor.apply();
            }
        });

        // Runs once after setup so the extra panel matches the loaded shake count; the save it
        // also does rewrites the values just read.
        setShakeValue();

        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow leaves with the same left-to-right transition as the back
                // key.
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText("تنظیمات اعلام با تکان");
    }

    public void setShakeValue() {
        // A toast warns when the reset time is below the slop time, but the values are still saved
        // unchanged; for example, reset 3 and slop 5 show the warning and store both.
        if (G.valShakeCountResetTime < G.valShakeSlopTime)
            myToast.showCustomToast("حداقل زمان نمیتواند بیشتر از حداکثر زمان باشد");

        SharedPreferences.Editor editor = Alarmio.preferences.edit();
        editor.putInt("valShakeCountResetTime", G.valShakeCountResetTime);
        editor.putInt("valShakeThreshold", G.valShakeThreshold);
        editor.putInt("valShakeSlopTime", G.valShakeSlopTime);
        editor.putInt("valShakeCount", G.valShakeCount);
        editor.apply();
        // A count of 1 or less hides the extra panel.
        if (G.valShakeCount > 1) panShakeProSetting.setVisibility(View.VISIBLE);
        else panShakeProSetting.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This flag is set while the activity is visible and cleared again in onStop.
        G.isShakeActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        G.isShakeActivity = false;
    }

    @Override
    protected void onDestroy() {
        // Removes croutons queued or showing for this activity so none stay tied to it after it is
        // destroyed.
        Crouton.clearCroutonsForActivity(this);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on the views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
