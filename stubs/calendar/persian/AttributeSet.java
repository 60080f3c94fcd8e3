package calendar.persian;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: the attributes of an address group; only the empty set is used.
 */
public final class AttributeSet {
    public static final AttributeSet EMPTY = new AttributeSet();
}
