/*
 * Receives notice when playback stops and when the playing state changes.
 */
package playback;

public interface PlaybackCallback {
    void onPlaybackStopped();

    void onPlayingChanged(boolean playing);
}
