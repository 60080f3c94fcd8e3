package encoding;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: how an int is encoded in a tag.
 */
public enum IntEncoding {
    DEFAULT, SIGNED, FIXED
}
