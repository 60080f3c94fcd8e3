package tb;

/**
 * Stand-in for a gRPC internal (not on the class path): a mutable reference to a connection's
 * last state.
 */
public final class StateRef {
    public Object value;
}
