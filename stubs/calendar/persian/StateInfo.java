package calendar.persian;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: a connection's state.
 */
public final class StateInfo {
    public final ChannelState state;

    public StateInfo(ChannelState state) {
        this.state = state;
    }
}
