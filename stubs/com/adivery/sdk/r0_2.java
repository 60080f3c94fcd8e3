package com.adivery.sdk;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its hook does nothing: no ad is delivered.
 */
public class r0_2 {
    public static void a(r0_2 target, s ad) {
    }
}
