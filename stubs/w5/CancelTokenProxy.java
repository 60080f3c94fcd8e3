package w5;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ICancelToken;

/**
 * Stand-in for an internal of play-services-basement: a remote cancel token; cancel() goes through
 * the served ICancelToken proxy of the binder.
 */
public class CancelTokenProxy implements ICancelToken {
    public final IBinder remote;

    public CancelTokenProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void cancel() throws RemoteException {
        ICancelToken.Stub.asInterface(remote).cancel();
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
