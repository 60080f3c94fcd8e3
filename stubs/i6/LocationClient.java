package i6;

import com.google.android.gms.common.api.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an internal of play-services-location (the connected location client): the
 * connection's features, the registered listeners by key, and the location service once bound.
 */
public class LocationClient implements Api.AnyClient {
    public w5.ConnectionInfo connectionInfo;
    public final Map<Object, Object> listenerMap = new HashMap<>();
    public LocationService service;

    public LocationService getService() {
        return service;
    }
}
