package com.adivery.sdk;

import android.view.View;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its click hook does nothing: there is no ad to open.
 */
public class v1 {
    public static void a(v1 target, View view) {
    }
}
