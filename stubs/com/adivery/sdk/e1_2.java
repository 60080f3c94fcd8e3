package com.adivery.sdk;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. Its hook sets nothing up and releases the waiting latch.
 */
public class e1_2 {
    public static void a(Context context, CountDownLatch latch) {
        latch.countDown();
    }
}
