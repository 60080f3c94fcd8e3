/*
 * Runs when a track finishes: it stops and releases that player, clears Alarmio.audioLoaded and
 * removes the head of the scheduler's queue. If entries remain it plays the next one. Otherwise it
 * restores the saved volume when restoreVolume is set, then calls the callback with reason 1.
 */
package app.spinner;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;

import playback.AlarmScheduler;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AlarmScheduler playState;

    public final AudioManager audio;

    public PlaybackCompletionListener(AlarmScheduler playState, AudioManager audio) {
        this.playState = playState;
        this.audio = audio;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        AudioManager audio = this.audio;

            AlarmScheduler r =
                this.playState;

            // Consume the finished track before deciding whether the sequence is done.
            r.getClass();
            Alarmio.audioLoaded = false;
            try {
                // Stop and release each have their own try, so a failing stop does not keep
                // release from running.
                mp.stop();
            } catch (Exception ignored) {
            }
            try {
                mp.release();
            } catch (Exception ignored) {
            }
            // The guard keeps remove(0) from throwing on an empty queue. For example, a queue of
            // two leaves one entry and plays the next; a queue of one leaves none and finishes.
            if (!((ArrayList<?>) r.queue).isEmpty()) {
                ((ArrayList<?>) r.queue).remove(0);
            }
            if (((ArrayList<?>) r.queue).isEmpty()) {
                if (r.restoreVolume) {
                    // A saved volume of -1 skips the restore.
                    if (r.savedVolume != -1) {
                        try {
                            // Stream 3 is AudioManager.STREAM_MUSIC, and flags 0 asks for no
                            // volume UI.
                            audio.setStreamVolume(3, r.savedVolume, 0);
                        } catch (Exception ignore) {
                        }
                    }
                }
                    DismissCallback cb = (DismissCallback) r.callback;
                    if (cb != null) {
                        cb.onDone(1);
                    }
            } else {
                r.playNext();
            }

    }
}
