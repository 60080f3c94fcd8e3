/*
 * Runs the full-screen alarm. onCreate reads the alarm settings from intent extras, colours the
 * screen, registers a receiver for the dismiss broadcast and posts an ongoing notification. It
 * then either announces through speakTime, which queues clips for AlarmScheduler, or, when
 * playback is not allowed in silence and the ringer is at 0, falls back to vibration cycles driven
 * by scheduleRepeat. A looping tone is then started on the alarm stream. The static alarmPlayer,
 * alarmHandler and snoozeCount are shared with the static stopAlarmSound. dismissAlarm and
 * onDestroy undo the window flags, wake lock, volume and notification.
 */
package mobi.teldavex.alarmclock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

import apicompat.ReceiverRegistrar;

import teldavex.myVibrate;
import com.ebanx.swipebtn.SwipeButton;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import app.spinner.LabeledValue;
import app.spinner.PersianTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import androidx.core.app.NotificationCompat;

import playback.AlarmScheduler;

import app.async.SignalReceiver;

import androidx.core.content.ContextCompat;

import ui.AlarmScreenListener;

public class AlarmFullScreenActivity extends FontScaleBaseActivity {
    /**
     * Used as the wake lock tag in onResume.
     */
    public final String tag = getClass().getSimpleName();
    public ProgressBar volumeBar;
    public Button dismissButton;

    public SwipeButton swipeButton;
    /**
     * Static, so it survives across instances. onCreate resets it to 0, scheduleRepeat raises it
     * once per vibration cycle, and speakTime reads it as the volume step.
     */
    public static int snoozeCount;
    public AudioManager audioManager;
    /**
     * Music stream volume read in onCreate before anything plays; speakTime hands it to
     * AlarmScheduler.
     */
    public int originalVolume;
    public int alarmVolume;
    /**
     * One less than what NotificationHelper.snoozeMinutesFor returns for the "repeat" extra; it
     * caps scheduleRepeat cycles and the number of volume steps.
     */
    public int repeatCount;
    /**
     * Milliseconds between scheduleRepeat cycles, from the "delay" extra.
     */
    public int repeatDelay;
    public String narrator;
    public boolean sayTime;
    public boolean playVoice;
    public boolean vibrate;
    public boolean increaseVolume;
    public long alarmId;
    /**
     * Static so the static stopAlarmSound can stop and release it, after which it is null.
     */
    public static MediaPlayer alarmPlayer;
    /**
     * Alarm stream volume before onCreate changed it; -1 means it was never changed, so onDestroy
     * leaves the stream alone.
     */
    private int savedAlarmVolume = -1;
    /**
     * Replaced on each scheduleRepeat cycle; stopAlarmSound clears all callbacks on the current
     * one, which ends the chain.
     */
    public static Handler alarmHandler;
    public PowerManager.WakeLock wakeLock;
    /**
     * Set once by dismissAlarm, so later calls (button, swipe, back) return at once and onDestroy
     * skips stopping sound a second time.
     */
    public boolean dismissed = false;

    /**
     * Registered in onCreate for the dismiss action that the notification's delete intent
     * broadcasts, and unregistered in onDestroy.
     */
    public final SignalReceiver dismissReceiver = new SignalReceiver(this, 11);

    // ── Notification ──────────────────────────────────────────────────────────

    /**
     * نمایش نوتیفیکیشن هشداردهنده
     */
    public final void showAlarmNotification(boolean first) {
        // Re-creating a channel with the same id only updates its name and description, so
        // repeated calls are harmless. Sound and vibration are off here and on the builder, so the
        // notification itself stays silent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager nm_ref =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm_ref != null) {
                NotificationChannel ch =
                        new NotificationChannel(
                                "reliable_alarm_screen_v1",
                                "اعلان آلارم",
                                NotificationManager.IMPORTANCE_HIGH);
                ch.setDescription("اعلان آلارم");
                ch.setSound(null, null);
                ch.enableVibration(false);
                nm_ref.createNotificationChannel(ch);
            }
        }

        NotificationManager nm =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm == null) return;

        // Full-screen Intent → بازگشت به خود این Activity
        Intent fullIntent =
                new Intent(this, AlarmFullScreenActivity.class);
        // Copies every extra, so opening the activity from the notification rebuilds the same
        // alarm. CLEAR_TOP with SINGLE_TOP reuses a running instance instead of stacking a new
        // one.
        fullIntent.putExtras(getIntent());
        fullIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE exists only from API 23. UPDATE_CURRENT refreshes the extras of an
        // existing PendingIntent with request code 3152 or 3153.
        int flagsVal = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent fullScreenPi = PendingIntent.getActivity(this, 3152, fullIntent, flagsVal);

        Intent dismissIntent = new Intent("mobi.example.SayAzan.action.RELIABLE_ALARM_DISMISS");
        // Limiting the broadcast to this package keeps it to this app's receivers, such as
        // dismissReceiver.
        dismissIntent.setPackage(getPackageName());
        PendingIntent dismissPi =
                PendingIntent.getBroadcast(this, 3153, dismissIntent, flagsVal);

        String alarmName = getIntent().getStringExtra("name");
        int alarmHour = getIntent().getIntExtra("timeHour", 0);
        int alarmMinute = getIntent().getIntExtra("timeMinute", 0);
        // A null or empty name falls back to the generic title.
        String title =
                (alarmName != null && !alarmName.isEmpty()) ? alarmName : "آلارم";
        String body = NotificationHelper.formatTime(alarmHour, alarmMinute);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "reliable_alarm_screen_v1");
        builder.setSmallIcon(R.drawable.ic_azan_notification);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setCategory(Notification.CATEGORY_ALARM);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setOnlyAlertOnce(true);
        builder.setSound(null);
        builder.setVibrate(null);
        builder.setContentIntent(fullScreenPi);
        // The second argument is the high-priority flag and ongoing follows first, so only the
        // first posting is pinned and launched at high priority.
        builder.setFullScreenIntent(fullScreenPi, first);
        builder.setOngoing(first);

        // A repost after the silent fallback can be swiped away; swiping fires dismissPi, whose
        // action dismissReceiver listens for.
        if (!first) {
            builder.setAutoCancel(true);
            builder.setDeleteIntent(dismissPi);
        }
        // The fixed id 3151 makes each call replace the previous notification; dismissAlarm and
        // onDestroy cancel by the same id.
        nm.notify(3151, builder.build());
    }

    // ── @Override Lifecycle ───────────────────────────────────────────────────

    @Override
    public final void onBackPressed() {
        // Dismissal runs before super, so sound, wake lock and notification are cleared as the
        // back press finishes the activity.
        dismissAlarm();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_screen);
        volumeBar = findViewById(R.id.pbVol);
        String mes = getIntent().getStringExtra("name");
        int time_hour = getIntent().getIntExtra("timeHour", 0);
        int time_minute = getIntent().getIntExtra("timeMinute", 0);
        int backvol = getIntent().getIntExtra("backVol", 7);
        String alarm_tone = getIntent().getStringExtra("alarmTone");
        playVoice = getIntent().getBooleanExtra("playVoice", true);
        sayTime = getIntent().getBooleanExtra("sayTime", true);
        LinearLayout panAlarm = findViewById(R.id.panAlarm);
        int intFlash = getIntent().getIntExtra("flash", 0);
        // The "flash" extra indexes NotificationHelper.noteColors directly. A value outside that array throws
        // here.
        panAlarm.setBackgroundColor(Color.parseColor(NotificationHelper.noteColors[intFlash]));

        TextView title = findViewById(R.id.txtAlarmNeme);
        title.setTypeface(Alarmio.vazirBoldTypeface);
        // An empty name hides the title row.
        if (!mes.equals("")) {
            title.setText(mes);
            title.setVisibility(View.VISIBLE);
        } else title.setVisibility(View.GONE);

        TextView tv = findViewById(R.id.alarm_screen_time);
        // Shows the scheduled time, for example 6 and 5 as "06 : 05"; speakTime later overwrites
        // it with the current time.
        tv.setText(String.format("%02d : %02d", time_hour, time_minute));
        tv.setTypeface(Alarmio.vazirBoldTypeface);

        dismissButton = findViewById(R.id.btnDismiss);
        dismissButton.setTextColor(Color.parseColor(NotificationHelper.noteColors[intFlash]));
        dismissButton.setOnClickListener(v -> dismissAlarm());

        swipeButton = findViewById(R.id.swipe_btn);
        swipeButton.setOnStateChangeListener(new AlarmScreenListener(this));

        swipeButton.setBackground(ContextCompat.getDrawable(Alarmio.appContext, R.drawable.swipe_shape_rounded));
        // mutate() gives this button its own drawable state, so recolouring it does not change
        // other views that use swipe_shape_rounded.
        GradientDrawable shape = (GradientDrawable) swipeButton.getBackgroundGroup().getBackground().mutate();
        shape.setColor(Color.parseColor(NotificationHelper.noteColors[intFlash]));
        shape.invalidateSelf();

        // SWIPE_MODE (default true) shows exactly one of the two dismiss controls.
        boolean swipeMode = Alarmio.prefs.getBoolean("SWIPE_MODE", true);
        swipeButton.setVisibility(swipeMode ? View.VISIBLE : View.GONE);
        dismissButton.setVisibility(swipeMode ? View.GONE : View.VISIBLE);

        IntentFilter df = new IntentFilter("mobi.example.SayAzan.action.RELIABLE_ALARM_DISMISS");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            ReceiverRegistrar.register(this, dismissReceiver, df);
        else registerReceiver(dismissReceiver, df);

        // Posted before the playback decision, so a notification exists on both branches.
        showAlarmNotification(true);

        if (getIntent() != null) {
            Intent intent = getIntent();
            audioManager = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int repeatMode = intent.getIntExtra("repeat", 1);
            repeatCount = NotificationHelper.snoozeMinutesFor(repeatMode) - 1;
            int delayMode = intent.getIntExtra("delay", 1);
            repeatDelay = NotificationHelper.snoozeMillisFor(delayMode);

            alarmVolume = intent.getIntExtra("vol", 1);
            alarmId = intent.getLongExtra("id", -1);
            narrator = intent.getStringExtra("narrator");
            vibrate = intent.getBooleanExtra("vibrate", false);
            increaseVolume = intent.getBooleanExtra("incVol", false);
            boolean playInSilent = intent.getBooleanExtra("playInSilent", true);
            // playInSilent forces playback; otherwise a ring stream volume of 0 counts as silent.
            // Example: playInSilent false with ring volume 0 gives shouldPlay false.
            boolean shouldPlay = playInSilent;
            if (!shouldPlay) {
                int ringerMode = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                shouldPlay = ringerMode > 0;
            }
            if (shouldPlay) {
                // Clears the handler, tone player and global player left from an earlier alarm
                // before this one starts, and the step count restarts at 0.
                stopAlarmSound();
                snoozeCount = 0;
                speakTime();
            } else {
                stopAlarmSound();
                // The silent path shows only the plain dismiss button, whatever SWIPE_MODE says.
                dismissButton.setVisibility(View.VISIBLE);
                swipeButton.setVisibility(View.GONE);
                volumeBar.setVisibility(View.INVISIBLE);
                PersianTypefaceSpan.showLongToast("حالت سکوت فعال است، در صورت تمایل به اعلام گزینه پخش در حالت سکوت را فعال نمایید");
                // With vibration on, scheduleRepeat vibrates repeatCount + 1 times and then
                // finishes. Without it, the notification is reposted in a form that can be swiped
                // away.
                if (vibrate) {
                    snoozeCount = 0;
                    scheduleRepeat(repeatCount, repeatDelay);
                } else if (!dismissed) showAlarmNotification(false);
            }
        }
        // Created after both stopAlarmSound calls above, so those calls never release this player;
        // it is created on either branch.
        alarmPlayer = new MediaPlayer();
        try {
            // A null or empty alarmTone leaves the player created but never prepared.
            if (alarm_tone != null && !alarm_tone.isEmpty()) {
                Uri toneUri = Uri.parse(alarm_tone);
                if (toneUri != null) {
                    alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    alarmPlayer.setDataSource(this, toneUri);
                    alarmPlayer.setLooping(true);
                    AudioManager awm = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
                    // backvol (default 7) sets the system alarm stream volume; onDestroy puts the
                    // first alarm volume back.
                    if (savedAlarmVolume < 0) {
                        savedAlarmVolume = awm.getStreamVolume(AudioManager.STREAM_ALARM);
                    }
                    awm.setStreamVolume(AudioManager.STREAM_ALARM, backvol, 0);
                    // prepare() blocks until ready. Any failure in this block is printed and the
                    // alarm goes on without the tone.
                    alarmPlayer.prepare();
                    alarmPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing after the first call. Clears the window flags that onResume set so the screen
     * can sleep and the keyguard return, releases the wake lock, stops all sound, clears
     * Alarmio.audioLoaded, cancels notification 3151 and finishes.
     */
    public final void dismissAlarm() {
        if (dismissed) return;
        dismissed = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        stopAlarmSound();
        try {
            Alarmio.audioLoaded = false;
        } catch (Exception e) {
        }
        NotificationManager nm =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(3151);

        finish();
    }

    /**
     * Runs while snoozeCount <= rCount. From 0 with rCount 2 it vibrates and shakes the clock
     * three times, rDelay ms apart, and the fourth call finishes. Each cycle posts through a new
     * Handler on the calling thread's looper, stored in alarmHandler so stopAlarmSound can cancel
     * it.
     */
    public final void scheduleRepeat(int rCount, int rDelay) {
        if (snoozeCount <= rCount) {
            snoozeCount++;
            myVibrate.vibrate();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            findViewById(R.id.analogClock).startAnimation(shake);
            alarmHandler = new Handler();
            alarmHandler.postDelayed(() ->
                            scheduleRepeat(rCount, rDelay),
                    rDelay);
        } else finish();
    }

    /**
     * متوقف کردن صدای آلارم و هر پخش‌کننده‌ی دیگر
     * - alarmHandler.removeCallbacksAndMessages(null) → تمام Runnable‌های delayed متوقف
     * - alarmPlayer → خود آلارم
     * - Alarmio.mediaPlayer → MediaPlayer سراسری برنامه
     */
    public static void stopAlarmSound() {
        // ① توقف Handler‌های معلق (repeat delay)
        if (alarmHandler != null) {
            // A null token removes every pending callback and message, which ends the
            // scheduleRepeat chain.
            alarmHandler.removeCallbacksAndMessages(null);
        }
        // ② توقف MediaPlayer آلارم
        try {
            // Each player has its own try, so a failure on one still lets the next be released.
            // Setting the field to null marks the player as gone for later calls.
            if (alarmPlayer != null) {
                if (alarmPlayer.isPlaying()) alarmPlayer.stop();
                alarmPlayer.release();
                alarmPlayer = null;
            }
        } catch (Exception ignored) {
        }
        // ③ توقف MediaPlayer سراسری Alarmio
        try {
            // The app-wide player held in Alarmio is stopped, released and cleared as well.
            MediaPlayer sp = Alarmio.mediaPlayer;
            if (sp != null) {
                if (sp.isPlaying()) sp.stop();
                sp.release();
                Alarmio.mediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public final void onDestroy() {
        // اگر آلارم با dismissAlarm بسته نشده باشد، صدا اینجا قطع می‌شود
        if (!dismissed) {
            stopAlarmSound();
        }
        // Restores the alarm stream to the level saved in onCreate, and only when onCreate changed
        // it.
        if (savedAlarmVolume >= 0) {
            ((AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
        }
        // Exceptions are swallowed, for example when the receiver is not registered.
        try { unregisterReceiver(dismissReceiver); } catch (Exception ignored) {}
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelled again here for exits that never went through dismissAlarm.
        if (nm != null) nm.cancel(3151);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The wake lock is held only while the activity is in front; onResume takes it again.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // These flags let the alarm show over the lock screen and turn the display on;
        // dismissAlarm clears them. KEEP_SCREEN_ON is added only when that preference is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Created once and reused. FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on
        // when acquired.
        if (wakeLock == null)
            wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    tag);
        if (!wakeLock.isHeld()) {
            // The 30000 ms timeout lets the lock lapse by itself if neither onPause nor
            // dismissAlarm releases it.
            wakeLock.acquire(30000);
        }
    }

    /**
     * Vibrates if enabled, shakes the clock, shows the current time and works out a volume. It
     * then hands the queued clips to AlarmScheduler, with an AlarmScreenListener for this activity
     * as its callback.
     */
    public final void speakTime() {
        if (vibrate) myVibrate.vibrate();
        Animation alarmAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.analogClock).startAnimation(alarmAnimation);
        Calendar calendar = NotificationHelper.nowTruncated();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TextView tv = (TextView) findViewById(R.id.alarm_screen_time);
        tv.setText(String.format("%02d : %02d", hour, minute));
        int currentVolume;
        int msVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (!increaseVolume) {
            volumeBar.setVisibility(View.INVISIBLE);
            // Fixed volume clamped to 1..max music volume. Example: alarmVolume 20 with a maximum
            // of 15 gives 15; alarmVolume 0 gives 1.
            currentVolume = Math.max(1, Math.min(alarmVolume, msVolume));
        } else {
            // افزایش تدریجی (لگاریتمی) صدا در هر تکرار، حداکثر ۵ مرحله
            int maxSteps = Math.min(repeatCount + 1, 5);
            if (maxSteps < 1) maxSteps = 1;
            // snoozeCount is clamped into 0..maxSteps-1, so later cycles stay on the top step; the
            // bar shows the same step.
            int progrss = Math.min(Math.max(snoozeCount, 0), maxSteps - 1);
            volumeBar.setMax(maxSteps - 1);
            volumeBar.setProgress(progrss);
            volumeBar.setVisibility(View.VISIBLE);

            float n = (maxSteps == 1) ? 0f : (float) progrss / (float) (maxSteps - 1);
            // Example: repeatCount 4 gives maxSteps 5, and snoozeCount 2 gives n = 0.5 and x =
            // 5.5. Then perc = log10(5.5) ≈ 0.74, so alarmVolume 10 plays at 7. Step 0 gives perc
            // 0, raised to 1; the last step gives perc 1, the full alarmVolume.
            double x = 1 + (n * 9d);
            float perc;
            try {
                perc = (float) (Math.log(x) / Math.log(10));
            } catch (Exception e) {
                perc = n;
            }
            int vol = Math.round(alarmVolume * perc);
            if (vol < 1) vol = 1;
            if (vol > alarmVolume) vol = alarmVolume;
            currentVolume = vol;
        }
        ArrayList<LabeledValue> queue = new ArrayList<>();
        // Per-alarm recording named Rec<alarmId>.3gp, for example Rec12.3gp for id 12. It is
        // queued first when playVoice is set and the file exists.
        File custom = new File(
                Alarmio.recordDir.getAbsolutePath()
                        + "/Rec" + alarmId + ".3gp");

        if (playVoice && custom.exists()) {
            queue.add(new LabeledValue(custom.getAbsolutePath(), currentVolume));
        }
        if (sayTime) {
            // Example with narrator N: 07:05 queues N7_ then N5m, while 07:00 queues only N7. The
            // hour comes from HOUR_OF_DAY, so it runs 0 to 23.
            if (minute != 0) {
                queue.add(new LabeledValue(narrator + hour + "_", currentVolume));
                queue.add(new LabeledValue(narrator + minute + "m", currentVolume));
            } else {
                queue.add(new LabeledValue(narrator + hour, currentVolume));
            }
        }
        // With nothing to say, the swipe control is swapped for a plain close button; the empty
        // queue is still passed on.
        if (!playVoice && !sayTime) {
            swipeButton.setVisibility(View.GONE);
            dismissButton.setText("بستن");
            dismissButton.setVisibility(View.VISIBLE);
        }
        AlarmScheduler p = new AlarmScheduler(queue, originalVolume);
        p.callback = new AlarmScreenListener(this);
        p.start();
    }
}
