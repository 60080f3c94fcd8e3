package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message (not served here): its data payload as a
 * key/value map. Push delivers nothing, so only code that builds one itself makes an instance.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    /** The data payload, under the name the app's code calls. */
    public Map<String, String> k() {
        return data;
    }
}
