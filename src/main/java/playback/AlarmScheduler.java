package playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.azan.helper.AzanHelper;
import app.spinner.DismissCallback;
import app.spinner.LabeledValue;
import app.spinner.PlaybackCompletionListener;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Plays a queue of sounds one after another: each entry names a sound (as AzanHelper resolves it)
 * and the music volume to play it at (-1 keeps the volume). When the queue is done the volume
 * saved at the start is restored (unless it is -1) and the callback (a DismissCallback, may be
 * null) hears onDone(1). PlaybackCompletionListener moves the queue on after each sound.
 */
public final class AlarmScheduler {
    public final ArrayList<LabeledValue> queue;
    public final int savedVolume;
    public boolean restoreVolume = true;
    public Object callback;

    public AlarmScheduler(List<LabeledValue> sounds, int savedVolume) {
        this.queue = new ArrayList<>(sounds);
        this.savedVolume = savedVolume;
    }

    public void start() {
        playNext();
    }

    /** Starts the sound at the head of the queue; sounds that cannot be played are skipped. */
    public void playNext() {
        AudioManager audio = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
        while (!queue.isEmpty()) {
            LabeledValue sound = queue.get(0);
            MediaPlayer player = AzanHelper.createMediaPlayer(sound.label);
            if (player == null) {
                queue.remove(0);
                continue;
            }
            if (sound.value != -1) {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, sound.value, 0);
            }
            player.setOnCompletionListener(new PlaybackCompletionListener(this, audio));
            // The app's current clip: a call or the next announcement stops it there.
            Alarmio.mediaPlayer = player;
            Alarmio.audioLoaded = true;
            player.start();
            return;
        }
        if (restoreVolume && savedVolume != -1) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        if (callback != null) {
            ((DismissCallback) callback).onDone(1);
        }
    }
}
