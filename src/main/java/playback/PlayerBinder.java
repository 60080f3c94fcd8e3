/*
 * Binder handed to bound clients so they can reach the PlayerService it was built with.
 */
package playback;

import android.os.Binder;

import mobi.teldavex.SayAzan.services.PlayerService;

public final class PlayerBinder extends Binder {
    public final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }
}
