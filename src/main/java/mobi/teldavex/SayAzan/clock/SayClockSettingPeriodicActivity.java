/*
 * Edits the settings of one periodic announcement schedule, chosen by the "Periodic" intent extra,
 * and every preference key it reads or writes ends with that index. onCreate binds the views,
 * fills each one from Alarmio.prefs and attaches listener objects that receive this activity and a
 * small integer code. The title text and a picked custom tone are written directly here.
 * onActivityResult takes a ringtone or file URI, measures its length with a temporary MediaPlayer,
 * and stores it only when it lasts at most 30 seconds; otherwise it restores the saved
 * notification selection. updatePreview shows or hides the narrator panel, and onDestroy releases
 * the narrator controller.
 */
package mobi.teldavex.SayAzan.clock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import app.azan.AppUtils;

import clock.listeners.PeriodTimeClickListener;
import clock.listeners.NotificationSpinnerListener;
import clock.listeners.PeriodicToggleListener;

import app.narrator.NarratorController;

import actions.ActionCallback;

import app.spinner.SpinnerAdapter;
import app.spinner.PersianTypefaceSpan;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import app.clicks.ViewClickDispatcher;

import app.view.SeekBarChangeListener;

import teldavex.NDSpinner;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.SettingsCheckedListener;

public class SayClockSettingPeriodicActivity extends FontScaleBaseActivity {

    /**
     * Request code for the system ringtone picker; onActivityResult compares against it to decide
     * where the picked URI is stored in the result intent.
     */
    public final int pickRingtoneRequest = 1200;
    /**
     * Request code for a file picker, whose result URI comes from getData() instead of the
     * ringtone extra.
     */
    public final int pickFileRequest = 1210;
    public NDSpinner notificationSpinner;
    public EditText startTimeEdit;
    public EditText stopTimeEdit;
    public AppCompatSeekBar volumeSeekBar;
    public TextView toneLabel;
    public NarratorController narratorHelper;
    /**
     * Reset to NO_EXTRA_FLAG on creation and on every rejected or cancelled pick.
     */
    public int selectedTone = 0;
    /**
     * Zero-based schedule number appended to every preference key, so index 2 reads and writes
     * keys such as "NOTIFICATION_2".
     */
    public int periodIndex = 0;
    public CheckBox timeCheck;
    public CheckBox dayTimeCheck;

    public CheckBox shamsiCheck;

    public CheckBox ghamariCheck;

    public CheckBox miladiCheck;

    /**
     * Indexed 0 to 6, matching the keys DAY0_ through DAY6_ that onCreate reads for each box.
     */
    public final CheckBox[] dayChecks = new CheckBox[7];

    public static final int NO_EXTRA_FLAG = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRingtoneRequest || requestCode == pickFileRequest) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedUri;
                if (requestCode == pickRingtoneRequest) {
                    // The ringtone picker returns its choice as a parcelable extra, not as the
                    // intent data.
                    selectedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                } else if (requestCode == pickFileRequest) {
                    selectedUri = data.getData();
                } else {
                    selectedUri = null;
                }
                // A null or empty URI is handled like a cancel: nothing is saved.
                if (selectedUri == null || selectedUri.toString().equals("")) {
                    selectedTone = NO_EXTRA_FLAG;
                    // Restores the last saved notification type, defaulting to position 3, so the
                    // spinner does not stay on the option that launched the picker.
                    notificationSpinner.setSelection(Alarmio.prefs.getInt("NOTIFICATION_" + periodIndex, 3));
                    toneLabel.setVisibility(View.GONE);
                } else {
                    String selectedFile = selectedUri.toString();
                    MediaPlayer player = new MediaPlayer();
                    try {
                        if (selectedFile != null && !selectedFile.equals("")) {
                            Uri soundUri = Uri.parse(selectedFile);
                            if (soundUri != null) {
                                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                player.setDataSource(this, soundUri);
                                player.setLooping(false);
                                // Synchronous prepare is needed before getDuration is meaningful;
                                // an unreadable source throws here and is handled by the catch
                                // below.
                                player.prepare();
                                // Duration is in milliseconds. A 45000 ms file is rejected and the
                                // toast reports 45000 / 1000 = 45 seconds; exactly 30000 ms is
                                // accepted.
                                if (player.getDuration() > 30000) {
                                    PersianTypefaceSpan.showLongToast("صوت انتخاب شده بیش از " + player.getDuration() / 1000 + " ثانیه می‌باشد. حداکثر زمان قابل قبول 30 ثانیه می‌باشد.");
                                    notificationSpinner.setSelection(Alarmio.prefs.getInt("NOTIFICATION_" + periodIndex, 3));
                                    toneLabel.setVisibility(View.GONE);
                                } else {
                                    SharedPreferences.Editor editor = Alarmio.prefs.edit();
                                    toneLabel.setVisibility(View.VISIBLE);
                                    // Shows the picked file's name in place of the spinner text.
                                    toneLabel.setText(NotificationHelper.getFileName(this, Uri.parse(selectedUri.toString())));
                                    // This key string must stay identical to the one read in
                                    // onCreate, or the saved tone will not be found when the
                                    // screen reopens.
                                    editor.putString("NOTIFICATINS_TONE_" + periodIndex, selectedUri.toString());
                                    // Saves the spinner's current position with the tone, so the
                                    // custom option stays selected on the next visit.
                                    editor.putInt("NOTIFICATION_" + periodIndex, notificationSpinner.getSelectedItemPosition());
                                    editor.apply();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        selectedTone = NO_EXTRA_FLAG;
                        notificationSpinner.setSelection(Alarmio.prefs.getInt("NOTIFICATION_" + periodIndex, 3));
                        toneLabel.setVisibility(View.GONE);
                    } finally {
                        // The player is only used to measure the duration
                        player.release();
                    }
                }
            } else {
                // Cancelled picker or missing result data: the previous selection is restored and
                // nothing is written.
                toneLabel.setVisibility(View.GONE);
                selectedTone = NO_EXTRA_FLAG;
                notificationSpinner.setSelection(Alarmio.prefs.getInt("NOTIFICATION_" + periodIndex, 3));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slide animation applied after finish so the screen leaves left to right.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sayclock_setting_periodic);
        Bundle extras = getIntent().getExtras();
        // Without extras the screen edits schedule 0; getInt also yields 0 when the key is absent.
        periodIndex = extras != null ? extras.getInt("Periodic") : 0;
        selectedTone = NO_EXTRA_FLAG;
        startTimeEdit = findViewById(R.id.edtPeriodicStart);
        stopTimeEdit = findViewById(R.id.edtPeriodicStop);
        startTimeEdit.setTypeface(Alarmio.vazirTypeface);
        stopTimeEdit.setTypeface(Alarmio.vazirTypeface);
        AppCompatSpinner spinPeriodic = findViewById(R.id.spinPeriodicSingle);
        SwitchCompat chkEnable = findViewById(R.id.chkPeriodicEnable);
        EditText edtTitle = findViewById(R.id.edtTitle);
        notificationSpinner = findViewById(R.id.spinNotification);
        AppCompatSpinner narratorSpinner = findViewById(R.id.spinNarrator);
        SwitchCompat chkAutoVol = findViewById(R.id.chkAutoVol);
        toneLabel = findViewById(R.id.txtOtherSound);
        SpinnerAdapter periodAdapter;
        CheckBox[] dayChecks1 = dayChecks;
        dayChecks1[0] = findViewById(R.id.chkDay0);
        dayChecks1[1] = findViewById(R.id.chkDay1);
        dayChecks1[2] = findViewById(R.id.chkDay2);
        dayChecks1[3] = findViewById(R.id.chkDay3);
        dayChecks1[4] = findViewById(R.id.chkDay4);
        dayChecks1[5] = findViewById(R.id.chkDay5);
        dayChecks1[6] = findViewById(R.id.chkDay6);
        // Days default to checked, so a schedule never saved before is active on all seven days.
        for (int i = 0; i < 7; i++) {
            dayChecks1[i].setChecked(Alarmio.prefs.getBoolean("DAY" + i + "_" + periodIndex, true));
            dayChecks1[i].setOnCheckedChangeListener(new SettingsCheckedListener(this, i, 2));
        }
        edtTitle.setText(Alarmio.prefs.getString("PERIODIC_TITLE_" + periodIndex, ""));
        // The hint shows the one-based number in Persian digits, e.g. index 0 gives "(1)".
        edtTitle.setHint("برنامه زمان‌بندی " + AppUtils.toPersianDigits("(" + (periodIndex + 1) + ")"));
        edtTitle.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Every edit is saved immediately, so no explicit save step is needed when leaving
                // the screen.
                Alarmio.prefs.edit().putString("PERIODIC_TITLE_" + periodIndex, s.toString()).apply();
            }
        });
        timeCheck = findViewById(R.id.chkPeriodicTime);
        // The time option defaults to checked; the other period options below default to
        // unchecked.
        timeCheck.setChecked(Alarmio.prefs.getBoolean("PERIODIC_TIME_" + periodIndex, true));
        timeCheck.setOnCheckedChangeListener(new PeriodicToggleListener(this, 1));
        dayTimeCheck = findViewById(R.id.chkPeriodicDayTime);
        dayTimeCheck.setChecked(Alarmio.prefs.getBoolean("PERIODIC_DAYTIME_" + periodIndex, false));
        dayTimeCheck.setOnCheckedChangeListener(new PeriodicToggleListener(this, 2));
        shamsiCheck = findViewById(R.id.chkPeriodicShamsi);
        shamsiCheck.setChecked(Alarmio.prefs.getBoolean("PERIODIC_SHMSI_" + periodIndex, false));
        shamsiCheck.setOnCheckedChangeListener(new PeriodicToggleListener(this, 3));
        ghamariCheck = findViewById(R.id.chkPeriodicGhamari);
        ghamariCheck.setChecked(Alarmio.prefs.getBoolean("PERIODIC_GHAMARI_" + periodIndex, false));
        ghamariCheck.setOnCheckedChangeListener(new PeriodicToggleListener(this, 4));
        miladiCheck = findViewById(R.id.chkPeriodicMiladi);
        miladiCheck.setChecked(Alarmio.prefs.getBoolean("PERIODIC_MILADI_" + periodIndex, false));
        miladiCheck.setOnCheckedChangeListener(new PeriodicToggleListener(this, 5));
        CheckBox chkZekr = findViewById(R.id.chkPeriodicZekr);
        chkZekr.setChecked(Alarmio.prefs.getBoolean("PERIODIC_ZEKR_" + periodIndex, false));
        chkZekr.setOnCheckedChangeListener(new PeriodicToggleListener(this, 6));
        // Must run only after the five period checkboxes above are assigned, because updatePreview
        // reads all of them.
        updatePreview();
        SwitchCompat chkVibrate = findViewById(R.id.chkPeriodicVibrate);
        chkVibrate.setChecked(Alarmio.prefs.getBoolean("PERIODIC_VIBRATE_" + periodIndex, false));
        chkVibrate.setOnCheckedChangeListener(new PeriodicToggleListener(this, 7));
        chkEnable.setChecked(Alarmio.prefs.getBoolean("PERIODIC_ALARM_" + periodIndex, false));
        chkEnable.setOnCheckedChangeListener(new PeriodicToggleListener(this, 8));
        // The same local variable later holds the notification adapter; this first instance lists
        // the period steps.
        periodAdapter = new SpinnerAdapter(this, getResources().getStringArray(R.array.PeriodStep));
        spinPeriodic.setAdapter(periodAdapter);
        // Default step position is 9 when nothing is stored.
        spinPeriodic.setSelection(Alarmio.prefs.getInt("PERIOD_STEPING_" + periodIndex, 9));
        spinPeriodic.setOnItemSelectedListener(new NotificationSpinnerListener(this, 0));
        // Defaults are 08:00 to 21:00; the start field's listener gets code 1 and the stop field's
        // gets code 0.
        startTimeEdit.setText(Alarmio.prefs.getString("START_TIME_" + periodIndex, "08:00"));
        startTimeEdit.setOnClickListener(new PeriodTimeClickListener(this, 1));
        stopTimeEdit.setText(Alarmio.prefs.getString("STOP_TIME_" + periodIndex, "21:00"));
        stopTimeEdit.setOnClickListener(new PeriodTimeClickListener(this, 0));
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeSeekBar = findViewById(R.id.seekVol);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The stored level is shifted down by one for the seek bar position. With a stream maximum
        // of 15, the default is 15 * 2 / 4 = 7 by integer division, so progress becomes 6.
        volumeSeekBar.setProgress(Alarmio.prefs.getInt("VOL_LEVEL_" + periodIndex, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 4) - 1);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 8));
        ImageView playButton = findViewById(R.id.imgNarratorPlay);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new ViewClickDispatcher(this, 10, audioManager));
        chkAutoVol.setChecked(Alarmio.prefs.getBoolean("AUTO_VOL_" + periodIndex, true));
        // The seek bar's enabled state follows the same AUTO_VOL flag as the switch, defaulting to
        // true.
        volumeSeekBar.setEnabled(Alarmio.prefs.getBoolean("AUTO_VOL_" + periodIndex, true));
        chkAutoVol.setOnCheckedChangeListener(new PeriodicToggleListener(this, 0));
        int narrator = Alarmio.prefs.getInt("NARRATOR_" + periodIndex, 0);
        // The controller receives the spinner, the narrator names and the saved narrator position
        // (default 0); it is released in onDestroy.
        this.narratorHelper = new NarratorController(this, narratorSpinner, getResources().getStringArray(R.array.NARRATOR), narrator, new ActionCallback(this, 12));
        periodAdapter = new SpinnerAdapter(this, getResources().getStringArray(R.array.NOTIFICATIONS));
        notificationSpinner.setAdapter(periodAdapter);
        notificationSpinner.setSelection(Alarmio.prefs.getInt("NOTIFICATION_" + periodIndex, 3));
        // When the saved position is the last NOTIFICATIONS entry, the label shows the name of the
        // stored tone URI; any other position hides it.
        if (Alarmio.prefs.getInt("NOTIFICATION_" + periodIndex, 3) == getResources().getStringArray(R.array.NOTIFICATIONS).length - 1) {
            toneLabel.setVisibility(View.VISIBLE);
            toneLabel.setText(NotificationHelper.getFileName(this, Uri.parse(Alarmio.prefs.getString("NOTIFICATINS_TONE_" + periodIndex, ""))));
        } else {
            toneLabel.setVisibility(View.GONE);
        }
        // Attached after the saved selection is restored above.
        notificationSpinner.setOnItemSelectedListener(new NotificationSpinnerListener(this, 1));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText("برنامه زمان‌بندی " + AppUtils.toPersianDigits("(" + (periodIndex + 1) + ")"));
    }

    @Override
    public final void onDestroy() {
        // Guards against onDestroy running when the controller was never built.
        if (this.narratorHelper != null) {
            this.narratorHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Public and called from onCreate after setup; it reads only the five period checkboxes, not
     * the zekr box.
     */
    public final void updatePreview() {
        // Show narrator panel if any period option is enabled
        boolean shouldShow = shamsiCheck.isChecked() || timeCheck.isChecked()
                || dayTimeCheck.isChecked() || ghamariCheck.isChecked()
                || miladiCheck.isChecked();
        // Hidden with GONE when no period option is checked, so the narrator panel takes no layout
        // space.
        findViewById(R.id.panNarrator).setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

}
