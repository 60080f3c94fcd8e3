/*
 * Reports playback progress about once a second, for as long as the service's player exists, is
 * prepared and is not released.
 */
package playback;

import mobi.teldavex.SayAzan.services.PlaybackService;

/**
 * Type 0 ticks on progressHandler, any other type on mainHandler. Each run reposts itself after
 * 1000 ms.
 */
public final class PlaybackProgressTicker implements Runnable {
    /**
     * Selects which handler the next tick is posted to; apart from that, both branches report
     * progress the same way.
     */
    public final int type;
    public final PlaybackService service;

    public PlaybackProgressTicker(PlaybackService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                PlaybackService playback = this.service;
                // Once any condition fails the chain ends, and only a fresh post restarts it; a
                // stale tick never reposts.
                if (playback.mediaPlayer != null && playback.prepared && !playback.released) {
                    playback.reportProgress();
                    this.service.progressHandler.postDelayed(this, 1000);
                }
                return;
            }
            default: {
                PlaybackService playback = this.service;
                if (playback.mediaPlayer != null && playback.prepared && !playback.released) {
                    playback.reportProgress();
                    this.service.mainHandler.postDelayed(this, 1000);
                }
                return;
            }
        }
    }
}
