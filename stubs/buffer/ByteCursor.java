package buffer;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses: a byte buffer read from a position.
 */
public class ByteCursor {
    public final byte[] data;
    public int position;

    public ByteCursor(int size) {
        this.data = new byte[size];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    /** The next 3 bytes as an unsigned big-endian number. */
    public int readInt() {
        int value = ((data[position] & 255) << 16) | ((data[position + 1] & 255) << 8) | (data[position + 2] & 255);
        position += 3;
        return value;
    }

    /** The next 4 bytes as a synchsafe size (7 bits per byte). */
    public int readSize() {
        int value = ((data[position] & 127) << 21) | ((data[position + 1] & 127) << 14)
                | ((data[position + 2] & 127) << 7) | (data[position + 3] & 127);
        position += 4;
        return value;
    }
}
