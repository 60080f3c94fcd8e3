/*
 * MediaPlayer error listener that either forwards to a z1_2 call and returns its result, or, for a
 * QuranDoaPlaybackService owner, marks the player unprepared and refreshes its state.
 */
package adapter;

import android.media.MediaPlayer;

import com.adivery.sdk.z1_2;

import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object owner;

    public PlayerErrorListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        switch (this.kind) {
            case 0:
                return z1_2.a((z1_2) this.owner, mediaPlayer, i, i2);
            default:
                QuranDoaPlaybackService quranDoaPlaybackService = (QuranDoaPlaybackService) this.owner;
                quranDoaPlaybackService.prepared = false;
                quranDoaPlaybackService.refreshState();
                // Returning false reports the error as unhandled, which makes MediaPlayer call its
                // OnCompletionListener next.
                return false;
        }
    }
}
