package com.adivery.sdk;

import android.content.Context;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its hook does nothing: no ad network is contacted.
 */
public class a0_2 {
    public static void a(Context context, String value) {
    }
}
