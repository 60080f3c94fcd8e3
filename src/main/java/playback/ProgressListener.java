/*
 * Receives the current playback position together with the total duration.
 */
package playback;

public interface ProgressListener {
    void onProgress(int position, int duration);
}
