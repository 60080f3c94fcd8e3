/*
 * Handles the end of a track for PlaybackService, with behaviour chosen by type. Type 0 ends
 * ordinary playback, cancelling pending callbacks and telling the state listener. Any other type
 * ends an azan and may chain into normal playback. Both ignore a completion from a player that is
 * no longer current.
 */
package playback;

import android.content.Intent;
import android.media.MediaPlayer;


import app.azan.helper.AzanHelper;
import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.services.PlaybackService;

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
                if (playback.mediaPlayer == mp) {
                    playback.cancelPendingCallbacks();
                    playback.updatePlaybackState(false);
                    playback.updateSessionState(false);
                    PlaybackCallback playbackCallback = playback.stateListener;
                    if (playbackCallback != null) {
                        // The callback hears of the stop before stopPlayback runs.
                        playbackCallback.onPlaybackStopped();
                    }
                    playback.stopPlayback();
                    return;
                }
                return;
            }
            default: {
                PlaybackService playback = this.service;
                if (playback.mediaPlayer == mp) {
                    // prepared is cleared first, so the progress ticker and fade stepper see an
                    // unprepared player and stop reposting.
                    playback.prepared = false;
                    playback.updatePlaybackState(false);
                    playback.updateSessionState(false);
                    playback.stopPlayback();
                    // Optionally start the player once the azan has finished.
                    if (Alarmio.prefs.getBoolean("ENABLE_PLAYER_AFTER_" + playback.azanAlarmIndex, NotificationHelper.defaultDayFlags[playback.azanAlarmIndex][5]) && Alarmio.prefs.getBoolean("PLAYER_AFTER_" + playback.azanAlarmIndex + "_DAY_" + Alarmio.calendar.weekday, true)) {
                        Intent intent = new Intent();
                        // The alarm index travels in the ALARM_INDEX extra as well as in the
                        // direct arguments.
                        intent.putExtra("ALARM_INDEX", playback.azanAlarmIndex);
                        // This runs after stopPlayback, so the next playback starts from a
                        // finished state.
                        AzanHelper.startPlayback(playback, intent, playback.azanAlarmIndex, 1, false);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
