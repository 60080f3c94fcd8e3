package calendar.persian;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: the states of a connection.
 */
public enum ChannelState {
    CONNECTING,
    TRANSIENT_FAILURE,
    IDLE
}
