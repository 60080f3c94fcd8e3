/*
 * Plays one audio track through a bound PlayerService and shows a list of timed text rows that
 * scroll and highlight as playback moves. onCreate fills the rows (only when the stored sound URI
 * contains raw/sound17) and wires the buttons, list and seek bar. onStart binds and starts the
 * service, and onServiceConnected picks the source, may set the volume, starts playback and
 * registers the progress, notification and completion callbacks. Every exit path goes through
 * releaseLockAndFinish, which undoes the window flags, wake lock and volume change. onResume and
 * onPause acquire and release the wake lock.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.ebanx.swipebtn.SwipeButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.PlayerAdapter;
import mobi.teldavex.SayAzan.cls.DoaModel;
import mobi.teldavex.SayAzan.services.PlayerService;

public class SalavatKhasPlayer extends Activity {
    /**
     * Largest gap in milliseconds between two volume-down presses that still counts as a double
     * tap in onKeyDown. For example, presses at 1000 and 1400 ms mute the stream, but presses at
     * 1000 and 1600 ms do not.
     */
    private static final long TIME_THRESHOLD = 500;
    /**
     * Holds the latest searchArray result from the progress callback, or -1 when no row has
     * started yet.
     */
    public static int pos;
    private AudioManager audioManager;
    /**
     * Music stream volume read when the service connects, before any automatic change.
     * releaseLockAndFinish writes it back when auto volume is enabled.
     */
    int initVol;
    private PlayerService musicSrv;
    private TextView txtTimePos;
    private TextView txtTimeTotal;
    private ListView lst;
    private AppCompatSeekBar seekBar;
    private String soundUri;
    private PowerManager.WakeLock mWakeLock;
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Only used by onKeyDown, which clears all its pending callbacks and messages on any volume
     * key press when it is non-null.
     */
    public Handler incHandler;
    private long lastVolumeDownTime = 0;
    /**
     * Index of the row highlighted last. It starts at -1 so that the first match always triggers a
     * redraw, and later matches redraw only when the row changes.
     */
    public int lastPos = -1;
    String title = "";
    /**
     * Timed rows filled in onCreate. time[0] is each row's start second, and the rows must stay in
     * ascending start order for searchArray to return the current row.
     */
    private final ArrayList<DoaModel> doaText = new ArrayList<>();

    /**
     * Playback, the progress callbacks and the notification are set up only once the service is
     * bound, because musicSrv stays null until then. Buttons pressed before binding skip the
     * service.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // initVol is captured before any volume change so that it can be restored on exit.
            audioManager = (AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE);
            initVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (Alarmio.preferences.getBoolean("AUTO_VOL_SALAVAT_KHAS", true)) {
                // The default is three quarters of the maximum, using integer division; for
                // example, a maximum of 15 gives 45 / 4 = 11.
                int vol = Alarmio.preferences.getInt("VOL_LEVEL_SALAVAT_KHAS", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            }

            Bundle localBundle = getIntent().getExtras();
            // Stored sources that do not point into this package's raw resources are replaced with
            // a fixed custom_salam.mp3 path under the app's data directory.
            soundUri = Alarmio.preferences.getString("SALAVAT_KHAS_URI", "android.resource://" + getPackageName() + "/raw/sound17");

            if (!soundUri.contains(getPackageName() + "/raw"))
                soundUri = "/data/data/" + getPackageName() + File.separatorChar + "custom_salam.mp3";

            String mp3SoundPath = soundUri;

            PlayerService.MusicBinder binder = (PlayerService.MusicBinder) service;
            musicSrv = binder.getService();
            // The source must be set before playSong is called.
            musicSrv.setpreInfo(mp3SoundPath);
            musicSrv.playSong();

            // On each progress update, the player position and duration are converted from
            // milliseconds to whole seconds for the time labels and the row lookup.
            musicSrv.setUpdateListner((song, percent) -> {
                int curSec = musicSrv.getMediaPlayer().getCurrentPosition() / 1000;
                int w = musicSrv.getMediaPlayer().getDuration() / 1000;

                txtTimePos.setText(G.convertSecondsToHMmSs(curSec));
                txtTimeTotal.setText(G.convertSecondsToHMmSs(w));

                seekBar.setProgress(percent);

                // Highlight the text row that matches the current playback second
                pos = searchArray(
                        curSec, doaText, 0);
                // With rows starting at 0, 1, 10, 37 and 59 seconds, second 40 gives index 3;
                // staying at 40 keeps pos equal to lastPos, so nothing is redrawn.
                if (pos != -1) {
                    if (lastPos != pos) {
                        lastPos = pos;
                        // The row index is stored in G.currentRow before invalidateViews redraws
                        // the visible rows, and the matched row is then scrolled to the top.
                        G.currentRow = pos;
                        lst.invalidateViews();
                        lst.smoothScrollToPositionFromTop(pos, 0);
                    }
                }


            });

            // The cast requires this drawable to be a BitmapDrawable; any other drawable type
            // throws ClassCastException.
            Drawable drawable = Alarmio.context.getResources().getDrawable(R.drawable.toolbar_play);
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();


            // The notification shows the title chosen in onCreate plus a fixed second line.
            musicSrv.setupNotificationInfo(title, "\u0627\u0644\u0644\u0647\u0645 \u0635\u0644 \u0639\u0644\u06cc \u0639\u0644\u06cc \u0627\u0628\u0646 \u0645\u0648\u0633\u06cc \u0627\u0644\u0631\u0636\u0627", b);
            musicSrv.setNotificationIcon(R.mipmap.ic_launcher);
            musicSrv.setNotificationAction(new PlayerService.notificationAction() {
                @Override
                public void notificationClicked() {
                    // startActivityIfNeeded launches only when a new instance is needed to handle
                    // the intent, so tapping the notification tends to reuse this screen.
                    Intent activityIntent = new Intent(SalavatKhasPlayer.this, SalavatKhasPlayer.class);
                    startActivityIfNeeded(activityIntent, 0);
                }

                @Override
                public void notificationStop() {
                    // This path finishes the activity without calling stop on the service here.
                    releaseLockAndFinish();
                }

                @Override
                public void notificationPlayPaused(boolean isPlayed) {
                    // Keeps the on-screen pause icon in step with play or pause toggles made from
                    // the notification.
                    ImageView btnPause = (ImageView) findViewById(R.id.btnPause);
                    if (isPlayed) {
                        btnPause.setImageResource(R.drawable.icons_pause);
                    } else {
                        btnPause.setImageResource(R.drawable.icons_play);
                    }
                }
            });
            musicSrv.enableNotification(true);
            musicSrv.showNotification();

            // The completion listener is set on whatever player getMediaPlayer returns after
            // playSong, so the screen closes by itself when the track ends.
            musicSrv.getMediaPlayer().setOnCompletionListener((MediaPlayer mp) -> {

                musicSrv.abandon();
                releaseLockAndFinish();
            });

        }

        // Nothing is cleared here, so musicSrv keeps its last reference.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onStart() {
        try {
            // The same intent is used to both bind and start the service, so it is a started
            // service that can keep running after unbinding. Any exception is swallowed, musicSrv
            // stays null, and the null checks in the button handlers cover that case.
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("Run");
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            startService(intent);
        } catch (Exception ignored) {
        }

        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared row index before the list is first drawn.
        G.currentRow = 0;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setContentView(R.layout.doa_player);

        // This check looks for raw/sound17 specifically, so another bundled or custom sound gets
        // no rows and only the alternate title.
        String url = Alarmio.preferences.getString("SALAVAT_KHAS_URI", "android.resource://" + getPackageName() + "/raw/sound17");
        if (url.contains("raw/sound17")) {
            title = "\u0635\u0644\u0648\u0627\u062a \u062e\u0627\u0635\u0647 \u0627\u0645\u0627\u0645 \u0631\u0636\u0627 \u0639\u0644\u06cc\u0647\u200c\u0627\u0644\u0633\u0644\u0627\u0645";
            // Row start seconds are 0, 1, 10, 37 and 59, in ascending order, as searchArray
            // requires.
            doaText.add(new DoaModel(1, "\u0635\u0644\u0648\u0627\u062a \u062e\u0627\u0635\u0647 \u0627\u0645\u0627\u0645 \u0631\u0636\u0627 \u0639\u0644\u06cc\u0647\u200c\u0627\u0644\u0633\u0644\u0627\u0645", "", new int[]{0, 0, 0}));
            doaText.add(new DoaModel(2, "\u0627\u0644\u0644\u0651\u0670\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u064e\u0649\u0670 \u0639\u064e\u0644\u0650\u064a\u0651\u0650 \u0628\u0652\u0646\u0650 \u0645\u064f\u0648\u0633\u064e\u0649\u0670 \u0627\u0644\u0631\u0651\u0650\u0636\u064e\u0627 \u0627\u0644\u0652\u0645\u064f\u0631\u0652\u062a\u064e\u0636\u064e\u0649\u0670", "\u062e\u062f\u0627\u06cc\u0627 \u062f\u0631\u0648\u062f \u0641\u0631\u0633\u062a \u0628\u0631 \u0639\u0644\u06cc \u0628\u0646 \u0645\u0648\u0633\u06cc \u0627\u0644\u0631\u0651\u0636\u0627", new int[]{1, 0, 0}));
            doaText.add(new DoaModel(3, "\u0627\u0644\u0652\u0625\u0650\u0645\u0627\u0645\u0650 \u0627\u0644\u062a\u0651\u064e\u0642\u0650\u064a\u0651\u0650 \u0627\u0644\u0646\u0651\u064e\u0642\u0650\u064a\u0651\u0650 \u0648\u064e\u062d\u064f\u062c\u0651\u064e\u062a\u0650\u0643\u064e \u0639\u064e\u0644\u064e\u0649\u0670 \u0645\u064e\u0646\u0652 \u0641\u064e\u0648\u0652\u0642\u064e \u0627\u0644\u0652\u0623\u064e\u0631\u0652\u0636\u0650 \u0648\u064e\u0645\u064e\u0646\u0652 \u062a\u064e\u062d\u0652\u062a\u064e \u0627\u0644\u062b\u0651\u064e\u0631\u064e\u0649\u0670", "\u0627\u0645\u0627\u0645 \u067e\u0633\u0646\u062f\u06cc\u062f\u0647 \u0628\u0627 \u062a\u0642\u0648\u0627 \u0628\u06cc\u200c\u0639\u06cc\u0628 \u0648 \u062d\u062c\u0651\u062a\u062a \u0628\u0631 \u0647\u0631 \u06a9\u0647 \u0631\u0648\u06cc \u0632\u0645\u06cc\u0646 \u0648 \u0647\u0631 \u06a9\u0647 \u0632\u06cc\u0631 \u0632\u0645\u06cc\u0646 \u0627\u0633\u062a", new int[]{10, 0, 0}));
            doaText.add(new DoaModel(4, "\u0627\u0644\u0635\u0651\u0650\u062f\u0650\u064a\u0642\u0650 \u0627\u0644\u0634\u0651\u064e\u0647\u0650\u064a\u062f\u0650 \u0635\u064e\u0644\u0627\u0629\u064b \u0643\u064e\u062b\u0650\u064a\u0631\u064e\u0629\u064b \u062a\u0627\u0645\u0651\u064e\u0629\u064b \u0632\u0627\u0643\u0650\u064a\u064e\u0629\u064b \u0645\u064f\u062a\u064e\u0648\u0627\u0635\u0650\u0644\u064e\u0629\u064b \u0645\u064f\u062a\u064e\u0648\u0627\u062a\u0650\u0631\u064e\u0629\u064b \u0645\u064f\u062a\u064e\u0631\u0627\u062f\u0650\u0641\u064e\u0629\u064b", "\u0622\u0646 \u0631\u0627\u0633\u062a\u06af\u0648\u06cc \u0634\u0647\u06cc\u062f\u060c \u062f\u0631\u0648\u062f\u06cc \u0628\u0633\u06cc\u0627\u0631 \u0648 \u06a9\u0627\u0645\u0644 \u0648 \u067e\u0627\u06a9 \u0648 \u0628\u0647 \u0647\u0645 \u067e\u06cc\u0648\u0633\u062a\u0647 \u0648 \u067e\u06cc\u0627\u067e\u06cc \u0648 \u062f\u0631 \u067e\u06cc \u0647\u0645", new int[]{37, 0, 0}));
            doaText.add(new DoaModel(5, "\u0643\u064e\u0623\u064e\u0641\u0652\u0636\u064e\u0644\u0650 \u0645\u064e\u0627 \u0635\u064e\u0644\u0651\u064e\u064a\u0652\u062a\u064e \u0639\u064e\u0644\u064e\u0649\u0670 \u0623\u064e\u062d\u064e\u062f\u064d \u0645\u0650\u0646\u0652 \u0623\u064e\u0648\u0652\u0644\u0650\u064a\u064e\u0627\u0626\u0650\u0643\u064e\u064e", "\u0645\u0627\u0646\u0646\u062f \u0628\u0631\u062a\u0631\u06cc\u0646 \u062f\u0631\u0648\u062f\u06cc \u06a9\u0647 \u0628\u0631 \u06cc\u06a9\u06cc \u0627\u0632 \u0627\u0648\u0644\u06cc\u0627\u06cc\u062a \u0641\u0631\u0633\u062a\u0627\u062f\u06cc", new int[]{59, 0, 0}));


        } else {
            title = "\u062d\u064e\u06cc\u064e\u0651 \u0639\u064e\u0644\u064e\u06cc \u0627\u0644\u0635\u064e\u0651\u0644\u0627\u0629\u0650\u060c \u062d\u064e\u06cc\u064e\u0651 \u0639\u064e\u0644\u06cc \u0627\u0644\u0641\u064e\u0644\u0670\u0627\u062d\u0650";
        }

        // The adapter wraps the same list object the progress callback searches.
        mAdapter = new PlayerAdapter(this, doaText);

        // SWIPE_MODE decides whether the swipe control or the dismiss card is shown; both stop the
        // service and exit the same way.
        final boolean swipeMode = Alarmio.preferences.getBoolean("SWIPE_MODE", true);

        findViewById(R.id.swipe_btn).setVisibility(swipeMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.cardDismiss).setVisibility(swipeMode ? View.GONE : View.VISIBLE);

        AppCompatButton btnDismiss = (AppCompatButton) findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(v -> {
            if (musicSrv != null) musicSrv.stop();
            releaseLockAndFinish();
        });

        SwipeButton swipeButton = (SwipeButton) findViewById(R.id.swipe_btn);
        swipeButton.setOnStateChangeListener(isSwipe -> {
            if (musicSrv != null) musicSrv.stop();
            releaseLockAndFinish();
        });

        txtTimePos = (TextView) findViewById(R.id.txtTimePos);
        txtTimeTotal = (TextView) findViewById(R.id.txtTimeTotal);
        lst = (ListView) findViewById(R.id.lstDoa);

        // An empty row list hides the text panel and settings button and shows the fallback panels
        // instead.
        if (doaText.size() > 0) {
            findViewById(R.id.panDoa).setVisibility(View.VISIBLE);
            findViewById(R.id.txtTarjome).setVisibility(View.GONE);
            findViewById(R.id.panNullList).setVisibility(View.GONE);
            findViewById(R.id.btnSetting).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.panDoa).setVisibility(View.GONE);
            txtTimePos.setVisibility(View.VISIBLE);
            findViewById(R.id.txtTarjome).setVisibility(View.VISIBLE);
            findViewById(R.id.panNullList).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSetting).setVisibility(View.GONE);
        }
        lst.setAdapter(mAdapter);


        lst.setOnItemClickListener((parent, view, position, id) -> {
            // A tapped row seeks to its start in milliseconds; for example, the row starting at 37
            // seconds seeks to 37000.
            int time = doaText.get(position).time[0] * 1000;
            if (musicSrv != null) musicSrv.getMediaPlayer().seekTo(time);
        });
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser filter stops the progress callback's own setProgress calls on the
                // seek bar from being sent back to the service as seeks.
                if (fromUser && musicSrv != null) {
                    musicSrv.setProgress(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        ImageView btnSetting = (ImageView) findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(v -> {
            Intent intent = new Intent(SalavatKhasPlayer.this, FontSettingActivity.class);
            intent.putExtra("TYPE", "PLAYER");
            // When the settings screen returns, onActivityResult calls setColors to redraw the
            // list.
            startActivityForResult(intent, 600);
        });

        ImageView btnPause = (ImageView) findViewById(R.id.btnPause);
        btnPause.setOnClickListener(v -> {
            if (musicSrv == null) return;
            // The toggle follows the service's actual play state, not the current icon.
            if (musicSrv.isPlaying()) {
                btnPause.setImageResource(R.drawable.icons_play);
                musicSrv.pause();
            } else {
                btnPause.setImageResource(R.drawable.icons_pause);
                musicSrv.start();
            }
        });

        ImageView btnStop = (ImageView) findViewById(R.id.btnStop);
        // Unlike the dismiss controls, Stop also hides the notification before exiting.
        btnStop.setOnClickListener(v -> {
            if (musicSrv != null) {
                musicSrv.stop();
                musicSrv.hideNotification();
            }
            releaseLockAndFinish();
        });

        setColors();
    }

    /**
     * Shared exit path. It clears the four window flags that onResume adds so they do not outlast
     * the screen.
     */
    public void releaseLockAndFinish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The isHeld check matters because the 30-second timeout or onPause may already have
        // released the lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Restore the volume that was active before playback started
        if (Alarmio.preferences.getBoolean("AUTO_VOL_SALAVAT_KHAS", true))
            ((AudioManager) Alarmio.context.getSystemService(Context.AUDIO_SERVICE))
                    .setStreamVolume(AudioManager.STREAM_MUSIC, initVol, 0);

        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // These flags let the screen turn on and show over the lock screen; keep-screen-on is
        // added only when KEEP_SCREEN_ON is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        final boolean isWakeKeepScreen = Alarmio.preferences.getBoolean("KEEP_SCREEN_ON", false);
        if (isWakeKeepScreen)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        // The wake lock is created once and reused on later resumes.
        if (mWakeLock == null) {
            // PowerManager.PARTIAL_WAKE_LOCK :        Ensures that the CPU is running; the screen and keyboard backlight will be allowed to go off.
            // PowerManager.SCREEN_DIM_WAKE_LOCK :     Ensures that the screen is on (but may be dimmed); the keyboard backlight will be allowed to go off.
            // PowerManager.SCREEN_BRIGHT_WAKE_LOCK :  Ensures that the screen is on at full brightness; the keyboard backlight will be allowed to go off.
            // PowerManager.FULL_WAKE_LOCK :           Ensures that the screen and keyboard backlight are on at full brightness.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        }
        if (!mWakeLock.isHeld()) {
            // The timeout releases the lock after 30000 ms even if onPause never runs.
            mWakeLock.acquire(30 * 1000L);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // The service stop is wrapped so that an exception still lets the volume and lock
            // cleanup run.
            if (musicSrv != null) musicSrv.stop();
        } catch (Exception ignored) {
        }
        releaseLockAndFinish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here means the lock is held only while the activity is in the foreground, and
        // each resume acquires it again.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    PlayerAdapter mAdapter;

    /**
     * Scans from the last row to the first and returns the highest index whose time[field] is at
     * most time, or -1 when none qualifies or the list is empty. For example, rows at 0, 1, 10, 37
     * and 59 with time 9 return 1.
     */
    public int searchArray(int time, ArrayList<DoaModel> secArray, int field) {
        for (int i = secArray.size() - 1; i >= 0; i--) {
            if (secArray.get(i).time[field] <= time) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's installed interceptors act on views inflated
        // by this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Only redraws the visible rows, so the adapter re-renders them with its current settings.
     */
    private void setColors() {
        lst.invalidateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setColors();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Check for double-tap
            long currentTime = System.currentTimeMillis();
            // The first press compares against a start value of 0 and so never counts as a double
            // tap.
            if (currentTime - lastVolumeDownTime < TIME_THRESHOLD) {
                // Double-tap detected, mute the volume
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            lastVolumeDownTime = currentTime;
        }

        // Returning false for both volume keys leaves the event unhandled here, so normal volume
        // adjustment still happens after the mute check.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (incHandler != null) incHandler.removeCallbacksAndMessages(null);

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
