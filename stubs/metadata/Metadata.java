package metadata;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class Metadata {
    public final byte[] data;
    public final int length;

    public Metadata(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
