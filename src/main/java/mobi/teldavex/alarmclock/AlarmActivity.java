/*
 * Shows a full-screen alarm with the time and name from the launching intent and loops the chosen
 * tone on the alarm stream. speakTime vibrates, shakes the clock and passes recorded and
 * spoken-time clips to AlarmScheduler. When silent play is off and the ringer is muted, onCreate
 * uses only vibration rounds through scheduleRepeat and UiUpdateRunnable. onResume wakes the
 * screen and takes a timed wake lock that onPause releases. The static players and handler let
 * stopPlayers run without an instance, and dismiss undoes the window flags, wake lock, playback
 * and alarm volume before finishing.
 */
package mobi.teldavex.alarmclock;

import alarm.ui.StateListener;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import azan.ui.UiUpdateRunnable;

import teldavex.myVibrate;

import app.spinner.LabeledValue;
import app.spinner.PersianTypefaceSpan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebanx.swipebtn.SwipeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import playback.AlarmScheduler;

public class AlarmActivity extends FontScaleBaseActivity {
    /**
     * When true, speakTime plays the recording saved for this alarm, but only if its file exists.
     */
    public boolean playVoice;
    /**
     * When true, speakTime adds clips that announce the current hour and minute.
     */
    public boolean sayTime;
    /**
     * Prefix for the clip names built in speakTime; getStringExtra gives null when the extra is
     * missing.
     */
    public String narrator;
    public boolean vibrate;
    /**
     * Chooses between a fixed volume and a stepwise ramp in speakTime.
     */
    public boolean increaseVolume;

    /**
     * Used as the wake lock tag in onResume.
     */
    public final String className = this.getClass().getSimpleName();

    public Button dismissButton;
    public SwipeButton swipeButton;
    public AudioManager audioManager;
    /**
     * Music stream volume read in onCreate before anything plays, then handed to AlarmScheduler.
     */
    public int originalVolume;

    /**
     * One less than the value snoozeMinutesFor gives for the "repeat" extra; it caps the ramp
     * steps in speakTime and the vibration rounds in scheduleRepeat.
     */
    public int repeatCount;
    /**
     * Holds the result of snoozeMillisFor, which scheduleRepeat passes to postDelayed as a delay
     * in milliseconds.
     */
    public int delaySeconds;
    /**
     * Target music volume; with ramping it is also the ceiling reached at the last step.
     */
    public int volumeLevel;
    /**
     * Names the recording file Rec<id>.3gp; it is -1 when the extra is missing.
     */
    public long alarmId;

    /**
     * Static so stopPlayers can reach the tone player from any instance; each new onCreate
     * overwrites it.
     */
    public static MediaPlayer mediaPlayer;

    public ProgressBar progressBar;

    /**
     * Alarm stream volume from before onCreate raised it to backupVolume; -1 means nothing is
     * saved, so the value is captured once and restored once.
     */
    private int savedAlarmVolume = -1;

    /**
     * Created in onResume on first use and reused on later resumes.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Counts ramp steps in speakTime and vibration rounds in scheduleRepeat; because it is static,
     * it is reset to 0 before each sequence starts.
     */
    public static int ringCount;
    /**
     * Holds the latest handler made by scheduleRepeat so stopPlayers can cancel pending repeats.
     */
    public static Handler handler;


    /**
     * Cancels every pending handler callback first so no repeat fires after playback ends, then
     * stops and releases this activity's tone player and Alarmio's shared player. Each is set to
     * null, so a second call does nothing. Each release sits in its own try, so a failure on one
     * player still lets the other be released.
     */
    public static void stopPlayers() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }

        try {
            if (Alarmio.mediaPlayer != null) {
                if (Alarmio.mediaPlayer.isPlaying())
                    Alarmio.mediaPlayer.stop();
                Alarmio.mediaPlayer.release();
                Alarmio.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Clearing the screen and lock flags, releasing the wake lock and restoring the alarm volume
     * before finish lets the device sleep and lock normally once the alarm ends. onDestroy also
     * calls this, and the second call finds the lock released, the players null and
     * savedAlarmVolume at -1.
     */
    public final void dismiss() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        stopPlayers();

        if (savedAlarmVolume >= 0) {
            ((AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
            savedAlarmVolume = -1;
        }

        try {
            Alarmio.audioLoaded = false;
        } catch (Exception ignored) {
        }
        AlarmActivity.this.finish();
    }

    @Override
    public final void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alarm_screen);

        progressBar = findViewById(R.id.pbVol);

        String alarmName = getIntent().getStringExtra("name");

        int timeHour = getIntent().getIntExtra("timeHour", 0);
        int timeMinute = getIntent().getIntExtra("timeMinute", 0);
        int backupVolume = getIntent().getIntExtra("backVol", 7);
        String recordUriString = getIntent().getStringExtra("alarmTone");
        playVoice = getIntent().getBooleanExtra("playVoice", true);
        sayTime = getIntent().getBooleanExtra("sayTime", true);

        LinearLayout panAlarm = findViewById(R.id.panAlarm);
        // The "flash" extra indexes NotificationHelper.noteColors, with default 0; the same color
        // tints the panel, the dismiss text and the swipe background.
        panAlarm.setBackgroundColor(Color.parseColor(NotificationHelper.noteColors[getIntent().getIntExtra("flash", 0)]));

        TextView textView = findViewById(R.id.txtAlarmNeme);
        textView.setTypeface(Alarmio.vazirBoldTypeface);
        if (alarmName != null && !alarmName.equals("")) {
            textView.setText(alarmName);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        TextView timeTextView = findViewById(R.id.alarm_screen_time);
        timeTextView.setText(String.format("%02d : %02d", timeHour, timeMinute));
        timeTextView.setTypeface(Alarmio.vazirBoldTypeface);

        dismissButton = findViewById(R.id.btnDismiss);
        dismissButton.setTextColor(Color.parseColor(NotificationHelper.noteColors[getIntent().getIntExtra("flash", 0)]));


        dismissButton.setOnClickListener(v -> dismiss());

        swipeButton = findViewById(R.id.swipe_btn);
        // A completed swipe stops playback and finishes; the rest of the cleanup happens when
        // onDestroy calls dismiss.
        swipeButton.setOnStateChangeListener(active -> {
            if (active) {
                stopPlayers();
                AlarmActivity.this.finish();
            }
        });

        swipeButton.setBackground(ContextCompat.getDrawable(Alarmio.appContext, R.drawable.swipe_shape_rounded));
        // mutate gives this background its own drawable state, so recoloring it does not change
        // other views that share the same resource.
        GradientDrawable bg = (GradientDrawable) swipeButton.getBackgroundGroup().getBackground().mutate();

        bg.setColor(Color.parseColor(NotificationHelper.noteColors[getIntent().getIntExtra("flash", 0)]));
        bg.invalidateSelf(); // این کار باعث اعمال آنی تغییرات می‌شود
        // Only one of the swipe and the button is visible, and SWIPE_MODE defaults to the swipe.
        boolean swipeMode = Alarmio.prefs.getBoolean("SWIPE_MODE", true);
        swipeButton.setVisibility(swipeMode ? View.VISIBLE : View.GONE);
        dismissButton.setVisibility(swipeMode ? View.GONE : View.VISIBLE);


        if (getIntent() != null) {

            Intent intent = getIntent();
            audioManager = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


            repeatCount = NotificationHelper.snoozeMinutesFor(intent.getIntExtra("repeat", 1)) - 1;
            delaySeconds = NotificationHelper.snoozeMillisFor(intent.getIntExtra("delay", 1));
            volumeLevel = intent.getIntExtra("vol", 1);

            alarmId = intent.getLongExtra("id", -1);

            narrator = intent.getStringExtra("narrator");
            vibrate = intent.getBooleanExtra("vibrate", false);

            increaseVolume = intent.getBooleanExtra("incVol", false);

            // Plays when silent play is allowed (default true) or the ringer volume is above zero;
            // otherwise only the vibration path below can run.
            boolean playInSilent = intent.getBooleanExtra("playInSilent", true) || audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0;

            if (playInSilent) {
                // Stopping first cancels repeats and players left from an earlier alarm before
                // ringCount is reset and the new sequence starts.
                stopPlayers();
                ringCount = 0;
                speakTime();
            } else {
                stopPlayers();

                // In silent mode the plain button replaces the swipe and the ramp bar is hidden.
                dismissButton.setVisibility(View.VISIBLE);
                swipeButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);

                PersianTypefaceSpan.showLongToast("حالت سکوت فعال است، در صورت تمایل به اعلام گزینه پخش در حالت سکوت را فعال نمایید");

                if (vibrate) {
                    ringCount = 0;
                    // Vibrates in rounds spaced by delaySeconds until ringCount passes
                    // repeatCount.
                    scheduleRepeat(repeatCount, delaySeconds);
                }
            }
        }


        // Created after the branch above, so the stopPlayers call there released only the earlier
        // static player and not this one.
        mediaPlayer = new MediaPlayer();

        try {
            if (recordUriString != null && !recordUriString.isEmpty()) {
                Uri uri = Uri.parse(recordUriString);
                if (uri != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.setDataSource(AlarmActivity.this, uri);
                    mediaPlayer.setLooping(true);

                    AudioManager audioManager = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
                    // Only the first save is kept, so dismiss restores the volume from before the
                    // alarm.
                    if (savedAlarmVolume < 0) {
                        savedAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                    }
                    // Raises the alarm stream to backupVolume (7 when the extra is missing) for
                    // the looping tone; any error here is only printed, and the screen stays up
                    // without the tone.
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, backupVolume, 0);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Keep screen on and show over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // FLAG_KEEP_SCREEN_ON is added only when KEEP_SCREEN_ON is set, and that preference
        // defaults to false.
        if (Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Acquire WakeLock to ensure screen/CPU stay awake
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, className);
        }
        if (!wakeLock.isHeld()) {
            // With a timeout, the system frees the lock by itself even if onPause or dismiss never
            // runs.
            wakeLock.acquire(30 * 1000L); // Acquire for 30 seconds
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public final void speakTime() {

        if (vibrate)
            myVibrate.vibrate();

        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.analogClock).startAnimation(shakeAnimation);

        // The display is reset to the current time rather than the scheduled one, so a later step
        // shows when it actually sounds.
        Calendar calendar = NotificationHelper.nowTruncated();
        int calendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        int calendarMinute = calendar.get(Calendar.MINUTE);

        TextView timeTextView = findViewById(R.id.alarm_screen_time);
        timeTextView.setText(String.format("%02d : %02d", calendarHour, calendarMinute));

        // Without ramping, volumeLevel is clamped to 1..max. With ramping, step is ringCount
        // clamped to 0..totalSteps-1, and the factor is log10(1 + 9·ratio), so the last step
        // reaches 1. Example: 5 steps, step 2 gives ratio 0.5 and log10 5.5 ≈ 0.74; with
        // volumeLevel 10, round(7.4) = 7.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vForce;

        if (!increaseVolume) {
            progressBar.setVisibility(View.INVISIBLE);
            vForce = Math.max(1, Math.min(volumeLevel, max));
        } else {
            // At most five ramp steps; repeatCount 0 gives one step.
            int totalSteps = Math.min(repeatCount + 1, 5);
            if (totalSteps < 1) {
                totalSteps = 1;
            }

            int step = Math.max(ringCount, 0);
            step = Math.min(step, totalSteps - 1);

            progressBar.setMax(totalSteps - 1);
            progressBar.setProgress(step);
            progressBar.setVisibility(View.VISIBLE);

            // With one step the division is 0/0, which gives NaN, so the ratio is forced to 0;
            // log10 1 is 0, and the clamp below then gives 1 unless volumeLevel is below 1.
            double stepRatio = (float) step / (float) (totalSteps - 1);
            if (totalSteps == 1) {
                stepRatio = 0f;
            }

            float increaseVolumeFactor;
            try {
                increaseVolumeFactor = (float) (Math.log(1 + stepRatio * 9) / Math.log(10));
            } catch (Exception e) {
                increaseVolumeFactor = (float) stepRatio;
            }

            vForce = Math.round(increaseVolumeFactor * volumeLevel);
            // Keeps the ramp between 1 and volumeLevel; when volumeLevel is 0 or less, the min
            // wins and the result is volumeLevel.
            vForce = Math.min(Math.max(1, vForce), volumeLevel);
        }

        // Build speech sequence
        List<LabeledValue> speechSequence = new ArrayList<>();
        File recordFile = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alarmId + ".3gp");
        if (playVoice && recordFile.exists()) {
            speechSequence.add(new LabeledValue(recordFile.getAbsolutePath(), vForce));
        }

        if (sayTime) {
            // Clip labels join narrator and numbers: at 7:05 they are narrator+"7_" then
            // narrator+"5m", and at 7:00 only narrator+"7"; every clip uses vForce.
            if (calendarMinute != 0) {
                speechSequence.add(new LabeledValue(narrator + calendarHour + "_", vForce));
                speechSequence.add(new LabeledValue(narrator + calendarMinute + "m", vForce));
            } else {
                speechSequence.add(new LabeledValue(narrator + calendarHour, vForce));
            }
        }

        // With neither option, the sequence is empty and the relabeled button is left as the only
        // way to close the screen.
        if (!playVoice && !sayTime) {
            swipeButton.setVisibility(View.GONE);

            dismissButton.setText("بستن");
            dismissButton.setVisibility(View.VISIBLE);
        }

        // The scheduler gets originalVolume and a StateListener holding this activity, and is then
        // started.
        AlarmScheduler scheduler = new AlarmScheduler(speechSequence, originalVolume);
        scheduler.callback = new StateListener(this);
        scheduler.start();
    }

    /**
     * With maxRings 2, calls made while ringCount is 0, 1 or 2 vibrate, shake the clock and post a
     * UiUpdateRunnable after delayMs; a call made when ringCount is 3 finishes the activity. Each
     * call makes a new Handler and stores it in the static field, so stopPlayers cancels the
     * latest one.
     */
    public final void scheduleRepeat(int maxRings, int delayMs) {
        if (ringCount <= maxRings) {
            ringCount++;
            myVibrate.vibrate();

            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            findViewById(R.id.analogClock).startAnimation(shakeAnimation);

            handler = new Handler();
            handler.postDelayed(new UiUpdateRunnable(this, maxRings, delayMs, 1), delayMs);

        } else {
            AlarmActivity.this.finish();

        }
    }

    @Override
    public final void onDestroy() {
        // dismiss runs here as well, so finishing by swipe, by back or by the system still
        // restores the window flags, the volume and the players.
        dismiss();
        super.onDestroy();
    }
}
