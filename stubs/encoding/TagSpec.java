package encoding;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: a field tag and its int encoding.
 */
public class TagSpec {
    public final int tag;
    public final IntEncoding encoding;

    public TagSpec(int tag, IntEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
