package display;

import android.app.Activity;

/**
 * The activity-level lock-screen calls of API 27 and later.
 */
public final class LockScreenCompat {

    public static void setShowWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void setTurnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
