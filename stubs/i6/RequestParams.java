package i6;

import com.google.android.gms.location.LocationRequest;

/**
 * Stand-in for an internal of play-services-location: the parameters of a legacy location
 * update request.
 */
public class RequestParams {
    public final LocationRequest request;
    public final Object clients;
    public final boolean hideFromAppOps;
    public final boolean forceCoarse;
    public final Object moduleId;
    public final boolean exemptFromThrottle;
    public final boolean bypass;
    public final Object contextAttributionTag;
    public final long maxUpdateAgeMillis;

    public RequestParams(LocationRequest request, Object clients, boolean hideFromAppOps, boolean forceCoarse,
            Object moduleId, boolean exemptFromThrottle, boolean bypass, Object contextAttributionTag,
            long maxUpdateAgeMillis) {
        this.request = request;
        this.clients = clients;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarse = forceCoarse;
        this.moduleId = moduleId;
        this.exemptFromThrottle = exemptFromThrottle;
        this.bypass = bypass;
        this.contextAttributionTag = contextAttributionTag;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
    }
}
