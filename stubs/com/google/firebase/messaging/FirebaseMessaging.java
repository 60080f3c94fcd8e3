package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Stand-in for Firebase Cloud Messaging (not served here). Push delivers nothing: there is no
 * messaging service to reach, so a topic subscription fails and no sync is ever scheduled.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException("Push messaging is not available: cannot subscribe to " + topic));
    }

    /** Schedules the SDK's background sync after a delay; the stand-in has nothing to sync. */
    public static void b(Object syncTask, long delaySeconds) {
    }
}
