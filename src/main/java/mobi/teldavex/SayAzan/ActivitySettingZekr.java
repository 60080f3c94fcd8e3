/*
 * Settings screen for the periodic zekr playback: on/off, days of the week, step, start and stop
 * times, volume and an auto-volume switch. onCreate fills each control from G.preferences and
 * gives it a listener that writes the new value back with commit() as soon as it changes, so
 * nothing is saved when the screen closes. AlarmService is started here if its static running flag
 * is false. The stored times and step are read again elsewhere through G.inTimeRange and
 * G.getPeriodStep.
 */
package mobi.teldavex.SayAzan;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import teldavex.CustomTimePickerDialog;
import teldavex.myFontUtils;
import teldavex.mySpinnerAdapter;

public class ActivitySettingZekr extends AppCompatActivity {
    private EditText edtPeriodicStart, edtPeriodicStop;
    private AppCompatSpinner spinPeriodicStep;
    private SwitchCompat chkPeriodicEnable, chkAutoVol;
    private AppCompatSeekBar seekVol;
    /**
     * Index k maps to the preference key "DAY_ZEKR" + k, so the seven boxes must stay in the same
     * order as chkDay0..chkDay6 in the layout.
     */
    private CheckBox[] chkDays = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_zekr);
        myFontUtils.overrideFonts(findViewById(android.R.id.content));

        // Relies on the static flag kept by AlarmService; the service starts only when that flag
        // reads false.
        if (!AlarmService.isServiceRunning) {
            startService(new Intent(getBaseContext(), AlarmService.class));
        }
        TextView txtZekrTitle = (TextView) findViewById(R.id.txtZekrTitle);
        txtZekrTitle.setText("ذکر روز " + G.myDate.getDayofWeekName());

        TextView txtZekr = (TextView) findViewById(R.id.txtZekr);
        TextView txtZekrTranslate = (TextView) findViewById(R.id.txtZekrTranslate);

        txtZekr.setText(G.myDate.getZekr());
        txtZekrTranslate.setText(G.myDate.getZekTranslate());

        edtPeriodicStart = (EditText) findViewById(R.id.edtPeriodicStart);
        edtPeriodicStop = (EditText) findViewById(R.id.edtPeriodicStop);

        edtPeriodicStart.setTypeface(G.tfRegular);
        edtPeriodicStop.setTypeface(G.tfRegular);

        spinPeriodicStep = (AppCompatSpinner) findViewById(R.id.spinPeriodicSingle);
        chkPeriodicEnable = (SwitchCompat) findViewById(R.id.chkPeriodicEnable);
        chkAutoVol = (SwitchCompat) findViewById(R.id.chkAutoVol);

        chkDays[0] = (AppCompatCheckBox) findViewById(R.id.chkDay0);
        chkDays[1] = (AppCompatCheckBox) findViewById(R.id.chkDay1);
        chkDays[2] = (AppCompatCheckBox) findViewById(R.id.chkDay2);
        chkDays[3] = (AppCompatCheckBox) findViewById(R.id.chkDay3);
        chkDays[4] = (AppCompatCheckBox) findViewById(R.id.chkDay4);
        chkDays[5] = (AppCompatCheckBox) findViewById(R.id.chkDay5);
        chkDays[6] = (AppCompatCheckBox) findViewById(R.id.chkDay6);

        // A day with no stored value shows as checked. The loop index is copied into the final val
        // so each listener writes its own key.
        for (int k = 0; k < 7; k++) {
            final int val = k;
            chkDays[k].setChecked(G.preferences.getBoolean("DAY_ZEKR" + k, true));
            chkDays[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putBoolean("DAY_ZEKR" + val, isChecked);
                    editor.commit();
                }
            });
        }

        // Switched off by default, matching the false default that AlarmReceiver uses when it
        // reads ENABLE_ZEKR.
        chkPeriodicEnable.setChecked(G.preferences.getBoolean("ENABLE_ZEKR", false));

        chkPeriodicEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("ENABLE_ZEKR", state);
                editor.commit();
            }
        });

        mySpinnerAdapter spinnerPeriodAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.PeriodStep));
        spinPeriodicStep.setAdapter(spinnerPeriodAdapter);
        // The stored value is the position in R.array.PeriodStep, not the step itself, and the
        // default 9 selects the tenth entry. The selection is set before the listener is attached,
        // and a later initial onItemSelected call would store the same position again.
        spinPeriodicStep.setSelection(G.preferences.getInt("PERIOD_ZEKR", 9));
        spinPeriodicStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putInt("PERIOD_ZEKR", pos);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The text doubles as the stored time. Clicking reads it back, so it has to stay in the
        // hour:minute form that the defaults and G.getClockText produce.
        edtPeriodicStart.setText(G.preferences.getString("START_TIME_ZEKR", "07:00"));
        edtPeriodicStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Splits on ":" and parses both parts, so "07:00" opens the picker at hour 7,
                // minute 0. Text without a colon or with non-digit parts would throw here.
                String[] s = edtPeriodicStart.getText().toString().split(":");
                int hour = Integer.valueOf(s[0]);
                int minute = Integer.valueOf(s[1]);

                CustomTimePickerDialog mTimePicker = new CustomTimePickerDialog(
                        ActivitySettingZekr.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // One formatted string is both committed and shown, which keeps the saved
                        // value and the field text identical for the next parse.
                        String s = G.getClockText(selectedHour, selectedMinute);
                        SharedPreferences.Editor editor = G.preferences.edit();
                        editor.putString("START_TIME_ZEKR", s);
                        editor.commit();
                        edtPeriodicStart.setText(s);
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("زمان شروع");
                mTimePicker.show();
            }
        });


        edtPeriodicStop.setText(G.preferences.getString("STOP_TIME_ZEKR", "22:00"));
        edtPeriodicStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same parsing as the start field, using the "22:00" default when nothing is
                // stored.
                String[] s = edtPeriodicStop.getText().toString().split(":");
                int hour = Integer.valueOf(s[0]);
                int minute = Integer.valueOf(s[1]);

                CustomTimePickerDialog mTimePicker = new CustomTimePickerDialog(
                        ActivitySettingZekr.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String s = G.getClockText(selectedHour, selectedMinute);
                        SharedPreferences.Editor editor = G.preferences.edit();
                        editor.putString("STOP_TIME_ZEKR", s);
                        editor.commit();
                        edtPeriodicStop.setText(s);

                    }
                }, hour, minute, true);
                mTimePicker.setTitle("زمان پایان");
                mTimePicker.show();
            }
        });

        // Reads the music stream, the stream whose range sets the seek bar's limits below.
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekVol = (AppCompatSeekBar) findViewById(R.id.seekVol);
        // A silent stream would otherwise give a default progress of -1. Raising it to 1 makes the
        // lowest default progress 0.
        if (currentVolume == 0) currentVolume = 1;
        // Progress is the volume level minus one. A stored level of 8 shows as progress 7.
        seekVol.setProgress(G.preferences.getInt("VOL_LEVEL_ZEKR", currentVolume) - 1);
        // With a maximum stream volume of 15 the bar runs 0..14, which covers saved levels 1..15.
        // setMax comes after setProgress, so a progress above the new maximum is clamped.
        seekVol.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1);
        seekVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences.Editor editor = G.preferences.edit();
                // Adds back the offset, so the saved level is never below 1 even with the bar at
                // 0.
                editor.putInt("VOL_LEVEL_ZEKR", progress + 1);
                editor.commit();
            }
        });

        chkAutoVol.setChecked(G.preferences.getBoolean("AUTO_VOL_ZEKR", true));
        // The bar is enabled exactly when AUTO_VOL_ZEKR is true, and the switch listener below
        // keeps the two tied together.
        seekVol.setEnabled(G.preferences.getBoolean("AUTO_VOL_ZEKR", true));
        chkAutoVol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                seekVol.setEnabled(state);
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("AUTO_VOL_ZEKR", state);
                editor.commit();
            }
        });


        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with the same left-to-right animation that onBackPressed uses, so both
                // ways out look the same.
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات ذکرگو");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default exit animation with the left-to-right pair.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
