package actions;

import android.os.Handler;

/**
 * Stand-in for a library internal that app.async.SignalReceiver uses: a host whose handler a broadcast is posted to.
 */
public class ReceiverHost {
    public Handler handler;
    public Runnable callback;
}
