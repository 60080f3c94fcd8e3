/*
 * Settings screen for the power-button and screen on/off options, keeping the static fields in G
 * and the matching keys in Alarmio.preferences in step. onCreate binds the views and loads the
 * stored values into them before it attaches any listener, so filling in the screen writes
 * nothing. After that, every user change updates the G field and saves it with an asynchronous
 * apply. Delay and period are always saved together through setShakeValue. Most view references
 * are public static, so they outlive the activity until onDestroy clears them, and only if they
 * still belong to this instance.
 */
package mobi.teldavex.SayAzan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import teldavex.mySpinnerAdapter;


public class AzanSettingPowerBtnActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares one set; each onCreate replaces whatever an earlier
     * instance stored here.
     */
    public static SwitchCompat chkEnableDisplayOff;
    public static SwitchCompat chkEnableDisplayOn;
    public static SwitchCompat chkEnablePowerBtn;
    public static SwitchCompat chkEnableUnlock;
    public static AppCompatCheckBox chkPowerBtnGhamari;
    public static AppCompatCheckBox chkPowerBtnMiladi;
    public static AppCompatCheckBox chkPowerBtnShamsi;
    public static AppCompatCheckBox chkPowerBtnZekr;
    public static LinearLayout panPowerBtnSetting;
    public static AppCompatSpinner spinPowerBtnPeriod;
    Button btnReset;
    AppCompatSeekBar sbDelay;
    TextView txtThreshold;
    /**
     * Counts onItemSelected calls, so the first one, fired by the setup selection rather than the
     * user, can be skipped.
     */
    int checkSpinPowerBtnPeriodCount = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.azan_setting_power_btn);
        this.sbDelay = (AppCompatSeekBar) findViewById(R.id.sbDelay);
        panPowerBtnSetting = (LinearLayout) findViewById(R.id.panPowerBtnSetting);
        chkEnablePowerBtn = (SwitchCompat) findViewById(R.id.chkEnablePowerBtn);
        chkEnableUnlock = (SwitchCompat) findViewById(R.id.chkEnableUnlock);
        chkEnableDisplayOn = (SwitchCompat) findViewById(R.id.chkEnableDisplayOn);
        chkEnableDisplayOff = (SwitchCompat) findViewById(R.id.chkEnableDisplayOff);

        spinPowerBtnPeriod = (AppCompatSpinner) findViewById(R.id.spinPowerBtnPeriod);
        chkPowerBtnShamsi = (AppCompatCheckBox) findViewById(R.id.chkPowerBtnShamsi);
        chkPowerBtnGhamari = (AppCompatCheckBox) findViewById(R.id.chkPowerBtnGhamari);
        chkPowerBtnMiladi = (AppCompatCheckBox) findViewById(R.id.chkPowerBtnMiladi);
        chkPowerBtnZekr = (AppCompatCheckBox) findViewById(R.id.chkPowerBtnZekr);
        this.txtThreshold = (TextView) findViewById(R.id.txtThreshold);
        Button button = (Button) findViewById(R.id.btnResetSettings);
        this.btnReset = button;
        // By the time this runs, the listeners below are attached, so each setChecked that changes
        // a state also fires its listener and writes that key; the explicit puts then write the
        // same values again. The Zekr and calendar checkboxes are left as they are.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                chkEnableDisplayOn.setChecked(true);
                chkEnableDisplayOff.setChecked(false);
                chkEnablePowerBtn.setChecked(false);
                chkEnableUnlock.setChecked(false);
                // The seek bar listener adds the offset back, so progress (3 - offset) gives
                // G.valPowerBtnDelay = 3 whatever the offset is; that listener also saves the
                // delay.
                sbDelay.setProgress(3 - G.offsetPowerBtnDelay);
                // G.valPowerBtnPeriod is not set here; the spinner listener stores index 1 when
                // the selection event arrives, because by then the counter is past 1.
                spinPowerBtnPeriod.setSelection(1);
                G.isDisplayOff = false;
                G.isDisplayOn = true;
                G.isPowerBtnEnable = false;
                G.isUnlockEnable = false;
                G.valPowerBtnDelay = 3;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("isDisplayOff", G.isDisplayOff);
                edit.putBoolean("isDisplayOn", G.isDisplayOn);
                edit.putBoolean("isPowerBtnEnable", G.isPowerBtnEnable);
                edit.putBoolean("isUnlockEnable", G.isUnlockEnable);
                edit.putInt("valPowerBtnDelay", G.valPowerBtnDelay);
                edit.apply();
            }
        });
        // The stored period is used as an index into the POWER_PERIOD array, so it must lie within
        // that array's range.
        spinPowerBtnPeriod.setAdapter(new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.POWER_PERIOD)));
        spinPowerBtnPeriod.setSelection(G.valPowerBtnPeriod);
        spinPowerBtnPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first call comes from the initial selection, not from the user
                int checkSpinPowerBtnPeriodCount2 = checkSpinPowerBtnPeriodCount + 1;
                checkSpinPowerBtnPeriodCount = checkSpinPowerBtnPeriodCount2;
                // Ignores the first call. Later calls store the chosen index and save it together
                // with the current delay.
                if (checkSpinPowerBtnPeriodCount2 > 1) {
                    G.valPowerBtnPeriod = position;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The switch is set before its listener is attached, so no write happens here; for the
        // same reason the panel's visibility has to be set by hand.
        chkEnablePowerBtn.setChecked(G.isPowerBtnEnable);
        if (G.isPowerBtnEnable) {
            panPowerBtnSetting.setVisibility(View.VISIBLE);
        } else {
            panPowerBtnSetting.setVisibility(View.GONE);
        }
        chkEnablePowerBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    panPowerBtnSetting.setVisibility(View.VISIBLE);
                } else {
                    panPowerBtnSetting.setVisibility(View.GONE);
                }
                // Turning the power button on switches off both display options. Those setChecked
                // calls fire the display listeners, which already save false, and the puts below
                // repeat it. Turning it off leaves the display options unchanged.
                if (isChecked) {
                    chkEnableDisplayOn.setChecked(false);
                    chkEnableDisplayOff.setChecked(false);
                    G.isDisplayOn = false;
                    G.isDisplayOff = false;
                    SharedPreferences.Editor edit = Alarmio.preferences.edit();
                    edit.putBoolean("isDisplayOn", G.isDisplayOn);
                    edit.putBoolean("isDisplayOff", G.isDisplayOff);
                    edit.apply();
                }
                // Saved in both directions, after any display changes above.
                G.isPowerBtnEnable = isChecked;
                SharedPreferences.Editor edit2 = Alarmio.preferences.edit();
                edit2.putBoolean("isPowerBtnEnable", isChecked);
                edit2.apply();
            }
        });
        // Progress counts from the offset, not from zero: a stored delay of 5 with an offset of 2
        // gives progress 3. This is set before the listener is attached, so it does not save.
        this.sbDelay.setProgress(G.valPowerBtnDelay - G.offsetPowerBtnDelay);
        TextView textView = this.txtThreshold;
        textView.setText("" + G.valPowerBtnDelay);
        sbDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the inverse of the mapping used at setup. It runs for user drags and for
                // programmatic setProgress calls alike, including the reset button, and it saves
                // on every step of a drag.
                G.valPowerBtnDelay = G.offsetPowerBtnDelay + progress;
                TextView thresholdView = txtThreshold;
                thresholdView.setText("" + G.valPowerBtnDelay);
                setShakeValue();
            }
        });
        // The stored preference wins, and the G field is only the fallback default. Because
        // setChecked runs before the listener is attached, nothing is written. The Zekr, Shamsi,
        // Ghamari, Miladi, unlock and display boxes below all follow this same load-then-listen
        // pattern.
        chkPowerBtnZekr.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnZekr", G.chkPowerBtnZekr));
        chkPowerBtnZekr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.chkPowerBtnZekr = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("chkPowerBtnZekr", isChecked);
                edit.apply();
            }
        });
        chkPowerBtnShamsi.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnShamsi", G.chkPowerBtnShamsi));
        chkPowerBtnShamsi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.chkPowerBtnShamsi = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("chkPowerBtnShamsi", isChecked);
                edit.apply();
            }
        });
        chkPowerBtnGhamari.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnGhamari", G.chkPowerBtnGhamari));
        chkPowerBtnGhamari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.chkPowerBtnGhamari = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("chkPowerBtnGhamari", isChecked);
                edit.apply();
            }
        });
        chkPowerBtnMiladi.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnMiladi", G.chkPowerBtnMiladi));
        chkPowerBtnMiladi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.chkPowerBtnMiladi = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("chkPowerBtnMiladi", isChecked);
                edit.apply();
            }
        });
        // Unlike the power-button switch, which reads G.isPowerBtnEnable directly, this and the
        // display switches read the preference first.
        chkEnableUnlock.setChecked(Alarmio.preferences.getBoolean("isUnlockEnable", G.isUnlockEnable));
        chkEnableUnlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.isUnlockEnable = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("isUnlockEnable", isChecked);
                edit.apply();
            }
        });
        // Each of these two switches only mirrors its own state. The mutual exclusion with the
        // power button is enforced only from the power-button listener.
        chkEnableDisplayOn.setChecked(Alarmio.preferences.getBoolean("isDisplayOn", G.isDisplayOn));
        chkEnableDisplayOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.isDisplayOn = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("isDisplayOn", isChecked);
                edit.apply();
            }
        });
        chkEnableDisplayOff.setChecked(Alarmio.preferences.getBoolean("isDisplayOff", G.isDisplayOff));
        chkEnableDisplayOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                G.isDisplayOff = isChecked;
                SharedPreferences.Editor edit = Alarmio.preferences.edit();
                edit.putBoolean("isDisplayOff", isChecked);
                edit.apply();
            }
        });
        // Writes the current delay and period once on opening, even if the user changes nothing.
        setShakeValue();

        // The toolbar back arrow closes the screen with the same exit animation as the system back
        // key.
        ImageView Back = findViewById(R.id.imgToolbarBack);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        TextView Header = findViewById(R.id.txtToolbarTitle);
        Header.setText("تنظیمات روشن شدن صفحه (دکمه پاور)");

    }

    /**
     * Both keys are written on every call, so a change to either one also rewrites the other from
     * its current G value.
     */
    public void setShakeValue() {
        SharedPreferences.Editor edit = Alarmio.preferences.edit();
        edit.putInt("valPowerBtnDelay", G.valPowerBtnDelay);
        edit.putInt("valPowerBtnPeriod", G.valPowerBtnPeriod);
        edit.apply();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so that the closing screen uses this animation pair rather than the
        // default one.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drop the shared view references only if they still belong to this instance
        if (chkEnablePowerBtn == findViewById(R.id.chkEnablePowerBtn)) {
            chkEnableDisplayOff = null;
            chkEnableDisplayOn = null;
            chkEnablePowerBtn = null;
            chkEnableUnlock = null;
            chkPowerBtnGhamari = null;
            chkPowerBtnMiladi = null;
            chkPowerBtnShamsi = null;
            chkPowerBtnZekr = null;
            panPowerBtnSetting = null;
            spinPowerBtnPeriod = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that view inflation for this activity goes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
