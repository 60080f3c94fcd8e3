package i6;

import android.os.IBinder;

/**
 * Stand-in for an internal of play-services-location: the remote location service, reached
 * through its binder.
 */
public class LocationService extends f6.BinderProxy {
    public LocationService(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
