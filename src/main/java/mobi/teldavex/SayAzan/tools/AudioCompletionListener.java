/*
 * Completion callback that advances a ZekrPlayer chain. It drops the finished player from the
 * shared activePlayers list under that list's lock, releases it, and starts entry index + 1 of the
 * same player list, ending with onFinished once the list runs out.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ZekrPlayer playlist;
    public final Context context;
    public final List players;
    public final List streamTypes;
    /**
     * Position of the finished player within players.
     */
    public final int index;
    public final Runnable onFinished;

    public AudioCompletionListener(ZekrPlayer zekrPlayer, Context context, List list, List list2, int i, Runnable runnable) {
        this.playlist = zekrPlayer;
        this.context = context;
        this.players = list;
        this.streamTypes = list2;
        this.index = i;
        this.onFinished = runnable;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        ZekrPlayer zekrPlayer = this.playlist;
        Context context = this.context;
        List list = this.players;
        List list2 = this.streamTypes;
        int i = this.index;
        Runnable runnable = this.onFinished;
        synchronized (zekrPlayer.activePlayers) {
            zekrPlayer.activePlayers.remove(mediaPlayer);
        }
        try {
            // Release failures are ignored so the next entry still starts.
            mediaPlayer.release();
        } catch (Exception unused) {
        }
        zekrPlayer.playSequence(context, list, list2, i + 1, runnable);
    }
}
