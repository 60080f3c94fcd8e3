package compat;

import android.app.Service;

/**
 * Takes a service out of the foreground and removes its notification (API 24 and later).
 */
public final class ForegroundStopper {
    private ForegroundStopper() {
    }

    public static void stop(Service service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
