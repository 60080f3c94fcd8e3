/*
 * Binder handed to bound clients so they can reach the PlaybackService it was built with.
 */
package playback;

import android.os.Binder;

import mobi.teldavex.SayAzan.services.PlaybackService;

public final class PlaybackBinder extends Binder {
    public final PlaybackService service;

    public PlaybackBinder(PlaybackService service) {
        this.service = service;
    }
}
