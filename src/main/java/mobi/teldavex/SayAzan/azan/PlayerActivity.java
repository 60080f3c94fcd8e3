/*
 * Alarm-time player screen that wakes and unlocks the device, loads the text for an alarm's index
 * and call mode, sets the music stream volume with an optional ramp-up, and binds to PlayerService
 * for playback. onCreate reads the ALARM_INDEX and CALL_MODE extras, fills doaItems for the list,
 * and picks the volume. onStart binds and starts the service, and onResume and onPause hold and
 * release a timed wake lock. restoreAndFinish undoes the window flags, wake lock, volume ramp and
 * volume change before finishing. Listeners are built with this activity and an integer selector.
 */
package mobi.teldavex.SayAzan.azan;

import azan.ui.PlayerClickListener;
import azan.ui.ItemClickListener;
import azan.ui.ToggleClickListener;
import azan.ui.RecitationRowAdapter;
import azan.ui.Track;
import azan.ui.RecitationCatalog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.media.session.f_2;
import android.support.v4.media.session.g_2;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.ebanx.swipebtn.SwipeButton;

import de.PrayerDay;
import de.QuranVerse;
import de.TimedEntry;

import app.callback.ActionCallback;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import app.view.SeekBarChangeListener;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.PlayerService;

import app.ui2.FontScaleBaseActivity;
import app.ui2.ShomarClickListener;
import app.ui2.NotificationHelper;

import app.azan.AppUtils;
import app.azan.helper.AzanHelper;
import app.azan.helper.AzanFileResolver;
import volume.VolumeRampRunnable;
import util.ErrorThrower;
import fonts.FontLoader;

public class PlayerActivity extends FontScaleBaseActivity {
    /**
     * Static reference that is only read here: onBackPressed stops playback through it when it is
     * non-null.
     */
    public static PlayerService playerService;
    public final String tag = getClass().getSimpleName();
    /**
     * Rows backing doaList. The loaders fill it directly, or in mode 6 it is copied from
     * forooghiItems. When it is non-empty, onCreate inserts a heading row at index 0.
     */
    public final ArrayList<TimedEntry> doaItems = new ArrayList<>();
    /**
     * Filled only in call mode 6, then converted row by row into doaItems.
     */
    public final ArrayList<QuranVerse> forooghiItems = new ArrayList<>();
    public static int lastIndex = 0;
    public TextView hadithText, translationText;
    public String doaContent;
    public ListView doaList;
    public TextView timePosText, timeTotalText;
    public AppCompatSeekBar volumeSeekBar;
    /**
     * Music stream volume read in onCreate before any change, so restoreAndFinish can put it back.
     */
    public int originalVolume;
    public AudioManager audioManager;
    public PowerManager.WakeLock wakeLock;
    public String contentText = "";
    /**
     * Created only when the volume ramp is on and null otherwise, which is why every user checks
     * for null before clearing callbacks.
     */
    public Handler volumeHandler;
    /**
     * Time in milliseconds of the last volume-down press, used by onKeyDown to spot a double
     * press.
     */
    public long lastVolumeKeyTime = 0;
    public int currentPosition = -1;

    /**
     * Passed to bindService in onStart, built with this activity and selector 3.
     */
    public final ShomarClickListener serviceConnection = new ShomarClickListener(this, 3);

    @Override
    public final void onResume() {
        super.onResume();
        // The screen may open while the device is asleep and locked, so the turn-on,
        // show-when-locked and dismiss-keyguard flags are added on every resume. Keeping the
        // screen on is optional through KEEP_SCREEN_ON, which defaults to off.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        boolean keepScreenOn = Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false);
        if (keepScreenOn)
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock is created once and reused. The isHeld check avoids stacking acquisitions,
        // and the 30,000 ms timeout lets the lock lapse by itself if onPause never runs.
        if (wakeLock == null)
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        if (!wakeLock.isHeld())
            wakeLock.acquire(30 * 1000L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Released on pause so the lock does not outlast the visible screen.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws the list rows on return from a started activity, so they show changes made
        // there.
        doaList.invalidateViews();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode();
        getTaskId();
        Objects.toString(getIntent());
        NotificationHelper.savedIndex = 0;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setContentView(R.layout.doa_player);
        Bundle extras = getIntent().getExtras();
        // Without extras, both the alarm index and the call mode fall back to 0, which selects the
        // first volume branch.
        int alarmIndex = extras != null ? extras.getInt("ALARM_INDEX") : 0;
        int callMode = extras != null ? extras.getInt("CALL_MODE") : 0;

        //----------indicate Last active time---------------
        Alarmio.prefs.edit().putString(f_2.a("LAST_ACTIVE_", alarmIndex),
                "\u06cc\u0627\u062f\u0622\u0648\u0631\u0622\u062e\u0631\u06cc\u0646 \u0641\u0639\u0627\u0644\u06cc\u062a: "
                + PrayerDay.getCurrentTimeText()).apply();

        // SWIPE_MODE, default true, shows either the swipe button or the dismiss card, never both.
        boolean swipeMode = Alarmio.prefs.getBoolean("SWIPE_MODE", true);
        findViewById(R.id.swipe_btn).setVisibility(swipeMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.cardDismiss).setVisibility(swipeMode ? View.GONE : View.VISIBLE);
        //----------------------------------
        hadithText = findViewById(R.id.txtHadith);
        translationText = findViewById(R.id.txtTarjome);

        AppCompatButton btnDismiss = findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new PlayerClickListener(this, 0));

        SwipeButton swipeButton = findViewById(R.id.swipe_btn);
        swipeButton.setOnStateChangeListener(new ActionCallback(this, 8));
        //----------get sound Uri by mode-------
        doaContent = AzanHelper.getSoundUri(this, alarmIndex, callMode);
        // The call mode picks the loader, and each loader returns the heading text kept in
        // contentText. Mode 3 parses doaContent as majlesi text. Mode 6 loads the asset named
        // "forooghi" plus the alarm index, for example "forooghi2". All other modes use loadDoa
        // with the mode.
        if (callMode == 3) {
            contentText = AppUtils.loadMajlesi(doaContent, doaItems);
        } else if (callMode == 6) {
            final String assetId = "forooghi" + alarmIndex;
            contentText = AppUtils.loadSurah(assetId, forooghiItems);
            // Each verse becomes one TimedEntry. A positive verse number is appended to the name
            // in parentheses, as Persian digits. Cloning the times array keeps each entry from
            // sharing it with its verse.
            for (int i = 0; i < forooghiItems.size(); i++) {
                QuranVerse q = forooghiItems.get(i);
                String verseName = q.text;
                if (q.verse > 0) {
                    StringBuilder str = g_2.c(verseName);
                    String subBookmark = AppUtils.toPersianDigits("(" + q.verse + ")");
                    verseName = str.append(subBookmark).toString();
                }
                doaItems.add(new TimedEntry(verseName, q.text, q.times.clone()));
            }
        } else {
            contentText = AppUtils.loadDoa(doaItems, doaContent, callMode);
        }
        //----------------------------------
        //-----read volume levels------------
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer arithmetic, so for example a maximum of 15 gives a default of 11.
        int volDefault = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4;//three quarters
        int vol = volDefault;
        boolean incVol = false;
        // Each mode reads its own per-alarm volume key and ramp flag. Mode 0 ramps by default only
        // for alarm index 5, and mode 1 never ramps. Modes 5 and 6 take vol and incVol from the
        // intent, with vol defaulting to 1. Mode 7 keeps the current volume when auto volume is
        // off, and any other mode uses 1.
        switch (callMode) {
            case 0:
                vol = Alarmio.prefs.getInt(f_2.a("PLAYER_VOLOUM_LEVEL_", alarmIndex), vol);
                incVol = Alarmio.prefs.getBoolean(f_2.a("INC_VOL_PLAYER", alarmIndex), (alarmIndex == 5));
                break;
            case 1:
                vol = Alarmio.prefs.getInt(f_2.a("PLAYER_AFTER_VOLOUM_LEVEL_", alarmIndex), vol);
                break;

            case 2:
                vol = Alarmio.prefs.getInt(f_2.a("PLAYER_SIMUL_VOLOUM_LEVEL_", alarmIndex), vol);
                incVol = g_2.e("INC_VOL_SIMUL", alarmIndex, Alarmio.prefs, false);
                break;

            case 3:
                vol = Alarmio.prefs.getInt(f_2.a("MAJLESI_VOLOUM_LEVEL_", alarmIndex), vol);
                incVol = g_2.e("INC_VOL_MAJLESI", alarmIndex, Alarmio.prefs, false);
                break;

            case 4:
                vol = Alarmio.prefs.getInt(f_2.a("PLAYER_AFTER2_VOLOUM_LEVEL_", alarmIndex), vol);
                incVol = g_2.e("INC_VOL_PLAYER_AFTER2", alarmIndex, Alarmio.prefs, false);
                break;

            case 5:
            case 6: {
                Intent intent = this.getIntent();
                if (getIntent() != null) {
                    vol = intent.getIntExtra("vol", 1);
                    incVol = intent.getBooleanExtra("incVol", false);
                } else {
                    vol = 1;
                }
            }
            break;
            case 7: {
                boolean salavatAutoVol = Alarmio.prefs.getBoolean("AUTO_VOL_SALAVAT_KHAS", true);
                if (!salavatAutoVol) {
                    vol = originalVolume;
                } else {
                    vol = Alarmio.prefs.getInt("VOL_LEVEL_SALAVAT_KHAS", vol);
                }
            }
            break;
            default:
                vol = 1;
                break;
        }

        //---------------------------------
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

        // With ramping, the target vol goes to VolumeRampRunnable with a one-element step array
        // that both sides share. The stream is then set to the step value read after the runnable
        // is built, and the runnable is posted to this thread's looper.
        if (incVol) {
            int[] currentStep = {0};
            volumeHandler = new Handler();
            VolumeRampRunnable volumeRampRunnable = new VolumeRampRunnable(this, currentStep, vol, 8);
            int startVol = currentStep[0];
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVol, 0);
            volumeHandler.post(volumeRampRunnable);
        }

        //-------------------------------
        timePosText = findViewById(R.id.txtTimePos);
        timeTotalText = findViewById(R.id.txtTimeTotal);
        doaList = findViewById(R.id.lstDoa);

        // For a non-empty list, the list panel is shown and a heading row holding contentText with
        // zero times is inserted at index 0. List positions are therefore one past the loaded
        // entries. An empty list shows the heading in txtAlarmNeme instead.
        if (!doaItems.isEmpty()) {
            findViewById(R.id.panDoa).setVisibility(View.VISIBLE);
            findViewById(R.id.txtTarjome).setVisibility(View.GONE);
            findViewById(R.id.panNullList).setVisibility(View.GONE);
            findViewById(R.id.btnSetting).setVisibility(View.VISIBLE);
            doaItems.add(0, new TimedEntry("", contentText, new int[]{0, 0, 0}));
            RecitationRowAdapter adapter = new RecitationRowAdapter(0, this, doaItems);
            doaList.setAdapter(adapter);
            doaList.setOnItemClickListener(new ItemClickListener(this, 0));
        } else {
            findViewById(R.id.panDoa).setVisibility(View.GONE);
            findViewById(R.id.txtTarjome).setVisibility(View.VISIBLE);
            findViewById(R.id.panNullList).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSetting).setVisibility(View.GONE);
            TextView alarmName = findViewById(R.id.txtAlarmNeme);
            alarmName.setText(contentText);
        }

        volumeSeekBar = findViewById(R.id.seekBar);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 5));
        ImageView btnSetting = findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(new PlayerClickListener(this, 1));
        //-------------------------------
        ImageView btnPause = findViewById(R.id.btnPause);
        btnPause.setOnClickListener(new ToggleClickListener(btnPause, 0));
        ImageView btnStop = findViewById(R.id.btnStop);
        btnStop.setOnClickListener(new PlayerClickListener(this, 2));
        //-------------------------------
        if (callMode == 3) {
            if (doaContent != null) {
                String resolvedPath = AzanFileResolver.toFileName(doaContent);
                RecitationCatalog catalog = new RecitationCatalog();
                Track track = AzanFileResolver.findTrack(catalog, resolvedPath);
                if (track != null) {

                    translationText.setText(track.artist + "-" + track.path);
                    translationText.setVisibility(View.VISIBLE);
                } else
                    translationText.setVisibility(View.GONE);
            }
            String str = "\u0648 \u0647\u0646\u06af\u0627\u0645\u0649 \u0643\u0647 \u0642\u0631\u0622\u0646 \u062e\u0648\u0627\u0646\u062f\u0647 \u0634\u0648\u062f\u060c \u0628\u0647 \u0622\u0646 \u06af\u0648\u0634 \u0641\u0631\u0627 \u062f\u0647\u064a\u062f \u0648 \u0633\u0643\u0648\u062a \u0643\u0646\u064a\u062f \u062a\u0627 \u0645\u0634\u0645\u0648\u0644 \u0631\u062d\u0645\u062a \u0634\u0648\u064a\u062f";
            this.hadithText.setText(str);
            TextView alarmName = findViewById(R.id.txtAlarmNeme);
            alarmName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

            Typeface typeface = FontLoader.load(R.font.nabi, Alarmio.appContext);
            alarmName.setTypeface(typeface);
            alarmName.setText(contentText);
        } else { // random saying with its translation
            // nextInt(32) yields 0 to 31, so AppUtils.sayings needs at least 32 rows, each with
            // the text at [0] and its translation at [1].
            int sayingIndex = new Random().nextInt(32);
            this.hadithText.setText(AppUtils.sayings[sayingIndex][0]);
            this.translationText.setText(AppUtils.sayings[sayingIndex][1]);
        }
        doaList.invalidateViews();
    } //---end onCreate-------

    @Override
    public final void onStart() {
        // Binding lets the activity reach the service through serviceConnection. Starting it with
        // action "Run" keeps it alive independently of the binding. Any exception is swallowed so
        // the screen still opens.
        try {
            Intent service = new Intent(this, PlayerService.class);
            service.setAction("Run");
            bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            startService(service);
        } catch (Exception ex) {

        }

        super.onStart();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hashCode();
        getTaskId();
        Objects.toString(getIntent());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Detect double press of the down volume button
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Two volume-down presses less than 500 ms apart mute the music stream. For example,
            // presses at 1000 and 1400 ms mute it, while 1000 and 1600 ms do not. The time is
            // recorded after every press, so a third quick press mutes again.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastVolumeKeyTime < 500) { // 500ms threshold for double-press
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0); // Mute the volume
            }
            lastVolumeKeyTime = currentTime;
        }

        // Handle volume button presses to reset the handler and allow adjustment
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumeHandler != null) {
                volumeHandler.removeCallbacksAndMessages(null); // Reset handler
            }
            return false; // Allow system to adjust volume
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reverses what onResume and onCreate set up: it clears the window flags, releases the wake
     * lock, stops the ramp and restores originalVolume, in that order, before finishing.
     */
    public final void restoreAndFinish() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Release the WakeLock if you've acquired it
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();

        if (volumeHandler != null)
            volumeHandler.removeCallbacksAndMessages(null);

        //restore volume to original level
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        finish();
    }

    @Override
    public final void onBackPressed() {
        try {
            // Playback is stopped first, and any exception is ignored so restoreAndFinish always
            // runs.
            if (playerService != null)
                playerService.stopPlayback();
        } catch (Exception exception) {

        }
        restoreAndFinish();
        super.onBackPressed();
    }

}
