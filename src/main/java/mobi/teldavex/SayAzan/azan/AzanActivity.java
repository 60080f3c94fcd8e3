/*
 * Shows a full-screen alarm for the ALARM_INDEX passed in the intent and controls the music stream
 * volume while the azan plays. onCreate fills the labels from the prayer calendar, a random saying
 * and the track that matches the azan number, sets the volume from preferences (ramping it up from
 * 0 if enabled) and wires the click, swipe and seek listeners. onStart starts and binds
 * PlayerService, and onResume wakes the screen, shows it over the lock screen and takes a
 * 30-second wake lock. stopAzanAndFinish undoes all of this and restores the volume that was saved
 * at creation.
 */
package mobi.teldavex.SayAzan.azan;

import errors.ErrorThrower;

import ae.AzanRepository;
import app.azan.helper.AzanFileResolver;
import azan.ui.AzanClickListener;
import azan.ui.LongClickListener;
import azan.ui.Track;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.ebanx.swipebtn.SwipeButton;
import android.util.Log;

import app.view.SeekBarChangeListener;

import app.clicks.ViewClickDispatcher;

import app.ui2.ShomarClickListener;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import app.azan.helper.AzanHelper;

import ads.AdsManager;

import fonts.FontLoader;

import app.callback.ActionCallback;

import java.util.Random;

import app.azan.AppUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.PlayerService;

public class AzanActivity extends FontScaleBaseActivity {
    public int azanIndex;
    public int alarmIndex;
    public TextView azanTextView;
    public AudioManager audioManager;
    public int[] azanPattern;
    public int originalVolume;
    public Handler handler;
    public PowerManager.WakeLock wakeLock;
    public AppCompatSeekBar seekBar;
    public TextView timePosView, timeTotalView;

    public long lastKeyTime = 0;
    public AdsManager adLoader;
    public String azanFileName;

    public final String className = getClass().getSimpleName();
    public int lastIndex = -1;
    public PlayerService playerService;

    public final ShomarClickListener connection = new ShomarClickListener(this, 1);

    /**
     * Returns 0 for any name containing "custom_", else the digits after the first "azan"
     * (optional whitespace between), e.g. "azan12.mp3" gives 12 and "azan 5" gives 5; a name with
     * no such match also gives 0. s must be non-null.
     */
    public static int getAzanNumber(String s) {
        if (s.contains("custom_")) return 0;

        Matcher m = Pattern.compile("azan\\s*(\\d+)").matcher(s);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Override
    public final void onBackPressed() {
        // Playback is stopped only if the service reference has been set; the screen is torn down
        // either way.
        if (playerService != null) {
            playerService.stopPlayback();
        }
        stopAzanAndFinish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.azan);
        adLoader = new AdsManager(AzanActivity.this, Alarmio.prefs.getString("ADS_AZAN_URL", NotificationHelper.getUrlScheme().concat("azanapp.example/ad/ads_azan.json")));
        adLoader.textColor = Color.WHITE;
        adLoader.listener = (top, middle, bottom, popup) -> {
            Log.d("ADS", "Top ads: " + top);
            // While middle ads are shown, the hadith panel is hidden.
            findViewById(R.id.panHadith).setVisibility(middle ? View.GONE : View.VISIBLE);
            Log.d("ADS", "Middle ads: " + middle);
            Log.d("ADS", "Bottom ads: " + bottom);
            Log.d("ADS", "Popup ads: " + popup);
        };
        adLoader.startLoading();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Saved before any volume change so that stopAzanAndFinish can restore the level the user
        // had.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


        Bundle bundle = getIntent().getExtras();
        // Without extras the screen falls back to alarm 0.
        alarmIndex = bundle != null ? bundle.getInt("ALARM_INDEX") : 0;

        // Per-alarm level, defaulting to three quarters of the maximum using integer division,
        // e.g. max 15 gives 45 / 4 = 11.
        int desiredVolome = Alarmio.prefs.getInt("AZAN_VOLOUM_LEVEL_" + alarmIndex, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);

        // This edit is only committed by the apply at the end of onCreate.
        SharedPreferences.Editor edit = Alarmio.prefs.edit();
        edit.putString("LAST_ACTIVE_" + alarmIndex, "آخرین فعالیت: اذان " + Alarmio.calendar.getCurrentTimeText());

        TextView azanTxt = findViewById(R.id.txtAlarmNeme);

        // The title is the prayer name followed by a fixed suffix when the city name equals that
        // literal, otherwise by a phrase plus the city name.
        azanTxt.setText(Alarmio.calendar.getPrayerName(alarmIndex) + (Alarmio.calendar.getCityName().equals("\u062d\u0627\u0644\u062a \u0633\u0641\u0631")
                ? " (\u062d\u0627\u0644\u062a \u0633\u0641\u0631) "
                : " \u0628\u0647 \u0627\u0641\u0642 ".concat(Alarmio.calendar.getCityName())));
        TextView moazenNameView = findViewById(R.id.txtMoazenNeme);
        azanTextView = findViewById(R.id.txtAzanText);

        // r indexes both columns of the same AppUtils.sayings row.
        int r = new Random().nextInt(AppUtils.sayings.length);

        ((TextView) findViewById(R.id.txtHadith)).setText(AppUtils.sayings[r][0]);
        ((TextView) findViewById(R.id.txtTarjome)).setText(AppUtils.sayings[r][1]);

        boolean isSwipe = Alarmio.prefs.getBoolean("SWIPE_MODE", true);

        findViewById(R.id.swipe_btn).setVisibility(isSwipe ? View.VISIBLE : View.GONE);
        findViewById(R.id.cardDismiss).setVisibility(isSwipe ? View.GONE : View.VISIBLE);

        AppCompatButton dismiss = findViewById(R.id.btnDismiss);
        dismiss.setOnClickListener(new AzanClickListener(this, 0));
        ((SwipeButton) findViewById(R.id.swipe_btn)).setOnStateChangeListener(new ActionCallback(AzanActivity.this,5));

        azanFileName = AzanHelper.getAzanUri(alarmIndex, this);
        // Custom files and unnumbered names give index 0, which selects the text-less layout
        // below.
        azanIndex = getAzanNumber(azanFileName);

        // The moazen label shows the path of the track keyed "azan" + index, and is hidden when
        // none is found.
        Track moazenTrack = AzanFileResolver.findTrack(new AzanRepository(), "azan" + azanIndex);
        if (moazenTrack != null) {
            moazenNameView.setText(moazenTrack.path);
            moazenNameView.setVisibility(View.VISIBLE);
        } else moazenNameView.setVisibility(View.GONE);

        // azanIndex is used directly as the row into azanPatterns.
        azanPattern = AppUtils.azanPatterns[azanIndex];

        // Index 0 has no azan text, so the title gets the freed space at 30sp instead of 20sp.
        if (azanIndex == 0) {
            azanTextView.setVisibility(View.GONE);
            azanTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            azanTextView.setVisibility(View.VISIBLE);
            azanTextView.setTypeface(FontLoader.getFont(R.font.neirizi, Alarmio.appContext));
            azanTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        // Applied immediately; if ramping is enabled it is reset to 0 just below.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, desiredVolome, 0);

        // The single-element array lets the anonymous Runnable change the counter. With a target
        // of 11, the first run sets 1 at once and each later run adds one, reaching 11 after 50 s.
        if (Alarmio.prefs.getBoolean("INC_VOL" + alarmIndex, false)) {
            int[] currentVolume = {0};
            handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // One step up every 5 s until the chosen level is reached.
                    if (currentVolume[0] < desiredVolome) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ++currentVolume[0], 0);
                        handler.postDelayed(this, 5000);
                    }
                }
            };
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume[0], 0);
            handler.post(runnable);
        }

        timePosView = findViewById(R.id.txtTimePos);
        timeTotalView = findViewById(R.id.txtTimeTotal);
        azanTextView = findViewById(R.id.txtAzanText);
        seekBar = findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 3));

        findViewById(R.id.imgMosque).setOnLongClickListener(new LongClickListener(this, 0));

        ImageView pauseBtn = findViewById(R.id.btnPause);
        pauseBtn.setOnClickListener(new ViewClickDispatcher(this, 6, pauseBtn));
        findViewById(R.id.btnStop).setOnClickListener(new AzanClickListener(this, 1));

        // Commits the last-active text written at the start of onCreate.
        edit.apply();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Two volume-down presses less than 500 ms apart mute the music stream.
            long now = System.currentTimeMillis();
            if (now - lastKeyTime < 500) {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            lastKeyTime = now;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Any volume key cancels the pending ramp step, so the ramp does not override the
            // user's own adjustment.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Volume keys return false without reaching super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Ads are marked ready only while resumed; onPause clears the flag.
        adLoader.ready = true;
        adLoader.scheduleAd();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // One wake lock is created per instance and reused on later resumes.
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, className);
        }
        // The timeout makes the lock expire after 30 s even if it is never released, and a later
        // resume re-acquires it once it has lapsed.
        if (!wakeLock.isHeld()) wakeLock.acquire(30 * 1000);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onStart() {
        // Binding and starting use the same "Run" intent; any failure is swallowed and the screen
        // still shows.
        try {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("Run");
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
            startService(intent);
        } catch (Exception ignored) {
        }

        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
        adLoader.ready = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The wake lock is released here only when the activity is finishing, so it survives a
        // plain stop.
        if (isFinishing()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Clears the four window flags added in onResume, releases the wake lock, cancels the volume
     * ramp and restores the saved volume before closing.
     */
    public final void stopAzanAndFinish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

        finish();
    }
}
