/*
 * Starts ordinary playback once its MediaPlayer is prepared, provided it is still the service's
 * current player; any failure stops playback.
 */
package playback;

import android.media.MediaPlayer;
import android.util.Log;

import mobi.teldavex.SayAzan.services.PlaybackService;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackService service;

    public PlaybackPreparedListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        PlaybackService playback = this.service;
        if (playback.mediaPlayer == mp) {
            playback.prepared = true;
            try {
                // Focus is requested and the volume applied before start, so playback does not
                // begin at the wrong level.
                playback.requestAudioFocus();
                playback.applyModeVolume();
                mp.start();
                playback.updateMetadata();
                playback.updateSessionState(true);
                playback.showNotification(true);
                playback.updatePlaybackState(true);
                playback.reportProgress();
                // Removing first leaves a single ticker chain, even if one from a previous track
                // is still posted.
                playback.progressHandler.removeCallbacks(playback.progressRunnable);
                playback.progressHandler.post(playback.progressRunnable);
            } catch (Exception e) {
                Log.e("PlaybackService", "Error starting player after preparation", e);
                playback.stopPlayback();
            }
        }
    }
}
