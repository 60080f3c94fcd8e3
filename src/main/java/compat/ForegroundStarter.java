package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Puts PlaybackService in the foreground as a media-playback service (API 29 and later): the azan
 * under notification id 1461, the other players under 2201.
 */
public final class ForegroundStarter {
    private ForegroundStarter() {
    }

    public static void startAzan(Service service, Notification notification) {
        service.startForeground(1461, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static void startPlayer(Service service, Notification notification) {
        service.startForeground(2201, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
