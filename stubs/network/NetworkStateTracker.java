package network;

/**
 * Stand-in for a library internal that app.async.SignalReceiver uses: keeps the last network type code reported.
 */
public class NetworkStateTracker {
    public int networkType;

    public static void updateNetworkType(int networkType, NetworkStateTracker tracker) {
        tracker.networkType = networkType;
    }
}
