/*
 * Handles MediaPlayer errors for PlaybackService: the error is always logged, but only the
 * service's current player is torn down. Type 0 also cancels pending callbacks; any other type
 * logs the failure as an azan error.
 */
package playback;

import android.media.MediaPlayer;
import android.util.Log;

import mobi.teldavex.SayAzan.services.PlaybackService;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final int type;
    public final PlaybackService service;

    public PlaybackErrorListener(PlaybackService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (this.type) {
            case 0: {
                PlaybackService playback = this.service;
                Log.e("PlaybackService", "Player Error Listener triggered. what: " + what + " | extra: " + extra);
                if (playback.mediaPlayer == mp) {
                    // Clearing prepared stops the self-reposting progress ticker and fade stepper
                    // on their next run.
                    playback.prepared = false;
                    playback.cancelPendingCallbacks();
                    playback.updatePlaybackState(false);
                    playback.updateSessionState(false);
                    playback.stopPlayback();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
            default: {
                PlaybackService playback = this.service;
                Log.e("PlaybackService", "Azan Error Listener triggered. what: " + what + " | extra: " + extra);
                if (playback.mediaPlayer == mp) {
                    playback.prepared = false;
                    playback.updatePlaybackState(false);
                    playback.updateSessionState(false);
                    playback.stopPlayback();
                }
                return true;
            }
        }
    }
}
