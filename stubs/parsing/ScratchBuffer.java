package parsing;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: a small byte buffer.
 */
public class ScratchBuffer {
    public final byte[] bytes;

    public ScratchBuffer(int size) {
        this.bytes = new byte[size];
    }
}
