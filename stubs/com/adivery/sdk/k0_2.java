package com.adivery.sdk;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its hook runs nothing: the SDK has no pending work.
 */
public class k0_2 {
    public static void a(Object callback, Runnable task) {
    }
}
