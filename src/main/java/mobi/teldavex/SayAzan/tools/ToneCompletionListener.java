package mobi.teldavex.SayAzan.tools;

import android.media.MediaPlayer;

/**
 * Releases a one-shot player once its clip has played. kind names the clip: 0 the zekr's own
 * sound, 1 the tick, 2 a spoken number, 3 a sound previewed in the tasbih editor.
 */
public final class ToneCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;

    public ToneCompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
