/*
 * Shows a full-screen alarm for an azan that PlaybackService is playing, and keeps its labels and
 * controls in step with that service. onCreate fills the static labels for ALARM_INDEX and wires
 * the buttons and ads. onStart registers a receiver for the azan-stopped broadcast and binds the
 * service. While bound, updateAzanDisplay reads the playing URI, updates the moazen name, azan
 * text and pause icon, and installs progress and state listeners so the service can update the
 * screen and close it. onStop detaches those listeners and unbinds. Every way of closing the
 * screen ends in clearFlagsAndFinish.
 */
package mobi.teldavex.SayAzan.azan;

import errors.ErrorThrower;

import azan.ui.ApiCompat;
import ae.AzanRepository;
import app.azan.helper.AzanFileResolver;
import azan.ui.AzanProgressListener;
import azan.ui.AzanScreenClickListener;
import azan.ui.LongClickListener;
import azan.ui.Track;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.ebanx.swipebtn.SwipeButton;

import app.async.SignalReceiver;

import app.view.SeekBarChangeListener;

import app.ui2.ShomarClickListener;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import ads.AdsManager;

import fonts.FontLoader;

import java.util.Random;

import app.azan.AppUtils;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.PlaybackService;

public class AzanFullScreenActivity extends FontScaleBaseActivity {
    /**
     * Set by the first stopPlaybackAndFinish call so that later calls return at once.
     */
    public boolean finishing = false;
    public PlaybackService playbackService;
    public boolean bound = false;
    /**
     * Keeps the receiver from being registered twice across repeated onStart calls; it is reset
     * only in onDestroy.
     */
    public boolean receiverRegistered = false;
    public int alarmIndex, azanIndex;
    public int[] azanPattern;
    public TextView azanTextView, timePosView, timeTotalView, alarmNameView, moazenNameView;
    public AppCompatSeekBar seekBar;
    public ImageView pauseButton;
    public int lastIndex = -1;
    public AdsManager adLoader;
    public AzanProgressListener serviceListener;

    /**
     * Registered in onStart for the AZAN_STOPPED_SIGNAL action and unregistered in onDestroy.
     */
    public final SignalReceiver stopReceiver = new SignalReceiver(this, 6);

    public final ShomarClickListener connection = new ShomarClickListener(this, 2);
    public playback.PlaybackCallback stateListener;

    @Override
    public final void onBackPressed() {
        stopPlaybackAndFinish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.azan);

        Bundle bundle = getIntent().getExtras();
        // A missing extra or missing bundle both give alarm 0.
        alarmIndex = bundle != null ? bundle.getInt("ALARM_INDEX", 0) : 0;

        timePosView = findViewById(R.id.txtTimePos);
        timeTotalView = findViewById(R.id.txtTimeTotal);
        azanTextView = findViewById(R.id.txtAzanText);
        alarmNameView = findViewById(R.id.txtAlarmNeme);
        moazenNameView = findViewById(R.id.txtMoazenNeme);
        seekBar = findViewById(R.id.seekBar);
        pauseButton = findViewById(R.id.btnPause);

        alarmNameView.setText(Alarmio.calendar.getPrayerName(alarmIndex) + (Alarmio.calendar.getCityName().equals("\u062d\u0627\u0644\u062a \u0633\u0641\u0631")
                ? " (\u062d\u0627\u0644\u062a \u0633\u0641\u0631) "
                : " \u0628\u0647 \u0627\u0641\u0642 ".concat(Alarmio.calendar.getCityName())));

        // r indexes both columns of the same sayings row.
        int r = new Random().nextInt(AppUtils.sayings.length);

        TextView hadithTxt = findViewById(R.id.txtHadith);
        TextView tarjomeTxt = findViewById(R.id.txtTarjome);

        hadithTxt.setText(AppUtils.sayings[r][0]);
        tarjomeTxt.setText(AppUtils.sayings[r][1]);

        boolean isSwipe = Alarmio.prefs.getBoolean("SWIPE_MODE", true);
        findViewById(R.id.swipe_btn).setVisibility(isSwipe ? View.VISIBLE : View.GONE);
        findViewById(R.id.cardDismiss).setVisibility(isSwipe ? View.GONE : View.VISIBLE);

        ((AppCompatButton) findViewById(R.id.btnDismiss)).setOnClickListener(new AzanScreenClickListener(this,0));
        ((SwipeButton) findViewById(R.id.swipe_btn)).setOnStateChangeListener(new AzanProgressListener(this));
        findViewById(R.id.btnStop).setOnClickListener(new AzanScreenClickListener(this,1));
        pauseButton.setOnClickListener(new AzanScreenClickListener(this,2));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 4));
        findViewById(R.id.imgMosque).setOnLongClickListener(new LongClickListener(this,1));

        // The ad source URL comes from preferences, defaulting to a fixed path under the
        // NotificationHelper scheme.
        adLoader = new AdsManager(AzanFullScreenActivity.this, Alarmio.prefs.getString("ADS_AZAN_URL", NotificationHelper.getUrlScheme().concat("azanapp.example/ad/ads_azan.json")));
        adLoader.textColor = Color.WHITE;
        // While middle ads are shown, the hadith panel is hidden.
        adLoader.listener = (top, middle, bottom, popup) -> findViewById(R.id.panHadith).setVisibility(middle ? View.GONE : View.VISIBLE);
        adLoader.startLoading();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("mobi.teldavex.SayAzan.action.AZAN_STOPPED_SIGNAL");
            // From Android 13 registration goes through ApiCompat; earlier versions use the plain
            // registerReceiver call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerAzanReceiver(this, stopReceiver, filter);
            } else {
                registerReceiver(stopReceiver, filter);
            }
            receiverRegistered = true;
        }
        // BIND_AUTO_CREATE creates the service if it is not running; this screen does not call
        // startService here.
        if (!bound) {
            Intent serviceIntent = new Intent(this, PlaybackService.class);
            bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (bound) {
            try {
                if (playbackService != null) {
                    // Only listeners that this screen installed are cleared, so listeners set on
                    // the service by another screen are left in place.
                    if (playbackService.progressListener == serviceListener) playbackService.progressListener = null;
                    if (playbackService.stateListener == stateListener) playbackService.stateListener = null;
                }
                unbindService(connection);
            } catch (Exception ignored) {}
            // The flag and the reference are reset even if unbinding threw.
            bound = false;
            playbackService = null;
        }
    }

    @Override
    public final void onDestroy() {
        if (receiverRegistered) {
            // Unregistered only here, not in onStop, so the stop broadcast is still received while
            // the screen is stopped.
            try { unregisterReceiver(stopReceiver); } catch (Exception ignored) {}
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras; if
        // ALARM_INDEX is absent, the previous index is kept.
        setIntent(intent);
        if (intent != null) {
            alarmIndex = intent.getIntExtra("ALARM_INDEX", alarmIndex);
            if (alarmNameView != null && Alarmio.calendar != null) {
                alarmNameView.setText(Alarmio.calendar.getPrayerName(alarmIndex) + (Alarmio.calendar.getCityName().equals("\u062d\u0627\u0644\u062a \u0633\u0641\u0631")
                        ? " (\u062d\u0627\u0644\u062a \u0633\u0641\u0631) "
                        : " \u0628\u0647 \u0627\u0641\u0642 ".concat(Alarmio.calendar.getCityName())));
            }
        }
        if (bound && playbackService != null) {
            // When the service holds no azan playback (type 1), the screen closes instead of
            // refreshing.
            if (!playbackService.isPlayingType(1)) {
                clearFlagsAndFinish();
                return;
            }
            // The display is rebuilt from the service, since the new intent may belong to a
            // different azan.
            updateAzanDisplay();
        }
    }

    public final void updateAzanDisplay() {
        // Does nothing until a service is bound, so it is safe to call before the connection is
        // set up.
        if (!bound || playbackService == null) return;
        
        // Get the currently playing azan URL
        String azanUrl = playbackService.isAzanPlayback() ? playbackService.resolvedUri : playbackService.currentUri;
        // resolvedUri is read for azan playback and currentUri otherwise; with no URI the previous
        // display is left as it is.
        if (azanUrl == null || azanUrl.isEmpty()) return;
        
        // Extract azan index
        azanIndex = AzanActivity.getAzanNumber(azanUrl);
        // Indices outside 0–95 fall back to 0, e.g. "azan120" gives 120 and then 0, which keeps
        // the azanPatterns lookup in range.
        if (azanIndex < 0 || azanIndex >= 96) {
            azanIndex = 0;
        }
        
        // Update pattern
        azanPattern = AppUtils.azanPatterns[azanIndex];
        
        // Update moazen name
        Track moazenTrack = AzanFileResolver.findTrack(new AzanRepository(), "azan" + azanIndex);
        if (moazenTrack != null) {
            moazenNameView.setText(moazenTrack.path);
            moazenNameView.setVisibility(View.VISIBLE);
        } else {
            moazenNameView.setVisibility(View.GONE);
        }
        
        // Update azan text
        if (azanIndex == 0) {
            azanTextView.setVisibility(View.GONE);
            alarmNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            azanTextView.setVisibility(View.VISIBLE);
            azanTextView.setTypeface(FontLoader.getFont(R.font.neirizi, this));
            alarmNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        
        // Update pause button icon based on playing state
        boolean isPlaying = playbackService.isPlaying();
        pauseButton.setImageResource(isPlaying ? R.drawable.icons_pause : R.drawable.icons_play);
        
        // Set listeners on service
        serviceListener = new AzanProgressListener(this);

        if (playbackService != null) {
            if (playbackService.progressListener == serviceListener) {
                playbackService.progressListener = null;
            }
            if (playbackService.stateListener == stateListener) {
                playbackService.stateListener = null;
            }
            // Replaces whatever progress listener the service held, so the service drives this
            // screen's seek bar and times.
            playbackService.progressListener = serviceListener;
        }
        // Both callbacks post to the UI thread before touching views; a stop from the service
        // closes the screen without sending another stop.
        stateListener = new playback.PlaybackCallback() {
            @Override
            public void onPlaybackStopped() {
                runOnUiThread(() -> clearFlagsAndFinish());
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                runOnUiThread(() -> pauseButton.setImageResource(playing ? R.drawable.icons_pause : R.drawable.icons_play));
            }
        };
        if (playbackService != null) {
            // Attached last, after the progress listener, so both listeners belong to this screen
            // once the call returns.
            playbackService.stateListener = stateListener;
        }
    }

    public final void stopPlaybackAndFinish() {
        if (finishing) return;
        finishing = true;
        // A bound service is stopped directly; otherwise a STOP action is sent via startService,
        // and a failure there is ignored so the screen still closes.
        if (bound && playbackService != null) {
            playbackService.stopPlayback();
        } else {
            Intent stop = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.STOP");
            try { startService(stop); } catch (Exception ignored) {}
        }
        clearFlagsAndFinish();
    }

    public final void clearFlagsAndFinish() {
        // Flag-clearing errors are ignored so that finish always runs.
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } catch (Exception ignored) {}
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check keeps onResume from failing if onCreate did not reach the ad setup.
        if (adLoader != null) {
            adLoader.ready = true;
            adLoader.scheduleAd();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adLoader != null) adLoader.ready = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys ask the service to stop its volume ramp and then return false without
        // reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Intent intent = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.STOP_VOLUME_RAMP");
            startService(intent);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
