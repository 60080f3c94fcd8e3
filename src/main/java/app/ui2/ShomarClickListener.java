/*
 * Acts as the ServiceConnection for five screens, with kind choosing which. Kind 0 is
 * MainDayActivity binding an update-check service, and 1 and 3 are AzanActivity and PlayerActivity
 * binding PlayerService. Kind 2 is AzanFullScreenActivity and any other value is
 * PlayerFullScreenActivity, both binding PlaybackService. On connect it hands the service to the
 * activity's fields, attaches listeners, and then either updates or closes the screen. On
 * disconnect it clears those fields for kind 0, kind 2 and the default. The activity passed in
 * must be the type its kind casts to, or a ClassCastException is thrown.
 */
package app.ui2;

import androidx.appcompat.app.AppCompatActivity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;

import adapter.PlaybackCompletionListener;
import app.callback.ActionCallback;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.SayAzan.services.PlayerService;
import playback.PlaybackBinder;
import playback.PlaybackCallback;
import playback.PlayerBinder;
import playback.PlayerUi;
import playback.ProgressListener;
import update.ConfigProvider;
import update.UpdateServiceProxy;

public final class ShomarClickListener implements ServiceConnection {

    /**
     * Selects the branch in both callbacks; the same instance is also passed to ActionCallback,
     * PlaybackCompletionListener and TaskRunnable.
     */
    public final int kind;
    public final AppCompatActivity activity;

    public ShomarClickListener(AppCompatActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The legacy PlayerService's screen (AzanActivity or PlayerActivity): the pause button follows
     * the playing state, a stop closes the screen and a tap on the notification brings it forward.
     */
    public static PlayerUi playerUi(AppCompatActivity screen) {
        // Each call builds a new PlayerUi that holds only the screen reference; kinds 1 and 3 each
        // install one on their PlayerService.
        return new PlayerUi() {
            @Override
            public void onPlayingChanged(boolean playing) {
                ((android.widget.ImageView) screen.findViewById(R.id.btnPause)).setImageResource(playing ? R.drawable.icons_pause : R.drawable.icons_play);
            }

            @Override
            public void onStopped() {
                screen.finish();
            }

            @Override
            public void onBodyClick() {
                // Uses the screen's own class, so the same code brings back whichever AzanActivity
                // or PlayerActivity created this PlayerUi.
                screen.startActivityIfNeeded(new android.content.Intent(screen, screen.getClass()), 0);
            }
        };
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind){
            case 0:
                var binder = iBinder;
                var mainActivity = (MainDayActivity) this.activity;

                ConfigProvider appConfig;
                // With a null binder appConfig stays null, and the version call below then throws
                // inside the try, so no dialog appears.
                if (binder == null) {
                    appConfig = null;
                } else {
                    // Uses the in-process implementation when the binder has one that is a
                    // ConfigProvider; otherwise the remote binder is wrapped in
                    // UpdateServiceProxy.
                    var queryLocalInterface = binder.queryLocalInterface("com.farsitel.bazaar.IUpdateCheckService");
                    appConfig = (queryLocalInterface == null || !(queryLocalInterface instanceof ConfigProvider)) ? new UpdateServiceProxy(binder) : (ConfigProvider) queryLocalInterface;
                }

                mainActivity.appConfig = appConfig;
                // Any exception from the cast or the remote call is caught below, leaving the
                // screen without an update prompt.
                try {
                    var val = ((UpdateServiceProxy) mainActivity.appConfig).getLatestVersionCode(mainActivity.getPackageName());
                    // A result of -1 skips every prompt check.
                    if (val != -1) {
                        long lastP = Alarmio.prefs.getLong("last_update_prompt_time", 0);
                        long skippedV = Alarmio.prefs.getLong("skipped_version", -1);
                        long currentTime = System.currentTimeMillis();

                        // skipped_version defaults to -1, so when nothing has been skipped any
                        // version code of 0 or more counts as new; with 120 skipped, 121 qualifies
                        // and 120 does not.
                        boolean isNewVersion = val > skippedV;
                        // at least three days since the last prompt
                        boolean isTimePassed = (currentTime - lastP) >= 259200000L;

                        // Both conditions must hold. A prompt one day ago blocks even a new
                        // version, while with no stored prompt time the gap from 0 is the current
                        // epoch time, which always passes.
                        if (isNewVersion && isTimePassed) {
                            // This branch only reads last_update_prompt_time and skipped_version;
                            // neither is written here.
                            mainActivity.showUpdateDialog(val);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                PlayerService playerService;
                var playerBinder = (PlayerBinder) iBinder;
                var azanActivity = (AzanActivity) this.activity;
                azanActivity.playerService = playerBinder.service;
                azanActivity.playerService.audioUrl = azanActivity.azanFileName;
                azanActivity.playerService.preparePlayer();
                playerService = azanActivity.playerService;
                // ActionCallback kind 6 becomes the service listener, with this connection as its
                // owner.
                playerService.listener = new ActionCallback(this, 6);

                BitmapDrawable bitmapDrawable = (BitmapDrawable) Alarmio.appContext.getResources().getDrawable(R.drawable.estekhare_book);
                bitmapDrawable.getBitmap();
                if (!Alarmio.calendar.getCityName().equals("حالت سفر")) {
                    Alarmio.calendar.getCityName();
                }
                var player = azanActivity.playerService;
                // Installs the screen-bound PlayerUi and sets both flags on the same service
                // instance the activity holds.
                player.ui = playerUi(azanActivity);
                player.foregroundActive = true;
                player.playRequested = true;

                // Dereferences mediaPlayer right after preparePlayer, so the service must have a
                // player by now; completion goes to PlaybackCompletionListener kind 1.
                player.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 1));
                return;
            case 2:
                // The service and bound = true are stored before the type check, so even a screen
                // that then closes has recorded the connection.
                PlaybackBinder playbackBinder = (PlaybackBinder) iBinder;
                AzanFullScreenActivity azanFullScreenActivity = (AzanFullScreenActivity) this.activity;
                azanFullScreenActivity.playbackService = playbackBinder.service;
                azanFullScreenActivity.bound = true;
                // Type 1 selects the display update; any other state calls clearFlagsAndFinish.
                if(azanFullScreenActivity.playbackService.isPlayingType(1)){
                    azanFullScreenActivity.updateAzanDisplay();
                }
                else {
                    azanFullScreenActivity.clearFlagsAndFinish();
                }
                return;
            case 3:
                PlayerBinder plService = (PlayerBinder) iBinder;
                // Unlike kind 1, the service goes into the static PlayerActivity.playerService, so
                // it is shared by every PlayerActivity instance and outlives this one; doaContent
                // becomes its audioUrl.
                PlayerActivity.playerService = plService.service;
                PlayerActivity.playerService.audioUrl = ((PlayerActivity) this.activity).doaContent;
                PlayerActivity.playerService.preparePlayer();
                PlayerActivity.playerService.listener = new ActionCallback(this, 9);

                BitmapDrawable bitmapDrawable2 = (BitmapDrawable) Alarmio.appContext.getResources().getDrawable(R.drawable.toolbar_play);
                bitmapDrawable2.getBitmap();

                PlayerActivity.playerService.ui = playerUi(this.activity);
                PlayerActivity.playerService.foregroundActive = true;
                PlayerActivity.playerService.playRequested = true;

                // Completion listener kind 2 separates this path from the kind 1 azan path.
                PlayerActivity.playerService.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 2));
                return;
            default:
                PlaybackBinder binder2 = (PlaybackBinder) iBinder;
                PlaybackService service = binder2.service;
                PlayerFullScreenActivity fullScreenActivity =(PlayerFullScreenActivity) this.activity;

                // serviceBound is set before the type check, as kind 2 does with bound.
                fullScreenActivity.playbackService = service;
                fullScreenActivity.serviceBound = true;

                if(fullScreenActivity.playbackService.isPlayingType(0)){
                    if (fullScreenActivity.playbackService != null) {
                        // Listeners are cleared only if they are still the ones this activity
                        // installed, so one set by another client is kept; on a rebind, the
                        // previous ActionCallback is detached before a new one replaces it.
                        if (fullScreenActivity.playbackService.progressListener == fullScreenActivity.progressListener) {
                            fullScreenActivity.playbackService.progressListener = null;
                        }
                        if (fullScreenActivity.playbackService.stateListener == fullScreenActivity.stateListener) {
                            fullScreenActivity.playbackService.stateListener = null;
                        }
                    }
                    PlaybackService playbackService = fullScreenActivity.playbackService;
                    // The new ActionCallback kind 11 is stored on both the activity and the
                    // service so that the identity check above can recognise it on the next
                    // connect.
                    ProgressListener listener = new ActionCallback(this, 11);
                    fullScreenActivity.progressListener = listener;
                    playbackService.progressListener = listener;
                    // Both methods move their work to the UI thread with runOnUiThread before
                    // touching the screen, since views must be changed on the main thread; a stop
                    // runs TaskRunnable kind 2.
                    PlaybackCallback playbackCallback = new PlaybackCallback() {
                        @Override
                        public void onPlaybackStopped() {
                            fullScreenActivity.runOnUiThread(new ads.TaskRunnable(ShomarClickListener.this, 2));
                        }

                        @Override
                        public void onPlayingChanged(boolean playing) {
                            fullScreenActivity.runOnUiThread(() -> ((android.widget.ImageView) fullScreenActivity.findViewById(R.id.btnPause))
                                    .setImageResource(playing ? R.drawable.icons_pause : R.drawable.icons_play));
                        }
                    };
                    fullScreenActivity.stateListener = playbackCallback;
                    playbackService.stateListener = playbackCallback;
                    // refreshPlayback runs only after both listeners are attached.
                    fullScreenActivity.refreshPlayback();
                }
                else {
                    // A service that is not playing type 0 closes the screen through finishPlayer
                    // and leaves the service listeners untouched.
                    fullScreenActivity.finishPlayer();
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Kinds 1 and 3 leave their references as they are. Kind 0 nulls appConfig, and kind 2 and
        // the default null the service field and reset their bound flag.
        switch (this.kind){
            case 0:
                var disconnected = (MainDayActivity) this.activity;
                disconnected.appConfig = null;
                return;
            case 1:
            case 3:
                return;
            case 2:
                var azanFullScreenActivity = (AzanFullScreenActivity) this.activity;
                azanFullScreenActivity.bound = false;
                azanFullScreenActivity.playbackService = null;
                return;
            default:
                var fullScreen = (PlayerFullScreenActivity) this.activity;
                fullScreen.serviceBound = false;
                fullScreen.playbackService = null;
        }
    }
}
