package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for a OneSignal push payload (the SDK is not served here): the custom data and the
 * launch URL of one notification. Push delivers nothing, so none arrives.
 */
public class OSNotificationPayload {
    public JSONObject additionalData;
    public String launchUrl;
}
