package com.adivery.sdk;

import android.media.MediaPlayer;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its playback-completion hook does nothing: no video ad plays.
 */
public class z1_2 {
    public static void a(z1_2 target, MediaPlayer player) {
    }
}
