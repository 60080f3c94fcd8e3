package tb;

import java.util.HashMap;

import calendar.persian.Connection;

/**
 * Stand-in for a gRPC internal (not on the class path): a load balancer's connections by address
 * group, the helper that refreshes name resolution, and the recomputation of its state.
 */
public abstract class BalancerCore {
    /** The helper the balancer asks for fresh addresses. */
    public interface Helper {
        void refreshNameResolution();
    }

    public final HashMap<Object, Connection> connections = new HashMap<>();
    public Helper helper;

    public static StateRef stateRefOf(Connection connection) {
        return connection.stateRef;
    }

    public abstract void updateBalancingState();
}
