package audio;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Gives back audio focus taken with an AudioFocusRequest (API 26 and later).
 */
public final class AudioFocusHelper {
    private AudioFocusHelper() {
    }

    public static void abandon(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }
}
