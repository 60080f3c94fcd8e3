package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for OneSignal's notification extender service (the SDK is not served here). It is a
 * real Service so that a subclass can be declared, but push delivers nothing: no payload is ever
 * handed to onNotificationProcessing, and displayNotification shows nothing.
 */
public abstract class NotificationExtenderService extends Service {
    /** Per-notification changes that a subclass asks for. */
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationPayload notification);

    protected void displayNotification(OverrideSettings overrideSettings) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
