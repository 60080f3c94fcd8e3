package calendar.persian;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: told when a connection's state changes.
 */
public interface StateListener {
    void onStateChange(StateInfo info);
}
