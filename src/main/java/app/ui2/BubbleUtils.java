/*
 * Static helpers that turn bubble display on or off for a given notification channel;
 * setAllowBubbles exists only from API 29 on.
 */
package app.ui2;

import android.app.NotificationChannel;

public abstract class BubbleUtils {
    public static void enableBubbles(NotificationChannel chan) {
        chan.setAllowBubbles(true);
    }

    public static void disableBubbles(NotificationChannel chan) {
        chan.setAllowBubbles(false);
    }
}
