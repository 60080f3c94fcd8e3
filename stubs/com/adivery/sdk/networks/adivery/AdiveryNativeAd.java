package com.adivery.sdk.networks.adivery;

/**
 * Stand-in for the Adivery SDK's native ad data (the SDK is not served here). No ad fills, so no
 * instance carries content.
 */
public class AdiveryNativeAd {
}
