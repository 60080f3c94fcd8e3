/*
 * Sends a package name over the binder and reads back a long version code, recycling both parcels
 * afterwards.
 */
package update;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in client for the market's update-check service in another process
 * (app.ui2.ShomarClickListener, kind 0): getLatestVersionCode asks it over the binder, -1 when it
 * cannot answer.
 */
public class UpdateServiceProxy implements ConfigProvider {
    public static final String DESCRIPTOR = "com.farsitel.bazaar.IUpdateCheckService";
    private final IBinder remote;

    public UpdateServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public long getLatestVersionCode(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            if (!remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)) {
                return -1L;
            }
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
