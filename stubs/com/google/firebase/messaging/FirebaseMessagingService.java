package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service base (not served here). It is a real Service, so
 * the manifest can declare the app's subclass, but push delivers nothing: no message or token
 * ever arrives, so its callbacks are never called by the stand-in.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with a new registration token (the app's code names this callback d). */
    public void d(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
