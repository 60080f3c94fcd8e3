package calendar.persian;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: a connection to one address group, with the reference to its last reported state.
 */
public abstract class Connection {
    public final tb.StateRef stateRef = new tb.StateRef();

    public abstract AddressGroup addressGroup();

    public abstract void reconnect();
}
