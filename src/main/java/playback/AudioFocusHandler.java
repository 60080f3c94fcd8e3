/*
 * Routes audio focus changes to one of two services, chosen by type: types 0 to 2 forward to
 * QuranDoaPlaybackService, and any other type drives PlaybackService directly. For PlaybackService
 * it ducks on a can-duck loss and pauses on a transient or permanent loss. On gain it restores the
 * volume, and it resumes only if a transient loss paused active playback. The ducked and
 * resumeAfterFocus flags carry this state between calls.
 */
package playback;

import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final int type;
    public final Service service;

    public AudioFocusHandler(Service service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
                ((QuranDoaPlaybackService) this.service).onAudioFocusChange(focusChange);
                return;
            default:
                PlaybackService playback = (PlaybackService) this.service;
                // A code of -3 is a can-duck loss, -2 a transient loss, -1 a permanent loss and 1
                // a gain; any other code changes nothing.
                if (focusChange != -3) {
                    if (focusChange == -2) {
                        // isPlaying is read before pausePlayback, so the resume decision reflects
                        // the state from before the pause.
                        boolean wasPlaying = playback.isPlaying();
                        playback.ducked = false;
                        playback.restorePlaybackVolume();
                        playback.pausePlayback();
                        playback.resumeAfterFocus = wasPlaying;
                    } else if (focusChange != -1) {
                        if (focusChange == 1) {
                            if (playback.ducked) {
                                playback.ducked = false;
                                playback.restorePlaybackVolume();
                            }
                            if (playback.resumeAfterFocus) {
                                playback.resumeAfterFocus = false;
                                playback.resumePlayback();
                            }
                        }
                    } else {
                        // Clearing resumeAfterFocus means a later gain restores the volume but
                        // does not restart playback.
                        playback.resumeAfterFocus = false;
                        playback.ducked = false;
                        playback.restorePlaybackVolume();
                        playback.pausePlayback();
                    }
                } else if (playback.isPlaying()) {
                    // Lower the volume while another app briefly holds focus.
                    playback.ducked = true;
                    try {
                        MediaPlayer mediaPlayer = playback.mediaPlayer;
                        if (mediaPlayer != null && playback.prepared && !playback.released && mediaPlayer.isPlaying()) {
                            // Ducking drops both channels to 20% of the player volume, and only
                            // when the player is prepared, not released and actually playing.
                            playback.mediaPlayer.setVolume(0.2f, 0.2f);
                        }
                    } catch (Exception e) {
                        Log.e("PlaybackService", "Error ducking playback volume", e);
                    }
                }
                return;
        }
    }
}
