package i6;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.ICancelToken;

import tasks.ResultSink;

/**
 * Stand-in for an internal of play-services-location: wraps a target for a later step. Kind 2
 * wraps a remote cancel token, which is cancelled when the cancellation completes (onReady);
 * a wrapped ListenerHolder.Notifier is handed the listener.
 */
public class ContinuationWrapper implements ResultSink, ListenerHolder.Notifier<Object> {
    public final Object target;
    public final int kind;

    public ContinuationWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReady() {
        if (target instanceof ICancelToken) {
            try {
                ((ICancelToken) target).cancel();
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void notifyListener(Object listener) {
        if (target instanceof ListenerHolder.Notifier) {
            ((ListenerHolder.Notifier) target).notifyListener(listener);
        }
    }

    @Override
    public void onNotifyListenerFailed() {
        if (target instanceof ListenerHolder.Notifier) {
            ((ListenerHolder.Notifier) target).onNotifyListenerFailed();
        }
    }
}
