/*
 * Settings screen for the power-button behaviour. It loads saved flags and numbers into switches,
 * check boxes, a period spinner and a delay seek bar, and writes each change back both to static
 * fields on G and to Alarmio.preferences. Each widget gets its initial value before its listener
 * is attached, so loading does not trigger writes; the spinner still reports a selection during
 * setup, so it uses a counter to skip that first event. Turning the power-button switch on shows
 * its option panel and clears the display-on and display-off switches, whose own listeners then
 * store false. The reset button drives the widgets back to fixed defaults and stores those
 * defaults, and setShakeValue saves the delay and period together.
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

/**
 * Holds no state of its own beyond the views and the spinner counter; every setting lives in G's
 * fields and in Alarmio.preferences.
 */
public class DaySettingPowerBtnActivity extends AppCompatActivity {

    //-------------------- View components
    AppCompatSeekBar sbDelay;
    /**
     * These views are static so code outside the instance can reach them by class name, as the
     * reset handler does; they are shared by every instance and cleared in onDestroy.
     */
    public static  AppCompatSpinner spinPowerBtnPeriod;
    public static   SwitchCompat chkEnableUnlock;
    public static   SwitchCompat chkEnableDisplayOn;
    public static   SwitchCompat chkEnableDisplayOff;
    public static   SwitchCompat chkEnablePowerBtn;

    public static LinearLayout panPowerBtnSetting;

    public static AppCompatCheckBox chkPowerBtnZekr;
    public static AppCompatCheckBox chkPowerBtnMiladi;
    public static AppCompatCheckBox chkPowerBtnShamsi;
    public static AppCompatCheckBox chkPowerBtnGhamari;
    public static AppCompatCheckBox chkPowerBtnTime;

    TextView txtThreshold;
    Button btnReset;

    /**
     * Counts spinner selection events, so the listener can tell the setup event from real user
     * picks.
     */
    int checkSpinPowerBtnPeriodCount=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_setting_power_btn);

        //-- get ids
        sbDelay=(AppCompatSeekBar)findViewById(R.id.sbDelay);
        panPowerBtnSetting=(LinearLayout)findViewById(R.id.panPowerBtnSetting);
        chkEnablePowerBtn=(SwitchCompat)findViewById(R.id.chkEnablePowerBtn);

        chkEnableUnlock=(SwitchCompat)findViewById(R.id.chkEnableUnlock);
        chkEnableDisplayOn=(SwitchCompat)findViewById(R.id.chkEnableDisplayOn);
        chkEnableDisplayOff=(SwitchCompat)findViewById(R.id.chkEnableDisplayOff);

        spinPowerBtnPeriod=(AppCompatSpinner)findViewById(R.id.spinPowerBtnPeriod);

        chkPowerBtnShamsi=(AppCompatCheckBox) findViewById(R.id.chkPowerBtnShamsi);
        chkPowerBtnTime=(AppCompatCheckBox) findViewById(R.id.chkPowerBtnTime);
        chkPowerBtnGhamari=(AppCompatCheckBox) findViewById(R.id.chkPowerBtnGhamari);
        chkPowerBtnMiladi=(AppCompatCheckBox) findViewById(R.id.chkPowerBtnMiladi);
        chkPowerBtnZekr=(AppCompatCheckBox) findViewById(R.id.chkPowerBtnZekr);

        txtThreshold=(TextView)findViewById(R.id.txtThreshold);


        btnReset=(Button)findViewById(R.id.btnResetSettings);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaySettingPowerBtnActivity.chkEnableDisplayOn.setChecked(true);
                DaySettingPowerBtnActivity.chkEnableDisplayOff.setChecked(false);
                DaySettingPowerBtnActivity.chkEnablePowerBtn.setChecked(false);
                DaySettingPowerBtnActivity.chkEnableUnlock.setChecked(false);
                // The bar stores value minus offset, so setting 3 - offset makes the listener map
                // it back to a delay of 3; the listener only runs when the progress actually
                // moves.
                sbDelay.setProgress(3-G.offsetPowerBtnDelay);
                // The period is not written here directly; it reaches G and the preferences
                // through the spinner's selection listener.
                DaySettingPowerBtnActivity.spinPowerBtnPeriod.setSelection(1);


                // The switch setChecked calls above already fire their listeners, which write the
                // same values, and assigning them here as well keeps G and the stored keys at the
                // defaults even for a switch whose state did not change.
                G.isDisplayOff=false;
                G.isDisplayOn=true;
                G.isPowerBtnEnable=false;
                G.isUnlockEnable=false;
                // The delay is set directly because the seek bar callback does not run when the
                // bar was already at the default position.
                G.valPowerBtnDelay=3;

                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isDisplayOff", G.isDisplayOff);
                editor.putBoolean("isDisplayOn", G.isDisplayOn);
                editor.putBoolean("isPowerBtnEnable", G.isPowerBtnEnable);
                editor.putBoolean("isUnlockEnable", G.isUnlockEnable);
                editor.putInt("valPowerBtnDelay", G.valPowerBtnDelay);
                editor.apply();


            }
        });

        //-----------Spinner period
        mySpinnerAdapter spinAdapter=new mySpinnerAdapter(getApplicationContext(),getResources().getStringArray(R.array.POWER_PERIOD));
        spinPowerBtnPeriod.setAdapter(spinAdapter);
        // The saved index is selected before the listener exists, but the spinner still delivers
        // one onItemSelected when it is first laid out.
        spinPowerBtnPeriod.setSelection(G.valPowerBtnPeriod);
        spinPowerBtnPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkSpinPowerBtnPeriodCount++;
                //ignore the selection event fired while the spinner is set up
                if (checkSpinPowerBtnPeriodCount>1) {
                    G.valPowerBtnPeriod = position;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //----power btn
        chkEnablePowerBtn.setChecked(G.isPowerBtnEnable);
       // The option panel is only shown while the power-button feature is on, both at start and on
       // every later toggle.
       if (G.isPowerBtnEnable) {
            panPowerBtnSetting.setVisibility(View.VISIBLE);
        } else {
            panPowerBtnSetting.setVisibility(View.GONE);
        }
        chkEnablePowerBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    panPowerBtnSetting.setVisibility(View.VISIBLE);
                } else {
                    panPowerBtnSetting.setVisibility(View.GONE);
                }
                //disable on & off if powerbtn enabled
                if (isChecked) {
                    // These calls fire the display switches' own listeners, which set
                    // G.isDisplayOn and G.isDisplayOff to false and apply the change to the
                    // preferences.
                    chkEnableDisplayOn.setChecked(false);
                    chkEnableDisplayOff.setChecked(false);
                    G.isDisplayOn = G.isDisplayOff = false;
                    SharedPreferences.Editor editor = Alarmio.preferences.edit();
                    editor.putBoolean("isDisplayOn", G.isDisplayOn);
                    editor.putBoolean("isDisplayOff", G.isDisplayOff);
                }
                // The power-button flag is written after any display switches have been cleared,
                // and on both on and off.
                G.isPowerBtnEnable=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isPowerBtnEnable", G.isPowerBtnEnable);
                editor.apply();
            }
        });

        //-----------Seekbar
        sbDelay.setProgress(G.valPowerBtnDelay-G.offsetPowerBtnDelay);
        txtThreshold.setText(G.valPowerBtnDelay+""); ;
        sbDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The mapping is reversed here: with an offset of 1, progress 5 gives a delay of
                // 6. Every move of the bar, including moves made in code, saves through
                // setShakeValue.
                G.valPowerBtnDelay = progress+G.offsetPowerBtnDelay;
                txtThreshold.setText(G.valPowerBtnDelay+"");
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //----power btn options --------
        chkPowerBtnZekr.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnZekr", G.chkPowerBtnZekr));
        chkPowerBtnZekr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnZekr=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("chkPowerBtnZekr", G.chkPowerBtnZekr);
                editor.apply();

            }
        });
        chkPowerBtnTime.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnTime", G.chkPowerBtnTime));
        chkPowerBtnTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnTime=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("chkPowerBtnTime", G.chkPowerBtnTime);
                editor.apply();

            }
        });
        chkPowerBtnShamsi.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnShamsi", G.chkPowerBtnShamsi));
        chkPowerBtnShamsi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnShamsi=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("chkPowerBtnShamsi", G.chkPowerBtnShamsi);
                editor.apply();

            }
        });

        chkPowerBtnGhamari.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnGhamari", G.chkPowerBtnGhamari));
        chkPowerBtnGhamari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnGhamari=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("chkPowerBtnGhamari", G.chkPowerBtnGhamari);
                editor.apply();

            }
        });

        chkPowerBtnMiladi.setChecked(Alarmio.preferences.getBoolean("chkPowerBtnMiladi", G.chkPowerBtnMiladi));
        chkPowerBtnMiladi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnMiladi=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("chkPowerBtnMiladi", G.chkPowerBtnMiladi);
                editor.apply();

            }
        });

        //------on & off
        chkEnableUnlock.setChecked(Alarmio.preferences.getBoolean("isUnlockEnable", G.isUnlockEnable));
        chkEnableUnlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isUnlockEnable=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isUnlockEnable", G.isUnlockEnable);
                editor.apply();

            }
        });
        chkEnableDisplayOn.setChecked(Alarmio.preferences.getBoolean("isDisplayOn", G.isDisplayOn));
        chkEnableDisplayOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isDisplayOn=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isDisplayOn", G.isDisplayOn);
                editor.apply();

            }
        });
        chkEnableDisplayOff.setChecked(Alarmio.preferences.getBoolean("isDisplayOff", G.isDisplayOff));
        chkEnableDisplayOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isDisplayOff=isChecked;
                SharedPreferences.Editor editor = Alarmio.preferences.edit();
                editor.putBoolean("isDisplayOff", G.isDisplayOff);
                editor.apply();

            }
        });

        // Saves the current delay and period once at start, so both keys exist even if the user
        // changes nothing.
        setShakeValue();

        ImageView imgBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the left-to-right transition instead of the default one when leaving
                // through the toolbar back icon.
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);//Animation from left to right
            }
        });
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات روشن شدن صفحه (دکمه پاور)");
    }


    /**
     * Writes both the delay and the period on every call, whichever of the two changed, using the
     * values already placed in G by the callers.
     */
    public void setShakeValue(){

        SharedPreferences.Editor editor = Alarmio.preferences.edit();
        editor.putInt("valPowerBtnDelay", G.valPowerBtnDelay);
        editor.putInt("valPowerBtnPeriod", G.valPowerBtnPeriod);
        editor.apply();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Gives the back key the same left-to-right exit animation as the toolbar icon.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);//Animation from left to right
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only clear the shared view fields if they still belong to this instance.
        if (panPowerBtnSetting == findViewById(R.id.panPowerBtnSetting)) {
            // Dropping the references stops the static fields from keeping a destroyed screen's
            // views alive.
            spinPowerBtnPeriod = null;
            chkEnableUnlock = null;
            chkEnableDisplayOn = null;
            chkEnableDisplayOff = null;
            chkEnablePowerBtn = null;
            panPowerBtnSetting = null;
            chkPowerBtnZekr = null;
            chkPowerBtnMiladi = null;
            chkPowerBtnShamsi = null;
            chkPowerBtnGhamari = null;
            chkPowerBtnTime = null;
        }
        super.onDestroy();
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors act on every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
