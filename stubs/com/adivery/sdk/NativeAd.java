package com.adivery.sdk;

/**
 * Stand-in for an internal class of the Adivery ad SDK (the SDK is not served here) that the
 * app's shared dispatchers name. No ad fills, so no instance carries content.
 */
public class NativeAd {
}
