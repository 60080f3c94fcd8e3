package util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import mobi.teldavex.SayAzan.Alarmio;
import teldavex.myConnection;

/**
 * Network check and the counters' short vibration.
 */
public final class ConnectionChecker {

    private ConnectionChecker() {
    }

    /** True when the device has a connected network (the first commit's myConnection check). */
    public static boolean isConnected(Context context) {
        return myConnection.checkInternetConnection(context);
    }

    /** A short vibration, as a counter's tick. */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
