/*
 * Settings screen for one prayer-time alarm, chosen by the integer ALARM_INDEX extra. onCreate
 * binds every widget and loads its state from G.preferences, using keys that end in that index and
 * defaults from the index's rows of G.DEFAULT_ENABLES and G.DEFAULT_VALUES. It then attaches
 * listeners that commit each change right away and show or hide the panels that depend on it. The
 * azan sound is picked from five radio buttons: the first four map to bundled raw-resource URIs,
 * and the fifth opens the system ringtone picker, whose answer arrives in onActivityResult.
 * checkRadioButtos turns the stored URI back into a checked button, and the fifth option first
 * needs storage read permission, checked and requested by the last three methods.
 */
package mobi.teldavex.SayAzan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import teldavex.myFontUtils;
import teldavex.mySpinnerAdapter;
import teldavex.myToast;

/**
 * Suppresses the lint warning about passing concatenated literal text to setText, as done for the
 * labels and the picked ringtone name.
 */
@SuppressLint("SetTextI18n")
public class ActivitySettingOwghat extends AppCompatActivity {
	
	/**
	 * These widget fields are static, so each onCreate overwrites them with the views of the
	 * newest instance of this screen.
	 */
	public static AppCompatSpinner spinMajorStart;
	public static AppCompatSpinner spinMajorStep;
	
	public static AppCompatSpinner spinMinorStart;
	public static AppCompatSpinner spinMinorStep;
	
	/**
	 * Volume bars for the alarm sound and the azan sound; both use the offset-by-one storage
	 * scheme explained below.
	 */
	public AppCompatSeekBar seekVol;
	public AppCompatSeekBar seekAzanVol;

	public static SwitchCompat chkMajorAlarm;
	public static SwitchCompat chkMinorAlarm;
	public static SwitchCompat chkPlayAzan;
	public static SwitchCompat chkShowInNotif;
	/**
	 * rb0..rb4 are paired with the labels txtrb0..txtrb4; a click on either member of a pair
	 * reaches the same case in rbChange.
	 */
	public static RadioButton rb0;
	public static RadioButton rb1;
	public static RadioButton rb2;
	public static RadioButton rb3;
	public static RadioButton rb4;
	public static TextView txtrb0;
	public static TextView txtrb1;
	public static TextView txtrb2;
	public static TextView txtrb3;
	public static TextView txtrb4;

	/**
	 * Which prayer time is being edited; it is the suffix of every preference key and the row
	 * index into G.DEFAULT_ENABLES and G.DEFAULT_VALUES.
	 */
	int alarmIndex = 0;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_owghat);


		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing extra edits alarm 0.
		alarmIndex = extras.getInt("ALARM_INDEX");
		final ImageView imgPlaySample = findViewById(R.id.imgPlaySample);
		// Plays a sample by opening the alarm screen itself for the same index, so the user hears
		// the sound and volume that are currently stored.
		imgPlaySample.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myToast.showCustomToast("تست پخش اذان");

				Intent i = new Intent(ActivitySettingOwghat.this,
						ActivityAlarmScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("ALARM_INDEX", alarmIndex);
				startActivity(i);

			}
		});

		myFontUtils.overrideFonts(findViewById(android.R.id.content));

		TextView txtLabel = findViewById(R.id.txtPlayAzan);
		// Kept in a local because it fills both before-time labels and, at the end of onCreate,
		// the toolbar title.
		String prayTimeName = G.myDate
				.getPrayTimeName(alarmIndex);
		txtLabel.setText(G.myDate
				.getPrayTimePlayName(alarmIndex));
		TextView txtMajorAzan = findViewById(R.id.txtMajorAzan);
		TextView txtMinorAzan = findViewById(R.id.txtMinorAzan);
		txtMinorAzan.setText("قبل از " + prayTimeName);
		txtMajorAzan.setText("قبل از " + prayTimeName);
		chkPlayAzan = findViewById(R.id.chkPlayAzan);
		chkMajorAlarm = findViewById(R.id.chkMajorAlarm);
		chkMinorAlarm = findViewById(R.id.chkMinorAlarm);
		chkShowInNotif = findViewById(R.id.chkShowInNotif);
		
		rb0 = findViewById(R.id.rb0);
		rb1 = findViewById(R.id.rb1);
		rb2 = findViewById(R.id.rb2);
		rb3 = findViewById(R.id.rb3);
		rb4 = findViewById(R.id.rb4);
		txtrb0 = findViewById(R.id.txtrb0);
		txtrb1 = findViewById(R.id.txtrb1);
		txtrb2 = findViewById(R.id.txtrb2);
		txtrb3 = findViewById(R.id.txtrb3);
		txtrb4 = findViewById(R.id.txtrb4);

		// Must run after rb0..rb4 are assigned, because it calls setChecked on them.
		checkRadioButtos();

		// The buttons are kept mutually exclusive by hand: each case checks one button and
		// unchecks the other four explicitly.
		OnClickListener rbChange = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the switch, values 0..3 are written as a resource URI; 4 marks the storage
				// option, where the URI comes from the picker or nothing is written.
				int azanId = 0;
				switch (v.getId()) {

				case R.id.txtrb0:
				case R.id.rb0:
					rb0.setChecked(true);
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);

					azanId = 0;
					break;

				case R.id.txtrb1:
				case R.id.rb1:
					rb1.setChecked(true);
					rb0.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);

					azanId = 1;
					break;

				case R.id.txtrb2:
				case R.id.rb2:
					rb2.setChecked(true);
					rb1.setChecked(false);
					rb0.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					azanId = 2;
					break;

				case R.id.txtrb3:
				case R.id.rb3:
					rb2.setChecked(false);
					rb1.setChecked(false);
					rb0.setChecked(false);
					rb3.setChecked(true);
					rb4.setChecked(false);
					azanId = 3;
					break;

				case R.id.txtrb4:
				case R.id.rb4:
					// A file picked from storage cannot be played without read access, so the
					// selection changes only once that access is held; otherwise azanId is set to 4
					// so nothing is written here, and the stored choice is shown again.
					if (checkPermission()) {
						rb2.setChecked(false);
						rb1.setChecked(false);
						rb0.setChecked(false);
						rb3.setChecked(false);
						rb4.setChecked(true);
						azanId = 4;
						Intent intent = new Intent(
								RingtoneManager.ACTION_RINGTONE_PICKER);
						startActivityForResult(intent, 1);
					} else {
						azanId = 4;
						rb4.setChecked(false);
						checkRadioButtos();
						requestPermission();
					}

					break;
				}

				if (azanId < 4) {
					SharedPreferences.Editor editor = G.preferences.edit();
					editor.putString("AZAN_ID" + alarmIndex,
							"android.resource://" + getPackageName()
									+ "/raw/azan" + azanId);
					editor.commit();
				}

			}
		};

		// All ten views share one listener; the view id decides which option is chosen.
		rb0.setOnClickListener(rbChange);

		rb1.setOnClickListener(rbChange);

		rb2.setOnClickListener(rbChange);

		rb3.setOnClickListener(rbChange);

		rb4.setOnClickListener(rbChange);

		txtrb0.setOnClickListener(rbChange);

		txtrb1.setOnClickListener(rbChange);

		txtrb2.setOnClickListener(rbChange);

		txtrb3.setOnClickListener(rbChange);

		txtrb4.setOnClickListener(rbChange);

		spinMajorStart = findViewById(R.id.spinMajorStart);
		spinMajorStep = findViewById(R.id.spinMajorStep);

		spinMinorStart = findViewById(R.id.spinMinorStart);
		spinMinorStep = findViewById(R.id.spinMinorStep);

		// Defaults to true; the listeners below capture this value as read here, so a change made
		// elsewhere while this screen is open is not seen by them.
		boolean narator_azan = G.preferences.getBoolean("NARRATOR_AZAN", true);

		// The azan settings panel shows only for indexes 0, 2, 3, 5 and 6; the major panel below
		// needs the narrator flag and index 0, 2 or 5.
		findViewById(R.id.panAzanSetting)
				.setVisibility(
						(alarmIndex == 0 || alarmIndex == 2 || alarmIndex == 3 || alarmIndex == 5 || alarmIndex == 6) ? View.VISIBLE
								: View.GONE);

		findViewById(R.id.panMajor).setVisibility(
				narator_azan
						&& (alarmIndex == 0 || alarmIndex == 2 || alarmIndex == 5) ? View.VISIBLE
						: View.GONE);

		findViewById(R.id.panMinor).setVisibility(
				narator_azan ? View.VISIBLE : View.GONE);

		// Column 0 of G.DEFAULT_ENABLES is the play-azan default, 1 the major alarm, 2 the minor
		// alarm and 3 show-in-notification.
		chkPlayAzan.setChecked(G.preferences.getBoolean("PLAY_AZAN_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][0]));

		// These initial visibilities are read from the switch just set, and the listener is
		// attached only afterwards, so loading the state does not write it back.
		findViewById(R.id.panAzanSelect).setVisibility(
				chkPlayAzan.isChecked() ? View.VISIBLE : View.GONE);

		findViewById(R.id.txtDetail0).setVisibility(
				chkPlayAzan.isChecked() ? View.GONE : View.VISIBLE);

		imgPlaySample.setVisibility(
				chkPlayAzan.isChecked() ? View.VISIBLE : View.GONE);

		chkPlayAzan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton updatedView,
					boolean isChecked) {

				// commit writes synchronously, so the alarm code sees the new value as soon as
				// this returns.
				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putBoolean("PLAY_AZAN_" + alarmIndex, isChecked);
				editor.commit();

				imgPlaySample.setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				
				findViewById(R.id.panAzanSelect).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);

				findViewById(R.id.txtDetail0).setVisibility(
						isChecked ? View.GONE : View.VISIBLE);

			}
		});


        // The same order as for chkPlayAzan: read, set the panels, check the switch, and only then
        // attach the listener.
        boolean major = G.preferences.getBoolean("MAJOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][1]);
		findViewById(R.id.panReminderMajor2).setVisibility(
                major ? View.VISIBLE : View.GONE);

		findViewById(R.id.panReminderMajor).setVisibility(
                major ? View.VISIBLE : View.GONE);

		chkMajorAlarm.setChecked(major);

		chkMajorAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton updatedView,
										 boolean isChecked) {

				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putBoolean("MAJOR_ALARM_" + alarmIndex, isChecked);
				editor.commit();

				findViewById(R.id.panReminderMajor2).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				
				findViewById(R.id.panReminderMajor).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);

				// Re-read from preferences after the commit above, so the new value counts. The
				// narrator panel shows only when the narrator flag and AUTO_VOL (default true) are
				// on and at least one of the major or minor alarms is on.
				findViewById(R.id.panNarrator).setVisibility(
						narator_azan && G.preferences.getBoolean("AUTO_VOL", true)
								&& (G.preferences.getBoolean("MAJOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][1])
								|| G.preferences.getBoolean("MINOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][2])) ? View.VISIBLE
								: View.GONE);
			}
		});

        boolean minor = G.preferences.getBoolean("MINOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][2]);
        chkMinorAlarm.setChecked(minor);

		findViewById(R.id.panReminderMinor).setVisibility(
                minor ? View.VISIBLE : View.GONE);

		findViewById(R.id.panReminderMinor2).setVisibility(
                minor ? View.VISIBLE : View.GONE);

		
		chkMinorAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton updatedView,
										 boolean isChecked) {

				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putBoolean("MINOR_ALARM_" + alarmIndex, isChecked);
				editor.commit();

				findViewById(R.id.panReminderMinor).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);

				findViewById(R.id.panReminderMinor2).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);

				// The same condition as in the major listener and at the end of the setup; all
				// three copies must stay in sync.
				findViewById(R.id.panNarrator).setVisibility(
						narator_azan && G.preferences.getBoolean("AUTO_VOL", true)
								&& (G.preferences.getBoolean("MAJOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][1])
								|| G.preferences.getBoolean("MINOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][2]) ) ? View.VISIBLE
								: View.GONE);
			}
		});
		// Each spinner stores the selected position, not the item text; choosing the third entry
		// stores 2, and setSelection restores it by position. Changing the order of a string array
		// therefore changes what stored values mean.
		mySpinnerAdapter spinnerAdapter = new mySpinnerAdapter(
				getApplicationContext(),
				getResources().getStringArray(R.array.MAJOR_BEGIN));
		spinMajorStart.setAdapter(spinnerAdapter);
		// G.DEFAULT_VALUES columns 0..3 hold the default positions for major begin, major period,
		// minor begin and minor period; column 4 is the default azan number.
		spinMajorStart.setSelection(G.preferences.getInt("MAJOR_BEGIN_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][0]));

		spinMajorStart.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0,
					final View arg1, final int arg2, final long arg3) {

				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putInt("MAJOR_BEGIN_" + alarmIndex, arg2);
				editor.commit();

			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		mySpinnerAdapter spinnerAdapter2 = new mySpinnerAdapter(
				getApplicationContext(),
				getResources().getStringArray(R.array.MAJOR_PERIOD));
		spinMajorStep.setAdapter(spinnerAdapter2);
		spinMajorStep.setSelection(G.preferences.getInt("MAJOR_PERIOD_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][1]));

		spinMajorStep.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0,
					final View arg1, final int arg2, final long arg3) {

				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putInt("MAJOR_PERIOD_" + alarmIndex, arg2);
				editor.commit();

			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});


		mySpinnerAdapter spinnerAdapter3 = new mySpinnerAdapter(
				getApplicationContext(),
				getResources().getStringArray(R.array.MINOR_BEGIN));
		spinMinorStart.setAdapter(spinnerAdapter3);
		spinMinorStart.setSelection(G.preferences.getInt("MINOR_BEGIN_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][2]));

		spinMinorStart.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0,
					final View arg1, final int arg2, final long arg3) {

				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putInt("MINOR_BEGIN_" + alarmIndex, arg2);
				editor.commit();
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});
		mySpinnerAdapter spinnerAdapter4 = new mySpinnerAdapter(
				getApplicationContext(),
				getResources().getStringArray(R.array.MINOR_PERIOD));
		spinMinorStep.setAdapter(spinnerAdapter4);
		spinMinorStep.setSelection(G.preferences.getInt("MINOR_PERIOD_" + alarmIndex, G.DEFAULT_VALUES[alarmIndex][3]));

		spinMinorStep.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0,
					final View arg1, final int arg2, final long arg3) {

				SharedPreferences.Editor editor = G.preferences.edit();
				editor.putInt("MINOR_PERIOD_" + alarmIndex, arg2);
				editor.commit();
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});
		// Initial narrator panel state, using the same rule as the two alarm listeners.
		findViewById(R.id.panNarrator).setVisibility(
				narator_azan && G.preferences.getBoolean("AUTO_VOL", true)
						&& ( G.preferences.getBoolean("MAJOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][1])
								|| G.preferences.getBoolean("MINOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][2])) ? View.VISIBLE
						: View.GONE);
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		audio.getStreamVolume(AudioManager.STREAM_MUSIC);

		seekVol = findViewById(R.id.seekVol);
		// The bar's range follows the device's maximum music-stream volume, so stored levels scale
		// to that device.
		seekVol.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1);
		// The seek bar runs from 0 to max-1, but the listener below stores progress + 1. For
		// example, with a max stream volume of 15 the bar spans 0..14, and dragging to 7 stores 8.
		// The stored value is read back here with 1 subtracted.
		seekVol.setProgress(G.preferences.getInt("VOLOUM_LEVEL_" + alarmIndex, seekVol.getMax() / 2 + 1) - 1);
		
		seekVol.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				SharedPreferences.Editor editor = G.preferences.edit();
				// Storing progress + 1 keeps the saved level between 1 and the stream maximum,
				// never 0.
				editor.putInt("VOLOUM_LEVEL_" + alarmIndex, progress + 1);
				editor.commit();

			}
		});

		// The azan bar uses the same scheme under AZAN_VOLOUM_LEVEL_. With a stream maximum of 15,
		// getMax() is 14, the default stored level is 14 / 2 + 1 = 8, and the bar starts at 7.
		AudioManager audio_azan = (AudioManager) getSystemService(AUDIO_SERVICE);

		audio_azan.getStreamVolume(AudioManager.STREAM_MUSIC);

		seekAzanVol = findViewById(R.id.seekAzanVol);
		seekAzanVol.setMax(audio_azan
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1);
		seekAzanVol.setProgress(G.preferences.getInt(
                "AZAN_VOLOUM_LEVEL_" + alarmIndex, seekAzanVol.getMax() / 2 + 1) - 1);

		seekAzanVol
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						SharedPreferences.Editor editor = G.preferences.edit();
						editor.putInt("AZAN_VOLOUM_LEVEL_" + alarmIndex, progress + 1);
						editor.commit();
					}
				});


		// Indexes 0, 2 and 5 are treated as main azans; for them the notification switch is hidden
		// and also forced on by the listener below.
		final boolean isMainAzan = alarmIndex == 0 || alarmIndex == 2|| alarmIndex == 5;
		findViewById(R.id.panShowInNotif).setVisibility(isMainAzan ? View.GONE : View.VISIBLE);

		chkShowInNotif.setChecked(G.preferences.getBoolean("SHOW_IN_NOTIF_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][3]));

		chkShowInNotif.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton updatedView,
										 boolean isChecked) {

				// For a main azan an uncheck is undone: setChecked(true) fires this listener again
				// with isChecked true, which takes the else branch and commits true.
				if(!isChecked && isMainAzan ) {
					chkShowInNotif.setChecked(true);
					myToast.showCustomToast("امکان عدم نمایش وقت شرعی در اعلانهای متنی برای اذان صبح، ظهر و مغرب وجود ندارد");
				} else {
					SharedPreferences.Editor editor = G.preferences.edit();
					editor.putBoolean("SHOW_IN_NOTIF_" + alarmIndex, isChecked);
					editor.commit();
					// Passes the global SHOW_NOTI_STAT flag (default true) to AlarmService.setNoti
					// after the per-alarm flag has been committed.
					AlarmService.setNoti(ActivitySettingOwghat.this, G.preferences.getBoolean("SHOW_NOTI_STAT", true), "onRecive");
				}
			}
		});



		// The toolbar back arrow closes the screen with the same left-to-right transition as
		// onBackPressed.
		ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
		imgToolbarBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.anim_ltr_in,
						R.anim.anim_ltr_out);
			}
		});
		TextView txtToolbatTitle = findViewById(R.id.txtToolbarTitle);
		txtToolbatTitle.setText(prayTimeName);

	}

	/**
	 * Request code 1 is the ringtone picker started from the fifth option. A non-empty picked URI
	 * is stored whole under the AZAN_ID key, and its title is shown in the fifth label; a cancel
	 * or empty URI unchecks rb4 and restores the stored choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				Uri alarmTone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (alarmTone != null && !alarmTone.toString().equals("")) {
					SharedPreferences.Editor editor = G.preferences.edit();
					editor.putString("AZAN_ID" + alarmIndex,
							alarmTone.toString());
					editor.commit();
					// The stored value is a picker URI rather than a raw/azan URI, so
					// checkRadioButtos later maps it to rb4.
					Ringtone ringtone = RingtoneManager.getRingtone(this, alarmTone);
					String selectedName = ringtone.getTitle(this);

					txtrb4.setText("سایر اذانها (انتخاب از حافظه داخلی) ("+selectedName+")");

				} else {
					rb4.setChecked(false);
					checkRadioButtos();
				}
			}
			 else {
					rb4.setChecked(false);
				checkRadioButtos();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the stored sound URI, defaulting to the raw resource named by column 4 of
	 * DEFAULT_VALUES, and strips the raw-resource prefix. What is left, "0" to "3", checks that
	 * button; anything else checks rb4. Example: a picked content URI has no such prefix, stays
	 * unchanged and selects rb4. Only one button is set to checked and none are cleared, so
	 * callers uncheck first where needed.
	 */
	private void checkRadioButtos() {
		String azanId = G.preferences.getString("AZAN_ID"
                + alarmIndex, "android.resource://" + getPackageName()
                + "/raw/azan" + G.DEFAULT_VALUES[alarmIndex][4]);

		azanId = azanId.replace("android.resource://"
				+ getPackageName() + "/raw/azan", "");

		if (azanId.equals("0")) {
			rb0.setChecked(true);
		} else if (azanId.equals("1")) {
			rb1.setChecked(true);
		} else if (azanId.equals("2")) {
			rb2.setChecked(true);
		} else if (azanId.equals("3")) {
			rb3.setChecked(true);
		} else {
			rb4.setChecked(true);

		}
	}

	/**
	 * Closes the screen and then applies the left-to-right slide transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Asks for storage read access; the answer arrives in onRequestPermissionsResult with
	 * RequestPermissionCode.
	 */
	private void requestPermission() {

		ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE }, RequestPermissionCode);
	}

	public static final int RequestPermissionCode = 1;

	/**
	 * Only shows a toast: nothing is selected here, so after a grant the user must tap the fifth
	 * option again to reach the picker.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean StoragePermission = false;

		switch (requestCode) {
			case RequestPermissionCode:

				// An empty result array, as when the request is interrupted, is skipped and shows
				// no toast.
				if (grantResults.length > 0) {

					StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;


					if (StoragePermission) {
						Toast.makeText(this, "دسترسی تایید شد، لطفا مجددا گزینه سایر اذانها را انتخاب نمایید", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, "لطفا اجازه دسترسی را تایید نمایید", Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}

	/**
	 * Gate for the fifth option: true only when READ_EXTERNAL_STORAGE is already granted to the
	 * app.
	 */
	public boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED;
	}


}
