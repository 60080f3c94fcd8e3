/*
 * Shows a full-screen player for an alarm's audio and the timed text lines that go with it.
 * onCreate resolves the sound from the alarm index and call mode, loads the matching lines into a
 * list and wires up the controls. onStart registers a stop-signal receiver and binds
 * PlaybackService, and refreshPlayback reads the bound service's MediaPlayer to update the clock
 * labels, seek bar, pause icon and highlighted line. onResume wakes the screen over the lock
 * screen with a timed wake lock, while onPause, onStop and onDestroy release the lock, listeners,
 * binding and receiver. finishPlayer and stopPlaybackAndFinish share the finishing flag, so
 * teardown runs once.
 */
package mobi.teldavex.SayAzan.azan;

import azan.ui.ApiCompat;
import azan.ui.PlaylistCatalog;
import azan.ui.RecitationCatalog;
import azan.ui.RecitationRowAdapter;
import azan.ui.PlayerClickListener2;
import azan.ui.ItemClickListener;
import azan.ui.Track;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import app.async.SignalReceiver;
import app.azan.AppUtils;
import app.azan.helper.AzanFileResolver;
import app.callback.ActionCallback;
import app.clicks.ViewClickDispatcher;
import fonts.FontLoader;
import app.spinner.PersianTypefaceSpan;
import app.ui2.ShomarClickListener;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import util.ErrorThrower;
import app.view.SeekBarChangeListener;

import de.PrayerDay;
import de.QuranVerse;
import de.TimedEntry;

import playback.PlaybackCallback;
import playback.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.PlaybackService;

public class PlayerFullScreenActivity extends FontScaleBaseActivity {

    /**
     * Used as the default for intent extras, the header row's times, the index into the resolved
     * name list and the type passed to isPlayingType.
     */
    public static final int INITIAL_VALUE = 0;

    public final String logTag = getClass().getSimpleName();
    /**
     * Rows shown in doaList. After onCreate fills it, position 0 is a header with zero times, and
     * each entry's times[0] is a start second that refreshPlayback compares with the playback
     * position.
     */
    public final ArrayList<TimedEntry> doaItems = new ArrayList<>();
    /**
     * Filled only in call mode 6 with raw verses, which are then converted into doaItems.
     */
    public final ArrayList<QuranVerse> sourceItems = new ArrayList<>();

    public PowerManager.WakeLock wakeLock;
    public PlaybackService playbackService;

    /**
     * Cleared in onStop; it is checked before binding in onStart and before refreshing in onCreate
     * and onNewIntent.
     */
    public boolean serviceBound = false;
    public boolean receiverRegistered = false;
    /**
     * Once set, finishPlayer and stopPlaybackAndFinish return at once, so teardown runs a single
     * time.
     */
    public boolean finishing = false;

    public String soundUri;
    public String doaText = "";

    /**
     * -1 means no line is highlighted yet; refreshPlayback sets this together with
     * NotificationHelper.savedIndex.
     */
    public int currentIndex = -1;
    public int alarmIndex = 0;

    /**
     * Chooses both the preference that names the sound in resolveSoundUri and the loader used for
     * the text lines in onCreate.
     */
    public int callMode = 0;

    public TextView hadithText;
    public TextView tarjomeText;
    public TextView timePosText;
    public TextView timeTotalText;

    public ListView doaList;
    public AppCompatSeekBar seekBar;

    public ProgressListener progressListener;
    public PlaybackCallback stateListener;

    /**
     * Registered in onStart for the PLAYER_STOPPED_SIGNAL action and unregistered only in
     * onDestroy, so it stays registered across stop and restart.
     */
    public final SignalReceiver stopReceiver = new SignalReceiver(this, 7);

    /**
     * The same instance is passed to bindService and unbindService, as unbinding requires.
     */
    public final ShomarClickListener serviceConnection =
            new ShomarClickListener(this, 4);

    // ===================== Activity Lifecycle =====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hashCode();
        getTaskId();
        Objects.toString(getIntent());

        setContentView(R.layout.doa_player);

        hadithText = findViewById(R.id.txtHadith);
        tarjomeText = findViewById(R.id.txtTarjome);
        timePosText = findViewById(R.id.txtTimePos);
        timeTotalText = findViewById(R.id.txtTimeTotal);
        doaList = findViewById(R.id.lstDoa);
        seekBar = findViewById(R.id.seekBar);

        // Exactly one dismiss control is shown: the swipe button when the preference is true (the
        // default), otherwise the dismiss card.
        final boolean swipeMode = Alarmio.prefs.getBoolean("SWIPE_MODE", true);
        findViewById(R.id.swipe_btn).setVisibility(swipeMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.cardDismiss).setVisibility(swipeMode ? View.GONE : View.VISIBLE);

        final Intent intent = getIntent();
        // Without an intent the views are found but no text, listeners or sound are set up.
        if (intent == null) {
            return;
        }

        // Resets the lists and the static saved index, so a highlight stored by an earlier player
        // does not carry over.
        doaItems.clear();
        sourceItems.clear();
        currentIndex = -1;
        NotificationHelper.savedIndex = INITIAL_VALUE;
        finishing = false;

        alarmIndex = intent.getIntExtra("ALARM_INDEX", INITIAL_VALUE);
        callMode = intent.getIntExtra("CALL_MODE", INITIAL_VALUE);

        // Stores a label with the current time under a key per alarm, for example LAST_ACTIVE_2
        // for alarm index 2.
        Alarmio.prefs.edit()
                .putString("LAST_ACTIVE_" + alarmIndex,
                        "\u06cc\u0627\u062f\u0622\u0648\u0631\u0622\u062e\u0631\u06cc\u0646 \u0641\u0639\u0627\u0644\u06cc\u062a: "
                                + PrayerDay.getCurrentTimeText())
                .apply();

        // Resolved before loading text because mode 3 reads its lines from this URI and later
        // looks up its track by file name.
        soundUri = resolveSoundUri(alarmIndex, callMode);

        switch (callMode) {
            case 3:
                doaText = AppUtils.loadMajlesi(soundUri, doaItems);
                break;
            case 6:
                doaText = AppUtils.loadSurah("forooghi" + alarmIndex, sourceItems);
                for (int i = 0; i < sourceItems.size(); i++) {
                    final QuranVerse v = sourceItems.get(i);
                    String txt = v.text;
                    // The verse number is appended only when positive, so entries without one show no
                    // "(0)".
                    if (v.verse > 0) {
                        txt = g_2.c(txt).append(AppUtils.toPersianDigits("(" + v.verse + ")")).toString();
                    }
                    // Each verse's times array is cloned, so every row owns its own array.
                    doaItems.add(new TimedEntry(txt, v.translation, v.times.clone()));
                }
                break;
            default:
                doaText = AppUtils.loadDoa(doaItems, soundUri, callMode);
                break;
        }

        if (!doaItems.isEmpty()) {
            findViewById(R.id.panDoa).setVisibility(View.VISIBLE);
            findViewById(R.id.txtTarjome).setVisibility(View.GONE);
            findViewById(R.id.panNullList).setVisibility(View.GONE);
            findViewById(R.id.btnSetting).setVisibility(View.VISIBLE);

            doaItems.add(0, new TimedEntry("", doaText,
                    new int[]{INITIAL_VALUE, INITIAL_VALUE, INITIAL_VALUE}));

            final RecitationRowAdapter adapter = new RecitationRowAdapter(
                    INITIAL_VALUE,
                    this,
                    doaItems
            );
            doaList.setAdapter(adapter);
            doaList.setOnItemClickListener(new ItemClickListener(this, 1));
        } else {
            findViewById(R.id.panDoa).setVisibility(View.GONE);
            findViewById(R.id.txtTarjome).setVisibility(View.VISIBLE);
            findViewById(R.id.panNullList).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSetting).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtAlarmNeme)).setText(doaText);
        }

        // Mode 3 shows the artist and path of the track matched in RecitationCatalog, a fixed text
        // in hadithText, and the name at 35 sp in the bundled font.
        if (callMode == 3) {
            if (soundUri != null) {
                final String shortUri = AzanFileResolver.toFileName(soundUri);
                final Track track = AzanFileResolver.findTrack(
                        new RecitationCatalog(),
                        shortUri
                );
                if (track != null) {
                    tarjomeText.setText(track.artist + "-" + track.path);
                    tarjomeText.setVisibility(View.VISIBLE);
                } else {
                    tarjomeText.setVisibility(View.GONE);
                }
            }

            hadithText.setText("\u0648 \u0647\u0646\u06af\u0627\u0645\u0649 \u0643\u0647 \u0642\u0631\u0622\u0646 \u062e\u0648\u0627\u0646\u062f\u0647 \u0634\u0648\u062f\u060c \u0628\u0647 \u0622\u0646 \u06af\u0648\u0634 \u0641\u0631\u0627 \u062f\u0647\u064a\u062f \u0648 \u0633\u0643\u0648\u062a \u0643\u0646\u064a\u062f \u062a\u0627 \u0645\u0634\u0645\u0648\u0644 \u0631\u062d\u0645\u062a \u0634\u0648\u064a\u062f");

            final TextView nameText = findViewById(R.id.txtAlarmNeme);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            nameText.setTypeface(FontLoader.load(R.font.nabi, Alarmio.appContext));
            nameText.setText(doaText);
        } else {
            // Picks a random row 0 to 31 of AppUtils.sayings; column 0 goes to hadithText and
            // column 1 to tarjomeText.
            final int rndIdx = new Random().nextInt(32);
            hadithText.setText(AppUtils.sayings[rndIdx][0]);
            tarjomeText.setText(AppUtils.sayings[rndIdx][1]);
        }

        ((AppCompatButton) findViewById(R.id.btnDismiss)).setOnClickListener(
                new PlayerClickListener2(this, 0)
        );

        ((SwipeButton) findViewById(R.id.swipe_btn)).setOnStateChangeListener(
                new ActionCallback(this, 10));

        ((ImageView) findViewById(R.id.btnSetting)).setOnClickListener(
                new PlayerClickListener2(this, 1)
        );

        final ImageView pauseBtn = findViewById(R.id.btnPause);
        pauseBtn.setOnClickListener(
                new ViewClickDispatcher(this, 7, pauseBtn)
        );

        ((ImageView) findViewById(R.id.btnStop)).setOnClickListener(
                new PlayerClickListener2(this, 2)
        );

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 6));

        doaList.invalidateViews();

        // Binding starts in onStart, after onCreate, so this refreshes only when a connection
        // already exists.
        if (serviceBound && playbackService != null) {
            refreshPlayback();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        System.identityHashCode(this);

        // The flag keeps repeated onStart calls from registering the same receiver twice.
        if (!receiverRegistered) {
            final IntentFilter filter =
                    new IntentFilter("mobi.teldavex.SayAzan.player.action.PLAYER_STOPPED_SIGNAL");

            // On API 33 and later, registration goes through the ApiCompat helper; older versions
            // call registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerPlayerReceiver(this, stopReceiver, filter);
            } else {
                registerReceiver(stopReceiver, filter);
            }
            receiverRegistered = true;
        }

        if (!serviceBound) {
            // BIND_AUTO_CREATE creates the service if it is not running; the connection object
            // receives the binding.
            bindService(
                    new Intent(this, PlaybackService.class),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
            );
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the new extras.
        setIntent(intent);

        System.identityHashCode(this);
        System.identityHashCode(intent);
        Integer.toHexString(intent == null ? 0 : intent.getFlags());
        if (intent != null) {
            intent.getAction();
        }
        Objects.toString(intent == null ? null : intent.getExtras());

        if (intent == null) {
            return;
        }

        // This runs only while bound. If the service reports type 0 is no longer playing, the
        // activity closes; otherwise the new extras replace the current ones, each keeping its old
        // value when absent, and the sound is resolved again.
        if (serviceBound && playbackService != null) {
            final int idx = INITIAL_VALUE;
            final boolean stillPlaying = playbackService.isPlayingType(idx);
            if (!stillPlaying) {
                finishPlayer();
                return;
            }

            alarmIndex = intent.getIntExtra("ALARM_INDEX", alarmIndex);
            callMode = intent.getIntExtra("CALL_MODE", callMode);
            soundUri = resolveSoundUri(alarmIndex, callMode);

            if (timePosText != null) {
                refreshPlayback();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // These flags let the activity turn the screen on and appear over the keyguard; keeping
        // the screen on depends on a preference that defaults to false.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        final boolean keepScreenOn = Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        final PowerManager pm =
                (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        // The wake lock is created once and reused on later resumes.
        if (wakeLock == null && pm != null) {
            wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    logTag
            );
        }

        if (wakeLock != null && !wakeLock.isHeld()) {
            // The 30000 ms timeout releases the lock by itself after 30 seconds, even if onPause
            // never runs.
            wakeLock.acquire(30000L);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Pairs with the acquire in onResume; isHeld avoids releasing a lock that has already
        // timed out.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public final void onStop() {
        System.identityHashCode(this);
        super.onStop();

        if (serviceBound) {
            try {
                if (playbackService != null) {
                    // Each listener is detached only if it is still this activity's own, so
                    // listeners set by another client stay in place.
                    if (playbackService.progressListener == progressListener) {
                        playbackService.progressListener = null;
                    }
                    if (playbackService.stateListener == stateListener) {
                        playbackService.stateListener = null;
                    }
                }
                // Errors from unbinding are ignored, and the flags below are reset in every case.
                unbindService(serviceConnection);
            } catch (Exception ignored) {
            }

            serviceBound = false;
            playbackService = null;
        }
    }

    @Override
    public final void onDestroy() {
        System.identityHashCode(this);

        // Unregistration errors are ignored; the flag is cleared so the receiver is never
        // unregistered twice.
        if (receiverRegistered) {
            try {
                unregisterReceiver(stopReceiver);
            } catch (Exception ignored) {
            }
            receiverRegistered = false;
        }

        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        doaList.invalidateViews();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys ask the service to stop its volume ramp, then return false, so the key is
        // not reported as consumed here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            startService(
                    new Intent(this, PlaybackService.class)
                            .setAction("mobi.teldavex.SayAzan.playback.action.STOP_VOLUME_RAMP")
            );
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        // Back stops playback as well as closing, unlike finishPlayer alone.
        stopPlaybackAndFinish();
    }

    // ===================== Internal Helpers =====================

    public final void refreshPlayback() {
        // Does nothing until a service is bound.
        if (playbackService == null) {
            return;
        }

        int currentPosition;

        try {
            final MediaPlayer player = playbackService.mediaPlayer;
            // The position is read only from a prepared, unreleased player; otherwise, or on any
            // exception, it counts as 0.
            if (player != null && playbackService.prepared && !playbackService.released) {
                currentPosition = player.getCurrentPosition();
            } else {
                currentPosition = 0;
            }
        } catch (Exception ignored) {
            currentPosition = 0;
        }

        try {
            int totalPosition;
            try {
                final MediaPlayer player = playbackService.mediaPlayer;
                if (player != null && playbackService.prepared && !playbackService.released) {
                    totalPosition = player.getDuration();
                } else {
                    totalPosition = 0;
                }
            } catch (Exception ignored) {
                totalPosition = 0;
            }

            // Labels use whole seconds and the seek bar uses milliseconds; for example, 83500 ms
            // shows as 83 seconds while the bar progress is 83500.
            timePosText.setText(NotificationHelper.formatClock(currentPosition / 1000));
            timeTotalText.setText(NotificationHelper.formatClock(totalPosition / 1000));
            // getDuration returns -1 when the length is not known, so the maximum is clamped at 0.
            seekBar.setMax(Math.max(totalPosition, 0));
            seekBar.setProgress(Math.max(currentPosition, 0));

            ((ImageView) findViewById(R.id.btnPause))
                    .setImageResource(
                            playbackService.isPlaying()
                                    ? R.drawable.icons_pause
                                    : R.drawable.icons_play
                    );

            // The search runs from the end and stops at the last row whose start second has been
            // reached. With starts 0, 5 and 12 at second 7, it picks position 1.
            final int currentSecond = currentPosition / 1000;
            int targetIndex = -1;

            // Last line whose start time has already been reached
            for (int i = doaItems.size() - 1; i >= 0; i--) {
                if (doaItems.get(i).times[0] <= currentSecond) {
                    targetIndex = i;
                    break;
                }
            }

            // -1 remains only when the list is empty or every start lies ahead, and then the
            // highlight is left as it was.
            if (targetIndex != -1) {
                currentIndex = targetIndex;
                NotificationHelper.savedIndex = targetIndex;
                doaList.invalidateViews();
                doaList.smoothScrollToPositionFromTop(targetIndex, 0);
            }
        } catch (Exception ignored) {
        }
    }

    public final String resolveSoundUri(int currentAlarmIndex, int currentCallMode) {
        final String pkg = getPackageName();
        final String prefix = ErrorThrower.concat("android.resource://", pkg, "/raw/");
        String simpleUri = "";
        String fallback = null;
        String settingKey = null;

        // Modes 0 to 4 read a per-alarm preference whose default comes from that alarm's row of
        // defaultOffsets (columns 6, 8, 9, 11 and 13). Modes 5 and 6 build the name directly. Any
        // other mode leaves the name empty.
        switch (currentCallMode) {
            case 0:
                settingKey = f_2.a("PLAYER_URI", currentAlarmIndex);
                fallback = "sound" + NotificationHelper.defaultOffsets[currentAlarmIndex][6];
                break;

            case 1:
                settingKey = f_2.a("PLAYER_AFTER_URI", currentAlarmIndex);
                fallback = "sound" + NotificationHelper.defaultOffsets[currentAlarmIndex][8];
                break;

            case 2:
                settingKey = f_2.a("PLAYER_SIMUL_URI", currentAlarmIndex);
                fallback = "sound" + NotificationHelper.defaultOffsets[currentAlarmIndex][9];
                break;

            case 3:
                settingKey = f_2.a("MAJLESI_URI", currentAlarmIndex);
                fallback = "majlesi" + NotificationHelper.defaultOffsets[currentAlarmIndex][11];
                break;

            case 4:
                settingKey = f_2.a("PLAYER_AFTER2_URI", currentAlarmIndex);
                fallback = "sound" + NotificationHelper.defaultOffsets[currentAlarmIndex][13];
                break;

            case 5:
                simpleUri = f_2.a("sound", currentAlarmIndex);
                break;

            case 6:
                simpleUri = f_2.a("forooghi", currentAlarmIndex);
                break;

            case 7:
                final String khasUri = Alarmio.prefs.getString("SALAVAT_KHAS_URI", prefix + "sound17");
                simpleUri = khasUri.replace(prefix, "");
                // A stored value outside the raw prefix is treated as a custom file named
                // custom_salam.
                if (!khasUri.contains(prefix)) {
                    simpleUri = "custom_salam";
                }
                break;
        }

        if (settingKey != null) {
            final String rawUri = Alarmio.prefs.getString(settingKey, prefix + fallback);
            simpleUri = rawUri.replace(prefix, "");
        }

        // If PlaylistCatalog has a track for the name, the first element of the list built from it
        // replaces the name; otherwise the name is kept as it is.
        final Track track = AzanFileResolver.findTrack(new PlaylistCatalog(), simpleUri);
        final List<?> resolved =
                track != null
                        ? AppUtils.toArrayList(track)
                        : Collections.singletonList(simpleUri);

        simpleUri = (String) resolved.get(INITIAL_VALUE);

        // getIdentifier returns 0 when no raw resource has this name, so a bundled resource is
        // chosen before a downloaded file.
        final int resId = getResources().getIdentifier(simpleUri, "raw", pkg);
        if (resId != 0) {
            return g_2.a(prefix, simpleUri);
        }

        // Next comes <name>.mp3 in the app's data directory, returned as a file URI.
        final File file = new File(
                getApplicationInfo().dataDir + File.separator + simpleUri + ".mp3"
        );

        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }

        // When neither exists, a toast is shown and a built-in sound is used: majlesi0 for mode 3,
        // sound0 otherwise.
        PersianTypefaceSpan.showLongToast("\u0641\u0627\u06cc\u0644 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
        return prefix + (currentCallMode == 3 ? "majlesi0" : "sound0");
    }

    public final void finishPlayer() {
        // This method is reached from onNewIntent and stopPlaybackAndFinish, and the flag keeps a
        // second call from finishing twice.
        if (finishing) {
            return;
        }
        finishing = true;

        // Clears the window flags that onResume added; failures are ignored so that finish still
        // runs.
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } catch (Exception ignored) {
        }

        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception ignored) {
        }

        finish();
    }

    public final void stopPlaybackAndFinish() {
        // Checked before stopping, so a repeated back press during teardown does not stop the
        // service again.
        if (finishing) {
            return;
        }

        // Playback is stopped before the activity closes; an exception here does not prevent
        // finishing.
        if (playbackService != null) {
            try {
                playbackService.stopPlayback();
            } catch (Exception ignored) {
            }
        }

        finishPlayer();
    }
}
