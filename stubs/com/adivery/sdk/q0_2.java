package com.adivery.sdk;

import android.view.View;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its hook does nothing: no ad view is shown.
 */
public class q0_2 {
    public static void a(q0_2 target, View view) {
    }
}
