/*
 * Displays and saves the power-button settings: the master switch, unlock, display-on and
 * display-off switches, four option checkboxes, a delay seek bar and a period spinner. onCreate
 * loads each control from G's static fields or G.preferences before attaching its listener, so the
 * initial load does not write anything back. After that, each user change updates the matching G
 * field and commits it to G.preferences at once. The controls are also published through static
 * fields, which onDestroy clears only when they still belong to this instance.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import teldavex.myFontUtils;
import teldavex.mySpinnerAdapter;

public class ActivitySettingPowerBtn extends AppCompatActivity {

	/**
	 * Counts onItemSelected calls so the period listener can ignore the first one, which arrives
	 * while the spinner is being set up.
	 */
	int checkSpinPowerBtnPeriodCount=0;
	AppCompatSeekBar sbDelay;
	TextView txtThreshold;
	Button btnReset;
	//------------------------------------------
	public static LinearLayout panPowerBtnSetting;
	/**
	 * These statics give other code access to this activity's live controls; they are null after
	 * onDestroy when this instance still owns them.
	 */
	public static SwitchCompat chkEnablePowerBtn;
	public static SwitchCompat chkEnableDisplayOn;
	public static SwitchCompat chkEnableDisplayOff;
	public static AppCompatCheckBox chkPowerBtnZekr;
	public static AppCompatCheckBox chkPowerBtnShamsi;
	public static AppCompatCheckBox chkPowerBtnGhamari;
	public static AppCompatCheckBox chkPowerBtnMiladi;
	public static AppCompatSpinner spinPowerBtnPeriod;
	public static SwitchCompat chkEnableUnlock;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_power_btn);
        // Applies the app font to the whole content view; this must follow setContentView because
        // it works on the inflated views.
        myFontUtils.overrideFonts(findViewById(android.R.id.content));
        //-----------------------------------------
        sbDelay =  (AppCompatSeekBar)findViewById(R.id.sbDelay);
        panPowerBtnSetting=(LinearLayout)findViewById(R.id.panPowerBtnSetting);
        chkEnablePowerBtn =  (SwitchCompat)findViewById(R.id.chkEnablePowerBtn);
        chkEnableUnlock =  (SwitchCompat)findViewById(R.id.chkEnableUnlock);
        chkEnableDisplayOn=  (SwitchCompat)findViewById(R.id.chkEnableDisplayOn);
        chkEnableDisplayOff=  (SwitchCompat)findViewById(R.id.chkEnableDisplayOff);
        spinPowerBtnPeriod=(AppCompatSpinner)findViewById(R.id.spinPowerBtnPeriod);
        chkPowerBtnShamsi=(AppCompatCheckBox)findViewById(R.id.chkPowerBtnShamsi);
        chkPowerBtnGhamari=(AppCompatCheckBox)findViewById(R.id.chkPowerBtnGhamari);
        chkPowerBtnMiladi=(AppCompatCheckBox)findViewById(R.id.chkPowerBtnMiladi);
        chkPowerBtnZekr=(AppCompatCheckBox)findViewById(R.id.chkPowerBtnZekr);
        //-----------------------------------------
        txtThreshold = (TextView)findViewById(R.id.txtThreshold);
        btnReset = (Button)findViewById(R.id.btnResetSettings);
        // Reset restores defaults: display-on enabled; display-off, power button and unlock
        // disabled; delay 3; period index 1. Each setChecked that changes state also runs that
        // switch's own listener, which saves the same value.
        btnReset.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                chkEnableDisplayOn.setChecked(true);
                chkEnableDisplayOff.setChecked(false);
                chkEnablePowerBtn.setChecked(false);
                chkEnableUnlock.setChecked(false);
                // Progress stores the delay minus the offset. If the offset were 1, a delay of 3
                // gives progress 2, and onProgressChanged turns it back into 3 and saves it. If
                // the bar is already at that position, the listener does not fire.
                sbDelay.setProgress(3-G.offsetPowerBtnDelay);
                // The period is saved through the spinner listener, which runs once the setup
                // selection has already been counted. If index 1 is already selected, no selection
                // event fires.
                spinPowerBtnPeriod.setSelection(1);
                //-------------------------------------------------
                G.isDisplayOff=false;
                G.isDisplayOn=true;
                G.isPowerBtnEnable=false;
                G.isUnlockEnable=false;
                G.valPowerBtnDelay=3;
                //-------------------------------------------------
                SharedPreferences.Editor editor = G.preferences.edit();
                // These writes repeat what the listeners store, so the defaults are committed
                // together even when a control's state did not change.
                editor.putBoolean("isDisplayOff", G.isDisplayOff);
                editor.putBoolean("isDisplayOn", G.isDisplayOn);
                editor.putBoolean("isPowerBtnEnable", G.isPowerBtnEnable);
                editor.putBoolean("isUnlockEnable", G.isUnlockEnable);
                editor.putInt("valPowerBtnDelay", G.valPowerBtnDelay);
                editor.commit();
            }
        });
        //-----------------------------------------
        mySpinnerAdapter spinnerAdapter=new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.POWER_PERIOD));
		spinPowerBtnPeriod.setAdapter(spinnerAdapter);
		// This setup selection produces the first onItemSelected call, which the counter skips so
		// the stored period is not rewritten.
		spinPowerBtnPeriod.setSelection(G.valPowerBtnPeriod);
		spinPowerBtnPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// skip the selection fired while the spinner is being set up
				checkSpinPowerBtnPeriodCount++;
				// The first callback makes the count 1 and is ignored; the count is 2 at the first
				// user choice, so that position becomes G.valPowerBtnPeriod and is saved with the
				// delay.
				if (checkSpinPowerBtnPeriodCount>1){
					G.valPowerBtnPeriod=position;
					setShakeValue();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        //-----------------------------------------
        chkEnablePowerBtn.setChecked(G.isPowerBtnEnable);
        // The detailed panel is visible only while the power button is enabled. The listener is
        // attached after setChecked, so restoring the state here does not trigger a save.
        if (G.isPowerBtnEnable) panPowerBtnSetting.setVisibility(View.VISIBLE);
        else  panPowerBtnSetting.setVisibility(View.GONE);
        chkEnablePowerBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The panel follows the new state first; the edition checks below may hide it
                // again.
                if (isChecked) panPowerBtnSetting.setVisibility(View.VISIBLE);
                else panPowerBtnSetting.setVisibility(View.GONE);
                // the power button option is not available outside the gold edition
                if (!G.isGoldEdition&&isChecked) {
                    // Unchecking here runs this listener again with false, which saves false; the
                    // outer call then continues with isChecked forced to false and saves false
                    // again.
                    chkEnablePowerBtn.setChecked(false);
                    panPowerBtnSetting.setVisibility(View.GONE);
                    isChecked=false;
                }
                // in the gold edition the power button turns off the display on/off options
                if (G.isGoldEdition&&isChecked) {
                    // Clearing these switches runs their listeners, which commit false for any
                    // option that was checked.
                    chkEnableDisplayOn.setChecked(false);
                    chkEnableDisplayOff.setChecked(false);
                    G.isDisplayOn=false;
                    G.isDisplayOff=false;
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putBoolean("isDisplayOn", G.isDisplayOn);
                    editor.putBoolean("isDisplayOff", G.isDisplayOff);
                }
                //--------------------------------
                G.isPowerBtnEnable=isChecked;
                // This runs on every path, so the saved flag matches the switch after any revert.
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("isPowerBtnEnable", isChecked);
                editor.commit();
            }
        });
        //-----------------------------------------
        sbDelay.setProgress(G.valPowerBtnDelay-G.offsetPowerBtnDelay);
		// The label shows the real delay value, not the seek bar's offset-based progress.
		txtThreshold.setText("" + G.valPowerBtnDelay);
		sbDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
				// The real delay is the offset plus progress: with offset 1, progress 0 gives a
				// delay of 1. This fires for user drags and for programmatic setProgress calls,
				// and each change is saved immediately.
				G.valPowerBtnDelay = G.offsetPowerBtnDelay+val;
				txtThreshold.setText(""+G.valPowerBtnDelay);
				setShakeValue();
			}
		});
        //-----------------------------------------
        chkPowerBtnZekr.setChecked(G.preferences.getBoolean("chkPowerBtnZekr", G.chkPowerBtnZekr));
        // The four option checkboxes read their key from preferences and fall back to the matching
        // G field. Each listener keeps the G field and the stored key equal.
        chkPowerBtnZekr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnZekr=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("chkPowerBtnZekr", isChecked);
                editor.commit();
            }
        });
        //-----------------------------------------
        chkPowerBtnShamsi.setChecked(G.preferences.getBoolean("chkPowerBtnShamsi", G.chkPowerBtnShamsi));
        chkPowerBtnShamsi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnShamsi=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("chkPowerBtnShamsi", isChecked);
                editor.commit();
            }
        });
        //-----------------------------------------
        chkPowerBtnGhamari.setChecked(G.preferences.getBoolean("chkPowerBtnGhamari", G.chkPowerBtnGhamari));
        chkPowerBtnGhamari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnGhamari=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("chkPowerBtnGhamari", isChecked);
                editor.commit();
            }
        });
        //-----------------------------------------
        chkPowerBtnMiladi.setChecked(G.preferences.getBoolean("chkPowerBtnMiladi", G.chkPowerBtnMiladi));
        chkPowerBtnMiladi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.chkPowerBtnMiladi=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("chkPowerBtnMiladi", isChecked);
                editor.commit();
            }
        });
        //-----------------
        chkEnableUnlock.setChecked(G.preferences.getBoolean("isUnlockEnable", G.isUnlockEnable));
        // These three switches follow the same pattern: the stored value wins, the G field is the
        // default, and each change updates both.
        chkEnableUnlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isUnlockEnable=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
	            editor.putBoolean("isUnlockEnable", isChecked);
	            editor.commit();
            }
        });
        //-----------------
        chkEnableDisplayOn.setChecked(G.preferences.getBoolean("isDisplayOn", G.isDisplayOn));
        chkEnableDisplayOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isDisplayOn=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
	            editor.putBoolean("isDisplayOn", isChecked);
	            editor.commit();
            }
        });
        //-----------------
        chkEnableDisplayOff.setChecked(G.preferences.getBoolean("isDisplayOff", G.isDisplayOff));
        chkEnableDisplayOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isDisplayOff=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
	            editor.putBoolean("isDisplayOff", isChecked);
	            editor.commit();
            }
        });
        //-----------------------------------------
        setShakeValue();
        //-----------------------------------------
        ImageView imgToolbarBack= (ImageView)findViewById(R.id.imgToolbarBack);
        // The toolbar back arrow closes the activity with the same left-to-right animation as the
        // system back button.
        imgToolbarBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        TextView txtToolbarTitle=(TextView)findViewById(R.id.txtToolbarTitle);
        // Sets a fixed title string instead of using a string resource.
        txtToolbarTitle.setText("تنظیمات روشن شدن صفحه (دکمه پاور)");
    }
    //=================================================================
	public void setShakeValue() {
        // Delay and period are always written as a pair, so a change to either one stores both
        // current values. The onCreate call at the end of setup also saves the loaded values once.
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("valPowerBtnDelay", G.valPowerBtnDelay);
        editor.putInt("valPowerBtnPeriod", G.valPowerBtnPeriod);
        editor.commit();
	}
	//===================================================================
    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; the override exists to apply the exit
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }
    //=================================================================
	@Override
	public void onStop() {
		// Only defers to the superclass; settings are already committed as each change happens.
		super.onStop();
	}
    //=================================================================
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The statics are shared by every instance. A newer instance may already have reassigned
		// them, so they are cleared only when the panel still matches this activity's view, which
		// leaves the other instance's controls in place.
		if (panPowerBtnSetting == findViewById(R.id.panPowerBtnSetting)) {
			panPowerBtnSetting = null;
			chkEnablePowerBtn = null;
			chkEnableDisplayOn = null;
			chkEnableDisplayOff = null;
			chkPowerBtnZekr = null;
			chkPowerBtnShamsi = null;
			chkPowerBtnGhamari = null;
			chkPowerBtnMiladi = null;
			spinPowerBtnPeriod = null;
			chkEnableUnlock = null;
		}
	}

}
