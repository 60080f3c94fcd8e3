package extractor;

import java.io.IOException;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface StreamReader {
    void readFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    void resetPeekPosition();
}
