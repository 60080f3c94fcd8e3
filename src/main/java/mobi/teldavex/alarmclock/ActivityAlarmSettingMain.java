/*
 * A settings screen that binds each spinner and switch to a key in the shared Alarmio.preferences.
 * It loads the stored value in onCreate and writes changes back with apply(). The round-step,
 * narrator and priority listeners count their callbacks and ignore the first, which the spinner
 * fires for the selection restored from preferences; the repeat and delay listeners store every
 * callback. Notification options call G.refreshNotif_Widget after saving. Several views are
 * published through static fields, which onDestroy clears only while they still belong to this
 * instance, and the narrator preview passes the stored narrator and AlarmG.getRoundStep() to
 * AlarmG.sayClock.
 */
package mobi.teldavex.alarmclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;

import teldavex.mySpinnerAdapter;

import static mobi.teldavex.SayAzan.Alarmio.preferences;

public class ActivityAlarmSettingMain extends AppCompatActivity {
    /**
     * Narrator position at which the preview button is hidden; both the live selection and the
     * stored NARRATOR_ALARM value are compared against it.
     */
    public static int MAX_NARRATOR = 6;
    public AppCompatSpinner spinDelay;
    public LinearLayout pDelay;
    public ImageView imgNarratorPlay;
    public AppCompatSpinner spinRepeat;
    /**
     * Per-spinner callback counters: a listener that checks its counter ignores its first call, so
     * the value restored in onCreate is not written back as if the user had picked it.
     */
    int checkPriority = 0;
    int checkspinSingle = 0;
    int checkspinRepeat = 0;
    int checkSpinNarrator = 0;

    /**
     * Shows the delay row only when a repeat position other than 0 is selected; it is called from
     * the repeat listener, after spinRepeat and pDelay are bound.
     */
    public void changeState() {
        if (spinRepeat.getSelectedItemPosition() == 0) {
            pDelay.setVisibility(View.GONE);
        } else {
            pDelay.setVisibility(View.VISIBLE);
        }
    }

    int checkspinDelay = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.alarm_setting_main);

        // Several of these views are stored in static fields, so they stay reachable from outside
        // this activity until onDestroy clears them.
        spinRoundStep = (AppCompatSpinner) findViewById(R.id.spinRoundStep);
        spinNarrator = (AppCompatSpinner) findViewById(R.id.spinNarrator);
        spinNotificationPriority = (AppCompatSpinner) findViewById(R.id.spinNotificationPriority);
        chkRemainTime = (SwitchCompat) findViewById(R.id.chkRemainTime);
        chkNotificationAlert = (SwitchCompat) findViewById(R.id.chkNotificationOwghat);
        spinRepeat = (AppCompatSpinner) findViewById(R.id.spinRepeat);
        spinDelay = (AppCompatSpinner) findViewById(R.id.spinDelay);
        pDelay = (LinearLayout) findViewById(R.id.pDelay);
        txtVol = (TextView) findViewById(R.id.txtVol);
        txtNotification = (TextView) findViewById(R.id.txtNotification);
        txtPlayInSilent = (TextView) findViewById(R.id.txtPlayInSilent);
        txtVibrate = (TextView) findViewById(R.id.txtVibrate);
        txt24Hour = (TextView) findViewById(R.id.txt24Hour);
        chk24Hour = (SwitchCompat) findViewById(R.id.chk24Hour);

        final mySpinnerAdapter tempAdapt = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.ROUND_STEP));
        spinRoundStep.setAdapter(tempAdapt);
        // The stored value is a spinner position, not a minute count; AlarmG.getRoundStep maps it,
        // e.g. position 3 to 15.
        spinRoundStep.setSelection(preferences.getInt("ROUND_STEP", 0));

        spinRoundStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first callback reports the restored selection, so only the second and later
                // ones, the user's picks, are saved.
                checkspinSingle++;
                if (checkspinSingle > 1) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("ROUND_STEP", position);
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        /********** Notification *****************/
        boolean showNoti = preferences.getBoolean("SHOW_NOTI_ALARM", true);
        // Both dependent panels follow the switch: they are visible when notifications are on and
        // gone otherwise, here at start-up and again in the listener below.
        findViewById(R.id.panNotificationPriority).setVisibility(showNoti ? View.VISIBLE : View.GONE);
        findViewById(R.id.panRemainTime).setVisibility(showNoti ? View.VISIBLE : View.GONE);
        chkNotificationAlert.setChecked(showNoti);
        chkNotificationAlert.setOnCheckedChangeListener((buttonView, isChecked) -> {
            findViewById(R.id.panNotificationPriority).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            findViewById(R.id.panRemainTime).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SHOW_NOTI_ALARM", isChecked);
            editor.apply();
            // Runs after apply(), so the stored flag already reads as the new value when this call
            // is made.
            G.refreshNotif_Widget(ActivityAlarmSettingMain.this);
        });

        final mySpinnerAdapter tempAdaptNarrator = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.NARRATOR_ALARM));
        spinNarrator.setAdapter(tempAdaptNarrator);
        checkSpinNarrator=0;
        spinNarrator.setSelection(preferences.getInt("NARRATOR_ALARM", 0));

        spinNarrator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                checkSpinNarrator++;
                if (checkSpinNarrator > 1) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("NARRATOR_ALARM", position);
                    editor.apply();

                }
                // Visibility is updated on every callback, the skipped first one included, so the
                // button always matches the position shown.
                imgNarratorPlay.setVisibility(position == MAX_NARRATOR ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Assigned after the narrator listener is attached; that listener's use of this field
        // relies on the spinner delivering its callback after onCreate has set it.
        imgNarratorPlay = (ImageView) findViewById(R.id.imgNarratorPlay);
        // The initial state comes from the stored value, using the same rule the listener applies.
        imgNarratorPlay.setVisibility(preferences.getInt("NARRATOR_ALARM", 0) == MAX_NARRATOR ? View.GONE : View.VISIBLE);

        // The preview reads the narrator from preferences rather than from the spinner, so it
        // plays the saved choice with the current rounding step.
        imgNarratorPlay.setOnClickListener((View v) -> AlarmG.sayClock(preferences.getInt("NARRATOR_ALARM", 0), AlarmG.getRoundStep()));

        final mySpinnerAdapter tempAdapt22 = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.Repeat));
        spinRepeat.setAdapter(tempAdapt22);
        // Default repeat index is 4; the delay panel follows this initial selection as well as
        // later user changes.
        spinRepeat.setSelection(preferences.getInt("DEFAULT_REPEAT", 4));

        spinRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                checkspinRepeat++;
                // The preference is written and the panel toggled on every callback, the initial
                // one included.
                changeState();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("DEFAULT_REPEAT", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        final mySpinnerAdapter tempAdapt23 = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.Deleay));
        spinDelay.setAdapter(tempAdapt23);
        // The delay position defaults to 1 when nothing is stored.
        spinDelay.setSelection(preferences.getInt("DEFAULT_DELAY", 1));

        spinDelay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // No skip is applied here, so the initial callback rewrites DEFAULT_DELAY with the
                // restored position, or with 1 on first launch.
                checkspinDelay++;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("DEFAULT_DELAY", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        final mySpinnerAdapter priorityAdapt = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.PRIORITY));
        spinNotificationPriority.setAdapter(priorityAdapt);
        // The priority position defaults to 1 when unset.
        spinNotificationPriority.setSelection(preferences.getInt("PRIORITY", 1));

        spinNotificationPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                checkPriority++;
                // Skipping the first callback also avoids a G.refreshNotif_Widget call every time
                // the screen opens.
                if (checkPriority > 1) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("PRIORITY", position);
                    editor.apply();

                    G.refreshNotif_Widget(ActivityAlarmSettingMain.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // SAY24 defaults to true; AlarmG.sayClock reads the same key to choose 24-hour or 12-hour
        // speech.
        chk24Hour.setChecked(preferences.getBoolean("SAY24", true));
        chk24Hour.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SAY24", isChecked);
            editor.apply();
        });

        // NOTI_SHOW_REMAIN defaults to true; a change is saved and then followed by
        // G.refreshNotif_Widget, like the other notification options.
        chkRemainTime.setChecked(preferences.getBoolean("NOTI_SHOW_REMAIN", true));
        chkRemainTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("NOTI_SHOW_REMAIN", isChecked);
            editor.apply();
            G.refreshNotif_Widget(ActivityAlarmSettingMain.this);
        });

        // toolbar
        ImageView btnBack = (ImageView) findViewById(R.id.imgToolbarBack);
        btnBack.setVisibility(View.VISIBLE);

        // Same exit as the back press: finish and the anim_ltr transition pair.
        btnBack.setOnClickListener((View v) -> {
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        });

        final TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات برنامه");

    }

    /**
     * These are static and hold views of this activity, so onDestroy nulls them.
     */
    public static AppCompatSpinner spinRoundStep;
    public static AppCompatSpinner spinNotificationPriority;
    public static AppCompatSpinner spinNarrator;
    public static SwitchCompat chkRemainTime;
    public static SwitchCompat chkNotificationAlert;
    public static TextView txtVol;
    public static TextView txtNotification;
    public static TextView txtPlayInSilent;
    public static TextView txtVibrate;
    public static SwitchCompat chk24Hour;
    public static TextView txt24Hour;

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still point at this instance's views; if a newer
        // instance has already replaced them, its references are left intact.
        if (spinRoundStep == findViewById(R.id.spinRoundStep)) {
            spinRoundStep = null;
            spinNotificationPriority = null;
            spinNarrator = null;
            chkRemainTime = null;
            chkNotificationAlert = null;
            txtVol = null;
            txtNotification = null;
            txtPlayInSilent = null;
            txtVibrate = null;
            chk24Hour = null;
            txt24Hour = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish() follows super, and the override replaces the default exit animation with the
        // slide used by the toolbar back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
