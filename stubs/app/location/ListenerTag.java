package app.location;

/**
 * Stand-in for play-services' ListenerHolder.ListenerKey (its constructor is not public in the
 * served library): the key a location listener is registered and removed under, a listener and
 * a tag.
 */
public final class ListenerTag {
    public final Object listener;
    public final String tag;

    public ListenerTag(Object listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListenerTag && ((ListenerTag) o).listener == listener && ((ListenerTag) o).tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + tag.hashCode();
    }
}
