package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.async.SwitchExecutor;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Network check, the counters' short vibration and a background executor.
 */
public final class ConnectionChecker {
    /** Runs each task on a new thread. */
    public static final SwitchExecutor executor = new SwitchExecutor(0);

    private ConnectionChecker() {
    }

    /** True when the device has a connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A short vibration, as a counter's tick. */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
