/*
 * Edits the counter preferences kept in Alarmio.prefs: the mokaber volume and on/off switch, the
 * auto-silent switch, and the sensor and count type spinners. onCreate restores each control from
 * the preferences before attaching its listener. It then calls updateMokaberVisibility, which
 * hides the mokaber panel while auto silent is on or the count type is 1. A result for request 700
 * brings the silent switch back in line with whether the ringer mode may be changed. The two
 * spinners are held in static fields rather than per instance.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import adapter.ClickDispatcher;
import app.view.SeekBarChangeListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.spinner.SpinnerAdapter;

import teldavex.NDSpinner;

public class RekatSettingActivity extends FontScaleBaseActivity
{	  
    public static NDSpinner countTypeSpinner;
    public static NDSpinner sensorTypeSpinner;
    public SwitchCompat     chkMokaberEnable;
	public SwitchCompat     chkSilentEnable;
	public AppCompatSeekBar seekVolume;
	public int              spinnerIndex =   0;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rekat_setting);
		
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);		

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
		seekVolume = findViewById(R.id.seekVol);
		// The saved volume defaults to three quarters of the music stream maximum, using integer
		// division: a maximum of 15 gives 11.
		seekVolume.setProgress(Alarmio.prefs.getInt("VOL_LEVEL_MOKABER", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4));
		// The bar spans 0 to the music stream maximum, the same scale that RekatShomarActivity
		// passes to setStreamVolume for this key.
		seekVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 0);
		seekVolume.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 11));
        chkMokaberEnable    =  findViewById(R.id.chkMokaberEnable);

		// The volume bar can only be used while the mokaber setting is on; both read the same key
		// with the same default, so they start out in step.
		seekVolume.setEnabled(Alarmio.prefs.getBoolean("REKAT_MOKABER",  true));
        chkMokaberEnable.setChecked(Alarmio.prefs.getBoolean("REKAT_MOKABER",  true));
        chkMokaberEnable.setOnCheckedChangeListener(new RekatSettingCheckListener(this, 0));
        
        chkSilentEnable    =  findViewById(R.id.chkSilentEnable);
        chkSilentEnable.setChecked(Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false));
        chkSilentEnable.setOnCheckedChangeListener(new RekatSettingCheckListener(this, 1));
        
        
        // sensor type
        sensorTypeSpinner = findViewById(R.id.spinRekatSensorType);
        SpinnerAdapter sensorTypeAdapter = new SpinnerAdapter(this, getResources().getStringArray(R.array.REKAT_SENSOR_TYPE));
        sensorTypeSpinner.setAdapter(sensorTypeAdapter);
        // The saved position is applied before the listener is attached, so this setSelection call
        // runs with no listener set.
        sensorTypeSpinner.setSelection(Alarmio.prefs.getInt("REKAT_SENSOR_TYPE", 0));
        sensorTypeSpinner.setOnItemSelectedListener(new RekatSettingItemSelectedListener(this, 0));
                
        
        // counter type
        countTypeSpinner = findViewById(R.id.spinRekatCountType);
        SpinnerAdapter countTypeAdapter = new SpinnerAdapter(this, getResources().getStringArray(R.array.REKAT_COUNT_TYPE));
        countTypeSpinner.setAdapter(countTypeAdapter);
        countTypeSpinner.setSelection(Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0));
        countTypeSpinner.setOnItemSelectedListener(new RekatSettingItemSelectedListener(this, 1));
        		
        // hide mokaber panel for auto DND or the second count type
        updateMokaberVisibility();
        
        // setup toolbar
        ImageView img = (ImageView)findViewById(R.id.imgToolbarBack);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new ClickDispatcher(this, 22));	
	    TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
	    txtToolbarTitle.setText("تنظیمات رکعت شمار");				
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// If the ringer mode still cannot be changed, the silent switch is unchecked so the screen
		// does not show auto silent as on without that access.
		if (requestCode == 700 
			&& ! NotificationHelper.canChangeRingerMode()
		) {
			chkSilentEnable.setChecked(false);
		} else if (requestCode == 700 && chkSilentEnable.isChecked()) {
			Alarmio.prefs.edit().putBoolean("REKAT_AUTO_SILENT", true).apply();
			updateMokaberVisibility();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onStop() 
	{     

	    super.onStop();
	}
	
	@Override
    public void onBackPressed() {
	    super.onBackPressed();
	    finish();
		// The left-to-right animation is applied after finish so the screen leaves with that
		// transition.
		overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

	/**
	 * Hides the mokaber panel and turns the mokaber switch off when auto silent is on or count type
	 * is 1. It runs after the check listeners are attached, so unchecking here goes through
	 * RekatSettingCheckListener like a user change.
	 */
	public final void updateMokaberVisibility() {
	    if (
			Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false) 
			|| Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0) == 1
		) {
	    	SharedPreferences.Editor editor = Alarmio.prefs.edit();
	        // Count type 1 is one of the cases where RekatShomarActivity also hides its mokaber
	        // toggle; that screen hides it for any nonzero count type.
	        findViewById(R.id.panMokaber).setVisibility(View.GONE);
	        chkMokaberEnable.setChecked(false);
	        editor.putBoolean("REKAT_MOKABER", false);
	    }else 
	    	findViewById(R.id.panMokaber).setVisibility(View.VISIBLE);	
	}

	@Override
	public void onDestroy() {
		// The static spinners are dropped only if they still belong to this instance.
		if (countTypeSpinner == findViewById(R.id.spinRekatCountType)) countTypeSpinner = null;
		if (sensorTypeSpinner == findViewById(R.id.spinRekatSensorType)) sensorTypeSpinner = null;
		super.onDestroy();
	}
}
