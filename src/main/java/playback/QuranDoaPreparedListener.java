/*
 * Finishes preparing a track for QuranDoaPlaybackService. If the player's path no longer matches
 * the service's current media, the player is dropped. Otherwise speed and start position are
 * applied, metadata and state are published, and playback optionally starts.
 */
package playback;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;

public final class QuranDoaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final QuranDoaPlaybackService service;
    public final String path;
    public final int seekPosition;
    public final boolean startPlayback;

    public QuranDoaPreparedListener(QuranDoaPlaybackService service, String path, int seekPosition, boolean startPlayback) {
        this.service = service;
        this.path = path;
        this.seekPosition = seekPosition;
        this.startPlayback = startPlayback;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        String currentPath = this.service.mediaUri;
        // A different track was requested while this one was preparing.
        if (!this.path.equals(currentPath)) {
            // A null current path also fails equals, so the player is released; release errors are
            // ignored, and the service's prepared flag is left alone.
            try {
                player.release();
            } catch (Exception e) {
            }
        } else {
            this.service.prepared = true;
            // PlaybackParams needs API 23, so older devices play at normal speed.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    PlaybackParams params = player.getPlaybackParams().setSpeed(this.service.playbackSpeed);
                    player.setPlaybackParams(params);
                } catch (Exception ignored) {}
            }
            if (this.seekPosition > 0) {
                // The seek is clamped to the duration, so a position of 90000 on a 60000 track
                // seeks to 60000; zero or less means no seek.
                player.seekTo(Math.min(this.seekPosition, player.getDuration()));
            }
            this.service.updateMetadata();
            this.service.updatePlaybackState();
            this.service.broadcastState();
            if (this.startPlayback) {
                this.service.startPlayer();
            }
        }
    }
}
