/*
 * Starts the azan once its MediaPlayer is prepared. It then ramps the volume, refreshes metadata,
 * session and playback state, starts progress reporting and posts the azan notification. Any
 * failure in that sequence stops playback.
 */
package playback;

import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.util.Log;

import mobi.teldavex.SayAzan.services.PlaybackService;

public final class AzanPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackService service;
    /** The stream volume the azan plays at (AZAN_VOLOUM_LEVEL_i). */
    public final int index;

    public AzanPreparedListener(PlaybackService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        PlaybackService playback = this.service;
        // A callback from a player that is no longer the service's current one is ignored.
        if (playback.mediaPlayer == mp) {
            playback.prepared = true;
            try {
                mp.start();
                // The ramp toward index begins only after start, so it acts on a stream that is
                // already playing.
                playback.setVolumeWithRamp(this.index);
                playback.updateMetadata();
                playback.updateSessionState(true);
                playback.updatePlaybackState(true);
                playback.reportProgress();
                // The progress ticker then reposts itself every second while the player stays prepared
                // and not stopping.
                playback.progressHandler.post(playback.progressRunnable);
                NotificationManager notificationManager = (NotificationManager) playback.getSystemService("notification");
                if (notificationManager != null) {
                    // Posting under the same id 1461 replaces any earlier azan notification rather
                    // than adding another.
                    notificationManager.notify(1461, playback.buildAzanNotification());
                }
            } catch (Exception e) {
                Log.e("PlaybackService", "Error starting Azan after preparation", e);
                playback.stopPlayback();
            }
        }
    }
}
