/*
 * Shows the full-screen alarm when an alarm fires. It reads the alarm's settings from the
 * launching intent, colours the screen, starts a looping tone on the alarm stream, and speaks the
 * current time (optionally after a recorded voice clip) through a TrackPlayer; if the device is
 * silent and silent playback is off, it only vibrates instead. Repeated passes are rescheduled on
 * the static handler after each pass and counted in the static repeated field, and the spoken
 * volume can ramp up across passes. Every exit path (swipe, button, back, destroy) goes through
 * stopPlayAndFinish, which clears the window flags, releases the wake lock and stops both this
 * class's player and Alarmio.mp.
 */
package mobi.teldavex.alarmclock;

import android.app.Activity;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;

import teldavex.TrackPlayer;
import teldavex.TrackPlayer.Track;
import teldavex.myLog;
import teldavex.myToast;
import teldavex.myVibrate;

public class ActivityAlarmScreen extends Activity {

    public SwipeButton swipBtn;
    public Button dismissBtn;
    public final String TAG=getClass().getSimpleName();
    private AudioManager audioManager;
    private int originalVol;
    private int repeat;
    private int delay;
    private int volumeLevel;
    private long alarmId;
    private String alarmType;
    private boolean vibrate;
    private boolean incVol;
    private ProgressBar pbVol;
    /**
     * Number of passes already made in the current alarm sequence; onCreate resets it to 0 before
     * the first pass, and it is static, so it outlives the instance.
     */
    static int repeated =0;
    /**
     * Static so that the static stopPlay can stop the looping tone without an instance.
     */
    private static MediaPlayer mPlayer;    private PowerManager.WakeLock mWakeLock;

    boolean sayTime;
    boolean playVoice;
    /**
     * Replaced on every reschedule, so stopPlay only cancels callbacks posted to the most recent
     * handler.
     */
    public static Handler handler;

    /**
     * Cancels the pending repeat, then stops and releases both players, each inside its own try so
     * a failure on one still lets the other be released. Nulling after release makes a second call
     * a no-op, which matters because stopPlayAndFinish can run from both onBackPressed and
     * onDestroy.
     */
    public static void stopPlay() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying())
                    mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            myLog.appendLog("catch mPlayer.stop()");
        }try {
            if (Alarmio.mp != null) {
                if (Alarmio.mp.isPlaying())
                    Alarmio.mp.stop();
                Alarmio.mp.release();
                Alarmio.mp =null;
            }
        } catch (Exception e) {
            myLog.appendLog("catch Alarmio.mp.stop() "+e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_screen);
        pbVol= findViewById(R.id.pbVol);

        String alarmName = getIntent().getStringExtra("name");
        int timeHour = getIntent().getIntExtra("timeHour", 0);
        int timeMinute = getIntent().getIntExtra("timeMinute", 0);
        // Volume applied to the alarm stream for the looping tone, 7 when the extra is absent.
        int backVol = getIntent().getIntExtra("backVol", 7);
        String alarmTone = getIntent().getStringExtra("alarmTone");
        playVoice = getIntent().getBooleanExtra("playVoice", true);
        sayTime = getIntent().getBooleanExtra("sayTime", true);


        LinearLayout panAlarm= findViewById(R.id.panAlarm);
        // The "flash" extra indexes G.colors and is reused below for the button text and the swipe
        // background.
        panAlarm.setBackgroundColor(Color.parseColor(G.colors[getIntent().getIntExtra("flash", 0)]));

        TextView txtAlarmNeme= findViewById(R.id.txtAlarmNeme);
        txtAlarmNeme.setTypeface(Alarmio.tfBold);
        // An empty name hides the label rather than showing a blank line.
        if (!alarmName.equals("")) {
            txtAlarmNeme.setText(alarmName);
            txtAlarmNeme.setVisibility(View.VISIBLE);
        } else {
            txtAlarmNeme.setVisibility(View.GONE);
        }

        TextView alarm_screen_time= findViewById(R.id.alarm_screen_time);
        alarm_screen_time.setText(String.format("%02d : %02d", timeHour, timeMinute));
        alarm_screen_time.setTypeface(Alarmio.tfBold);


        dismissBtn= findViewById(R.id.btnDismiss);
        dismissBtn.setTextColor(
                Color.parseColor(G.colors[getIntent().getIntExtra("flash", 0)]));
        dismissBtn.setOnClickListener(view -> stopPlayAndFinish());

        swipBtn= findViewById(R.id.swipe_btn);
        // Any state change dismisses, whatever the value of active.
        swipBtn.setOnStateChangeListener(active -> {
            stopPlayAndFinish();
        });

        int swipeColor = Color.parseColor(G.colors[getIntent().getIntExtra("flash", 0)]);
        swipBtn.setBackground(
                ContextCompat.getDrawable(Alarmio.context, R.drawable.swipe_shape_rounded));
        // mutate() gives this button its own drawable state, so recolouring it does not affect
        // other views that share the same drawable resource.
        GradientDrawable bgShape = (GradientDrawable) swipBtn.getBackgroundGroup().getBackground().mutate();
        bgShape.setColor(swipeColor);
        bgShape.invalidateSelf();

        // One dismiss control is shown at a time; swipe is the default.
        boolean swipeMode = Alarmio.preferences.getBoolean("SWIPE_MODE", true);
        swipBtn.setVisibility(swipeMode ? View.VISIBLE : View.GONE);
        dismissBtn.setVisibility(swipeMode ? View.GONE : View.VISIBLE);


        if (getIntent() != null) {
            Intent intent = getIntent();
            audioManager = (AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE);
            originalVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // repeat holds the number of extra passes after the first. If getRepeatStep returns 3,
            // repeat is 2, and sayTime runs three times as repeated goes 0, 1, 2.
            repeat = G.getRepeatStep(intent.getIntExtra("repeat", 1)) - 1;
            // Used as the postDelayed interval in milliseconds between passes.
            delay = G.getDelayStep(intent.getIntExtra("delay", 1));
            volumeLevel = intent.getIntExtra("vol", 1);
            alarmId = intent.getLongExtra("id", -1);
            alarmType = intent.getStringExtra("narrator");
            vibrate = intent.getBooleanExtra("vibrate", false);
            incVol = intent.getBooleanExtra("incVol", false);
            // Playback goes ahead if the setting allows it or the ring stream is not muted.
            boolean playInSilent = intent.getBooleanExtra("playInSilent", true) ||
                    audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0;

            if (playInSilent) {
                stopPlay();
                repeated = 0;
                sayTime();
            } else {
                // Silent branch: only the plain dismiss button is shown and the volume bar is
                // hidden.
                stopPlay();
                dismissBtn.setVisibility(View.VISIBLE);
                swipBtn.setVisibility(View.GONE);
                pbVol.setVisibility(View.INVISIBLE);
                myToast.showCustomToast("حالت سکوت فعال است، در صورت تمایل به اعلام گزینه" +
                        " پخش در حالت سکوت را فعال نمایید");
                if (vibrate) {
                    repeated = 0;
                    // silentVibrate uses <=, so it vibrates repeat + 1 times and then closes the
                    // screen by itself.
                    silentVibrate(repeat, delay);
                }
            }
        }
        // Created after stopPlay has released any earlier player, so only one tone player exists
        // at a time.
        mPlayer = new MediaPlayer();


        try {
            if (alarmTone != null)
                if (!alarmTone.isEmpty()) {
                    final Uri uri = Uri.parse(alarmTone);
                    if (uri != null) {
                        mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                        mPlayer.setDataSource(this, uri);
                        mPlayer.setLooping(true);
                        AudioManager audioManager = (AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE);
                        // The tone loops until stopPlay, at the backVol level on the alarm stream.
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, backVol, 0);
                        mPlayer.prepare();
                        mPlayer.start();
                    }
                }
        } catch (Exception e) {
            // A tone that fails to load is only logged; the spoken passes still run.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These flags turn the screen on and show the activity over the lock screen; keeping the
        // screen on is opt-in.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if(Alarmio.preferences.getBoolean("KEEP_SCREEN_ON",false))
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (mWakeLock == null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        }
        if (!mWakeLock.isHeld()) {
            // The timeout lets the wake lock drop after 30 seconds even if onPause never runs.
            mWakeLock.acquire(30000L);
        }
    }

    @Override
    public void onBackPressed() {
        // Stopping happens before super so sounds end even though finish is triggered twice.
        stopPlayAndFinish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopPlayAndFinish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }


    /**
     * Each call vibrates, shakes the clock and schedules the next call after delay, until repeated
     * exceeds repeat. With repeat 2 it vibrates at repeated 0, 1 and 2, then finishes.
     */
    private void silentVibrate(int repeat, int delay) {
        if (repeated <= repeat) {
            repeated++;
            myVibrate.vibrate();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            findViewById(R.id.analogClock).startAnimation(shake);

            handler = new Handler();
            handler.postDelayed(() -> silentVibrate(repeat, delay),
                    delay);
        } else
            finish();
    }

    /**
     * Runs one spoken pass: it refreshes the clock to the current time, builds the track list at
     * the computed volume and plays it. The pass-end event then decides whether to schedule
     * another pass.
     */
    public void sayTime() {
        if (vibrate)
            myVibrate.vibrate();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.analogClock).startAnimation(shake);

        Calendar c = G.getNow();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TextView alarm_screen_time = findViewById(R.id.alarm_screen_time);
        alarm_screen_time.setText(String.format("%02d : %02d", hour, minute));
        int volume = calculateVolumeLevel();

        List<Track> tracks = new ArrayList<>();
        // The same folder and Rec<alarmId>.3gp naming that the record screen writes into.
        File rec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmId + ".3gp");
        if (playVoice && rec.exists())
            tracks.add(new Track(rec.getAbsolutePath(), volume));
        // Track names come from the narrator prefix. At 7:05 it queues prefix+"7_" then
        // prefix+"5m"; at 7:00 it queues only prefix+"7".
        if (sayTime)
            if (minute != 0) {
                tracks.add(new Track(alarmType + hour + "_", volume));
                tracks.add(new Track(alarmType + minute + "m", volume));
            } else
                tracks.add(new Track(alarmType + hour, volume));

        // With both options off the list is empty, so the screen offers only a close button.
        if (!playVoice && !sayTime) {
            swipBtn.setVisibility(View.GONE);
            dismissBtn.setText("بستن");
            dismissBtn.setVisibility(View.VISIBLE);
        }

        TrackPlayer trackPlayer = new TrackPlayer(tracks, originalVol);
        trackPlayer.setOnEventListener(event -> {
            // Event 1 ends a pass and triggers a reschedule while repeated < repeat. Any other
            // event ends the sequence at once.
            if (event == 1) {
                if (repeated < repeat) {
                    repeated++;
                    handler = new Handler();
                    handler.postDelayed(
                            () -> sayTime(),
                            delay);
                } else {
                    // Last pass: restore the music volume saved in onCreate and swap in the close
                    // button.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVol, 0);
                    swipBtn.setVisibility(View.GONE);
                    dismissBtn.setText("بستن");
                    dismissBtn.setVisibility(View.VISIBLE);
                }
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVol, 0);
                swipBtn.setVisibility(View.GONE);
                dismissBtn.setVisibility(View.VISIBLE);
            }
        });
        trackPlayer.playTrack();
    }

    /**
     * In fixed mode it returns volumeLevel clamped to 1..stream max; for example 20 with a max of
     * 15 gives 15, and 0 gives 1. Ramp mode also updates pbVol to show the current step.
     */
    private int calculateVolumeLevel() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (!incVol) {
            pbVol.setVisibility(View.INVISIBLE);
            return Math.max(1, Math.min(volumeLevel, maxVolume));
        } else {
            // The ramp spans at most 5 steps, and the step index is repeated clamped to
            // 0..incMod-1.
            int incMod = Math.min(repeat + 1, 5);
            if (incMod < 1) incMod = 1;
            int iterator = Math.max(repeated, 0);
            iterator = Math.min(iterator, incMod - 1);

            pbVol.setMax(incMod - 1);
            pbVol.setProgress(iterator);
            pbVol.setVisibility(View.VISIBLE);

            // logarithmic ramp from 0 to 1 over the repeat steps
            float factor = incMod == 1 ? 0f : (float) iterator / (incMod - 1);
            try {
                // log(1+4f)/log(5) maps 0 to 0 and 1 to 1 and rises faster early on. With repeat 4
                // and repeated 2, f = 0.5 gives about 0.683, so a volumeLevel of 10 yields 7.
                factor = (float) (Math.log(1 + 4 * factor) / Math.log(5));
            } catch (Exception e) {

            }
            int alarmVol = Math.round(volumeLevel * factor);
            // The first step computes 0, which is raised to 1 so the first pass is still audible.
            if (alarmVol < 1) alarmVol = 1;
            if (alarmVol > volumeLevel) alarmVol = volumeLevel;
            return alarmVol;
        }
    }

    /**
     * Undoes onResume's window flags and wake lock before stopping sound, then finishes.
     */
    public void stopPlayAndFinish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        stopPlay();
        try {
            // Clears the shared flag on Alarmio.
            Alarmio.trackPlayerRunning = false;
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so inflated views pass through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
