package com.adivery.sdk;

/**
 * Stand-in for the Adivery SDK's ad listener. The stand-in views call only onError, with a
 * no-fill reason; the other callbacks are there for the app's listener to override.
 */
public abstract class AdiveryAdListener {
    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onError(String reason) {
    }
}
