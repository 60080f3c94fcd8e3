package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK's entry point (not served here). Push keeps nothing: tags
 * are neither stored nor sent.
 */
public final class OneSignal {
    private OneSignal() {
    }

    public static void sendTag(String key, String value) {
    }

    public static void deleteTag(String key) {
    }
}
