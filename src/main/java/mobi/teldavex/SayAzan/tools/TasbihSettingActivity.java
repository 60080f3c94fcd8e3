/*
 * Shows the tasbih settings. onCreate loads every switch and spinner from Alarmio.prefs, then
 * attaches listeners. Three switches each control a period panel, which is visible only while its
 * switch is on. Four other switches get CheckedPrefListener, and the three period spinners get
 * TasbihItemSelectedListener with this activity. A NarratorController built from the saved
 * narrator id lives as long as the activity and is released in onDestroy.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import adapter.ClickDispatcher;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import provider.IntProvider;
import app.narrator.NarratorController;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class TasbihSettingActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_FLAG = 0;


    public AppCompatSpinner periodTickSpinner, periodVibrateSpinner, periodVoiceSpinner;
    /**
     * Null until onCreate creates it, hence the check in onDestroy.
     */
    public NarratorController narratorSpinnerHelper;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 700) {
            if (!NotificationHelper.canChangeRingerMode()) {
                throw null;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * After the default back handling and finish(), overridePendingTransition sets a left-to-right
     * animation for this closing transition.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in,R.anim.anim_ltr_out);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasbih_setting);

        SwitchCompat chkTick, chkVoice, chkVibrate,chkSound, chkVolUp, chkFullClick,chkShowDec;

        chkTick = (SwitchCompat) findViewById(R.id.chkTick);
        chkVoice = (SwitchCompat) findViewById(R.id.chkVoice);
        chkVibrate = (SwitchCompat) findViewById(R.id.chkVibrate);
        chkSound = (SwitchCompat) findViewById(R.id.chkSound);
        chkVolUp  = (SwitchCompat) findViewById(R.id.chkVolUp);
        chkFullClick = (SwitchCompat) findViewById(R.id.chkFullScreenClick);
        chkShowDec = (SwitchCompat) findViewById(R.id.chkShowDecBtn);

        View panVoicePeriod = findViewById(R.id.panVoicePeriod);
        View panTickPeriod = findViewById(R.id.panTickPeriod);
        View panVibPeriod = findViewById(R.id.panVibrePeriod);

        // Defaults for keys never saved: tick, voice and vibrate are on, the other four switches
        // off.
        chkTick.setChecked(Alarmio.prefs.getBoolean("ZEKR_TICK", true));
        chkVoice.setChecked(Alarmio.prefs.getBoolean("ZEKR_VOICE", true));
        chkVibrate.setChecked(Alarmio.prefs.getBoolean("ZEKR_VIBRATE", true));

        chkSound.setChecked(Alarmio.prefs.getBoolean("ZEKR_SOUND", false));
        chkVolUp.setChecked(Alarmio.prefs.getBoolean("ZEKR_VOL_UP", false));
        chkFullClick.setChecked(Alarmio.prefs.getBoolean("FULLSCREEN_CLICK", false));
        chkShowDec.setChecked(Alarmio.prefs.getBoolean("ZEKR_SHOW_DEC", false));

        // Panels are shown or hidden from the saved switch states before any listener is attached,
        // so the screen opens matching the stored settings.
        panVoicePeriod.setVisibility(chkVoice.isChecked() ? View.VISIBLE : View.GONE);
        panTickPeriod.setVisibility(chkTick.isChecked() ? View.VISIBLE : View.GONE);
        panVibPeriod.setVisibility(chkVibrate.isChecked() ? View.VISIBLE : View.GONE);

        // Each visibility listener is given its own panel; the second argument tells the listeners
        // apart.
        chkVoice.setOnCheckedChangeListener(new VisibilityPrefListener(panVoicePeriod, 0));
        chkTick.setOnCheckedChangeListener(new VisibilityPrefListener(panTickPeriod, 1));
        chkVibrate.setOnCheckedChangeListener(new VisibilityPrefListener(panVibPeriod, 2));

        chkSound.setOnCheckedChangeListener(new CheckedPrefListener(0));
        chkVolUp.setOnCheckedChangeListener(new CheckedPrefListener(1));
        chkFullClick.setOnCheckedChangeListener(new CheckedPrefListener(2));
        chkShowDec.setOnCheckedChangeListener(new CheckedPrefListener(3));

        AppCompatSpinner narratorSpinner = (AppCompatSpinner) findViewById(R.id.spinNarrator);
        // Saved narrator id, 0 when none is stored, passed to NarratorController together with the
        // NEW_NARRATOR string array.
        int narratorId = Alarmio.prefs.getInt("NARRATOR_TASBIH", 0);
        narratorSpinnerHelper = new NarratorController(this, narratorSpinner, getResources().getStringArray(R.array.NEW_NARRATOR), narratorId, new IntProvider(1));

        periodTickSpinner = (AppCompatSpinner) findViewById(R.id.spinPeriodTick);
        periodVibrateSpinner = (AppCompatSpinner) findViewById(R.id.spinPeriodVibrate);
        periodVoiceSpinner = (AppCompatSpinner) findViewById(R.id.spinPeriodVoice);

        // Stored values are spinner positions, defaulting to 0 for tick, 2 for vibrate and 5 for
        // voice.
        int tickIndex = Alarmio.prefs.getInt("TASBIH_TICK_STEP", 0);
        int vibrateIndex = Alarmio.prefs.getInt("TASBIH_VIBRATE_STEP", 2);
        int voiceIndex = Alarmio.prefs.getInt("TASBIH_VOICE_STEP", 5);

        periodTickSpinner.setSelection(tickIndex);
        periodVibrateSpinner.setSelection(vibrateIndex);
        periodVoiceSpinner.setSelection(voiceIndex);

        periodTickSpinner.setOnItemSelectedListener(new TasbihItemSelectedListener(this, 0));
        periodVibrateSpinner.setOnItemSelectedListener(new TasbihItemSelectedListener(this, 1));
        periodVoiceSpinner.setOnItemSelectedListener(new TasbihItemSelectedListener(this, 2));

        ImageView toolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new ClickDispatcher(this, 26));

        TextView toolbarText = findViewById(R.id.txtToolbarTitle);
        toolbarText.setText("تنظیمات ذکر شمار");
    }


    @Override
    public final void onDestroy() {
        // Releases the narrator helper only if onCreate got far enough to create it.
        if(narratorSpinnerHelper != null)
        narratorSpinnerHelper.release();
        super.onDestroy();


    }

}
