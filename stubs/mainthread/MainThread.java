package mainthread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a library's main-thread helper that app.async.SwitchExecutor uses: a Handler on
 * the main looper.
 */
public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    public static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
