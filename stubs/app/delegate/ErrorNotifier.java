/*
 * Running it only logs the error, and dispatcher and kind go unread.
 */
package app.delegate;

import android.util.Log;

import com.google.android.gms.internal.measurement.o3_2;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class ErrorNotifier implements Runnable {
    public final o3_2 dispatcher;
    public final Exception error;
    public final int kind;

    public ErrorNotifier(o3_2 dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.w("ErrorNotifier", "audio sink error", error);
    }
}
