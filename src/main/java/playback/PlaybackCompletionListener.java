package playback;

import android.content.Intent;
import android.media.MediaPlayer;

import alarms.AlarmDefaults;

import app.azan.helper.AzanHelper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.services.PlaybackService;

/**
 * Type 0 handles the normal player. Any other type handles the azan player and may go on to start
 * the normal player.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int type;
    public final PlaybackService service;

    public PlaybackCompletionListener(PlaybackService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (this.type) {
            case 0: {
                PlaybackService playback = this.service;
                // Completions from a replaced player are ignored.
                if (playback.player == mp) {
                    playback.clearProgress();
                    playback.dispatchPlayingChanged(false);
                    playback.setSessionActive(false);
                    PlaybackCallback playbackCallback = playback.callback;
                    if (playbackCallback != null) {
                        // The callback hears of the stop before finishPlayback runs.
                        playbackCallback.onPlaybackStopped();
                    }
                    playback.finishPlayback();
                    return;
                }
                return;
            }
            default: {
                PlaybackService playback = this.service;
                if (playback.player == mp) {
                    playback.prepared = false;
                    playback.dispatchPlayingChanged(false);
                    playback.setSessionActive(false);
                    playback.finishPlayback();
                    // Optionally start the player once the azan has finished.
                    if (Alarmio.prefs.getBoolean("ENABLE_PLAYER_AFTER_" + playback.alarmIndex, AlarmDefaults.defaultDayFlags[playback.alarmIndex][5]) && Alarmio.prefs.getBoolean("PLAYER_AFTER_" + playback.alarmIndex + "_DAY_" + Alarmio.calendar.day, true)) {
                        Intent intent = new Intent();
                        intent.putExtra("ALARM_INDEX", playback.alarmIndex);
                        // This runs after finishPlayback, so the next playback starts from a
                        // finished state.
                        AzanHelper.startPlayback(playback, intent, playback.alarmIndex, 1, false);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
