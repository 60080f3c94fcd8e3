/*
 * Binds each general-setting switch and spinner on this screen to a key in G.preferences,
 * committing at once on every change. A few changes do more than store a value. The notification
 * switch and the lunar offset reschedule through AlarmService.setNoti. The lunar offset and summer
 * time rebuild G.myDate. Picking a notification sound plays it. The narrator switch shows or hides
 * its two panels. The round-step, narrator and notification spinners each count callbacks and
 * ignore the first, which comes from restoring the saved selection. The view references are static
 * and are cleared in onDestroy.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Calendar;

import mobi.teldavex.SayAzan.cls.MyDate;

import teldavex.myFontUtils;
import teldavex.myLog;
import teldavex.mySpinnerAdapter;

public class ActivitySettingMain extends AppCompatActivity {

    /**
     * Static references to this screen's views, assigned in onCreate and set back to null in
     * onDestroy.
     */
    public static AppCompatSpinner spinNotification, spinRoundStep, spinNarrator, spinGhamariOffset;
    public static SwitchCompat chkSummerTime, chkPlayInSilent, chkAutoVol, chkNarrator, chkNotificationAlert, chkEnableProximityToday, chkEnableProximityDayTime, chkEnableProximityDayOfWeek, chk24Hour;
    public static TextView txtVol, txtNotification, txtPlayInSilent, txtVibrate, txt24Hour;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_main);
        myFontUtils.overrideFonts(findViewById(android.R.id.content));

        spinNotification = (AppCompatSpinner) findViewById(R.id.spinNotification);
        spinRoundStep = (AppCompatSpinner) findViewById(R.id.spinRoundStep);
        spinNarrator = (AppCompatSpinner) findViewById(R.id.spinNarrator);
        spinGhamariOffset = (AppCompatSpinner) findViewById(R.id.spinGhamariOffset);

        chkSummerTime = (SwitchCompat) findViewById(R.id.chkSummerTime);
        chkPlayInSilent = (SwitchCompat) findViewById(R.id.chkPlayInSilent);
        chkAutoVol = (SwitchCompat) findViewById(R.id.chkAutoVol);
        chkNarrator = (SwitchCompat) findViewById(R.id.chkNarrator);
        chkNotificationAlert = (SwitchCompat) findViewById(R.id.chkNotificationAlert);
        chkEnableProximityDayTime = (SwitchCompat) findViewById(R.id.chkEnableProximityDayTime);
        chkEnableProximityDayOfWeek = (SwitchCompat) findViewById(R.id.chkEnableProximityDayOfWeek);
        chkEnableProximityToday = (SwitchCompat) findViewById(R.id.chkEnableProximityToday);

        txtVol = (TextView) findViewById(R.id.txtVol);
        txtNotification = (TextView) findViewById(R.id.txtNotification);
        txtPlayInSilent = (TextView) findViewById(R.id.txtPlayInSilent);
        txtVibrate = (TextView) findViewById(R.id.txtVibrate);

        txt24Hour = (TextView) findViewById(R.id.txt24Hour);
        chk24Hour = (SwitchCompat) findViewById(R.id.chk24Hour);


        // Defaults to true when AUTO_VOL was never saved.
        chkAutoVol.setChecked(G.preferences.getBoolean("AUTO_VOL", true));
        chkAutoVol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("AUTO_VOL", isChecked);
                editor.commit();
            }
        });

        // Both narrator panels start with the same NARRATOR_AZAN value and default as the switch
        // below, so the panels and the switch agree on first display.
        findViewById(R.id.panNarrator).setVisibility(G.preferences.getBoolean("NARRATOR_AZAN", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panNarratorAutoVol).setVisibility(G.preferences.getBoolean("NARRATOR_AZAN", true) ? View.VISIBLE : View.GONE);
        chkNarrator.setChecked(G.preferences.getBoolean("NARRATOR_AZAN", true));
        chkNarrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility is updated before saving, so the panels follow the switch at once.
                findViewById(R.id.panNarrator).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findViewById(R.id.panNarratorAutoVol).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("NARRATOR_AZAN", isChecked);
                editor.commit();
            }
        });


        mySpinnerAdapter roundStepAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.ROUND_STEP));
        spinRoundStep.setAdapter(roundStepAdapter);
        // ROUND_STEP falls back to index 1. The checkspinSingle counter starts at 0 with each new
        // activity instance, so the first callback is skipped.
        spinRoundStep.setSelection(G.preferences.getInt("ROUND_STEP", 1));
        spinRoundStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // skip the selection fired by the initial setSelection call
                checkspinSingle++;
                if (checkspinSingle > 1) {
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putInt("ROUND_STEP", arg2);
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


            // Shows whether the status notification is enabled; this defaults to true.
            chkNotificationAlert.setChecked(G.preferences.getBoolean("SHOW_NOTI_STAT", true));
            chkNotificationAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putBoolean("SHOW_NOTI_STAT", isChecked);
                    editor.commit();
                    // Reschedules with the new state right after it is committed; "checkchange" is
                    // passed as the reason string.
                    AlarmService.setNoti(ActivitySettingMain.this, isChecked, "checkchange");
                }
            });


        // The three proximity flags all default to true, and on this screen they are only stored.
        chkEnableProximityToday.setChecked(G.preferences.getBoolean("ProximityToday", true));
        chkEnableProximityToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("ProximityToday", isChecked);
                editor.commit();
            }
        });

        chkEnableProximityDayTime.setChecked(G.preferences.getBoolean("ProximityDayTime", true));
        chkEnableProximityDayTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("ProximityDayTime", isChecked);
                editor.commit();
            }
        });

        chkEnableProximityDayOfWeek.setChecked(G.preferences.getBoolean("ProximityDayOfWeek", true));
        chkEnableProximityDayOfWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("ProximityDayOfWeek", isChecked);
                editor.commit();
            }
        });


        mySpinnerAdapter narratorAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.NARRATOR));
        spinNarrator.setAdapter(narratorAdapter);
        // Reset just before setSelection, so the callback from restoring the saved narrator is the
        // one that gets ignored.
        checkSpinNarrator = 0;
        spinNarrator.setSelection(G.preferences.getInt("NARRATOR", 0));
        spinNarrator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Logs the counter value before it is incremented, so the skipped first call shows
                // as 0.
                myLog.appendLog("spinNarrator-onItemSelected-"+checkSpinNarrator);
                checkSpinNarrator++;
                if (checkSpinNarrator > 1) {
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putInt("NARRATOR", arg2);
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        imgPlay = (ImageView) findViewById(R.id.imgNarratorPlay);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes fixed arguments, so the result does not depend on where the narrator
                // spinner currently sits.
                G.sayRemain(10L, true,  0);
            }
        });


        mySpinnerAdapter ghamariAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.GHAMARI_EDIT));
        spinGhamariOffset.setAdapter(ghamariAdapter);
        // A spinner position is the lunar offset plus 2. An offset of -2 shows position 0, and an
        // offset of 0 shows position 2.
        spinGhamariOffset.setSelection(G.ghamariOffset + 2);
        spinGhamariOffset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // No skip counter here, so the initial callback writes the current offset back and
                // reschedules once when the screen opens.
                SharedPreferences.Editor editor = G.preferences.edit();
                // This reverses the mapping; for example, position 3 gives an offset of 1.
                // G.ghamariOffset is set before both the commit and setNoti, so each of them sees
                // the new value.
                G.ghamariOffset = arg2 - 2;
                editor.putInt("ghamariOffset", G.ghamariOffset);
                editor.commit();
                AlarmService.setNoti(ActivitySettingMain.this, G.preferences.getBoolean("SHOW_NOTI_STAT", true), "changeGhamari");

                // Rebuilt after rescheduling. When no CITYID is stored it falls back to 12,
                // whatever the province.
                G.myDate = new MyDate(Calendar.getInstance(), G.ghamariOffset, G.preferences.getInt("OSTANID", 7), G.preferences.getInt("CITYID", 12));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        mySpinnerAdapter notificationAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.NOTIFICATIONS));
        spinNotification.setAdapter(notificationAdapter);
        checkNotification = 0;
        // NOTIFICATION falls back to position 0.
        spinNotification.setSelection(G.preferences.getInt("NOTIFICATION", 0));
        spinNotification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                checkNotification++;
                if (checkNotification > 1) {
                    // Position 0 plays nothing. Position n plays the raw resource named "ding"
                    // followed by n, so position 2 plays ding2; the resource is looked up by name
                    // when the callback runs.
                    if (arg2 > 0) {
                        MediaPlayer mpDing = MediaPlayer.create(G.context, G.context.getResources().getIdentifier("ding" + arg2, "raw", G.context.getPackageName()));
                        // The player frees itself when playback ends, so each preview plays once
                        // and needs no other cleanup.
                        mpDing.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mpDing.start();
                    }
                    // The choice is stored even for position 0, after any preview has started.
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putInt("NOTIFICATION", arg2);
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Summer time defaults to on.
        chkSummerTime.setChecked(G.preferences.getBoolean("SUMMER_TIME", true));
        chkSummerTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("SUMMER_TIME", isChecked);
                editor.commit();

                Calendar c = Calendar.getInstance();
                // G.myDate is rebuilt so the summer-time change applies at once; unlike the offset
                // spinner, this does not call setNoti.
                G.myDate = new MyDate(c, G.ghamariOffset, G.preferences.getInt("OSTANID", 7), G.preferences.getInt("CITYID", 12));

            }
        });

        chkPlayInSilent.setChecked(G.preferences.getBoolean("PLAY_IN_SILENT", true));
        chkPlayInSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("PLAY_IN_SILENT", isChecked);
                editor.commit();
            }
        });


        // SAY24 defaults to true.
        chk24Hour.setChecked(G.preferences.getBoolean("SAY24", true));
        chk24Hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("SAY24", isChecked);
                editor.commit();
            }
        });



        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//close current screen
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });


        final TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات عمومی اذانگو");


    }



    /**
     * Instance counters for the spinners that ignore their first callback; each starts at 0 per
     * activity instance.
     */
    int checkspinSingle = 0;
    int checkNotification = 0;
    int checkSpinNarrator = 0;
    
    
    /**
     * Makes ToggleButtons inside a RadioGroup act as one exclusive choice. Each child is checked
     * only if its id equals the newly checked id, and every other child is unchecked. Every child
     * is cast to ToggleButton, so a group holding any other kind of view throws
     * ClassCastException.
     */
    static final RadioGroup.OnCheckedChangeListener ToggleListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedNum) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                ToggleButton view = (ToggleButton) radioGroup.getChildAt(i);
                view.setChecked(view.getId() == checkedNum);
            }
        }
    };

    /**
     * Set in onCreate to the narrator play button.
     */
    public ImageView imgPlay;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();//close current screen
        // Applies the same left-to-right animation as the toolbar back button.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static fields would otherwise keep these views, and through them the destroyed activity,
        // reachable after the screen closes.
        spinNotification = spinRoundStep = spinNarrator = spinGhamariOffset = null;
        chkSummerTime = chkPlayInSilent = chkAutoVol = chkNarrator = chkNotificationAlert = chkEnableProximityToday = chkEnableProximityDayTime = chkEnableProximityDayOfWeek = chk24Hour = null;
        txtVol = txtNotification = txtPlayInSilent = txtVibrate = txt24Hour = null;
    }

}
