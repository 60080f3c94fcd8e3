package w5;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for an internal of play-services-base: what the connected service offers, its
 * features.
 */
public class ConnectionInfo {
    public Feature[] features;
}
