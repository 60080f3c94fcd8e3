package com.adivery.sdk;

import android.view.View;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its long-press hook consumes nothing.
 */
public class b2_2 {
    public static boolean a(View view) {
        return false;
    }
}
