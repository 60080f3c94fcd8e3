package playback;

import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.util.Log;

import mobi.teldavex.SayAzan.services.PlaybackService;

public final class AzanPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackService service;
    public final int index;

    public AzanPreparedListener(PlaybackService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        PlaybackService playback = this.service;
        // Skips a player that was replaced while it was preparing.
        if (playback.player == mp) {
            playback.prepared = true;
            try {
                mp.start();
                playback.onAzanStarted(this.index);
                playback.updateMediaSession();
                playback.setSessionActive(true);
                playback.dispatchPlayingChanged(true);
                playback.publishProgress();
                // The azan ticker then reposts itself every second while the player stays prepared
                // and not stopping.
                playback.azanHandler.post(playback.azanProgressTicker);
                NotificationManager notificationManager = (NotificationManager) playback.getSystemService("notification");
                if (notificationManager != null) {
                    // Posting under id 1461 replaces any notification already shown with that id.
                    notificationManager.notify(1461, playback.buildNotification());
                }
            } catch (Exception e) {
                // Any failure while starting ends playback.
                Log.e("PlaybackService", "Error starting Azan after preparation", e);
                playback.finishPlayback();
            }
        }
    }
}
