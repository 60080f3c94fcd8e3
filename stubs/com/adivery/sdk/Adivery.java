package com.adivery.sdk;

import android.app.Application;

/**
 * Stand-in for the Adivery ad SDK's entry point (the SDK is not served here). Configuring does
 * nothing: no ad network is contacted, so every ad request ends in its no-fill callback.
 */
public final class Adivery {
    private Adivery() {
    }

    public static void configure(Application application, String appId) {
    }
}
