package network;

import android.telephony.PhoneStateListener;

/**
 * Stand-in for a library internal that app.async.SignalReceiver uses: the telephony listener that reports a refined network type to its tracker.
 */
public class NetworkTypeListener extends PhoneStateListener {
    public final NetworkStateTracker tracker;

    public NetworkTypeListener(NetworkStateTracker tracker) {
        this.tracker = tracker;
    }
}
