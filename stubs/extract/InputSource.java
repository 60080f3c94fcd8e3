package extract;

import java.io.IOException;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: an input read in whole blocks.
 */
public interface InputSource {
    boolean read(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;
}
