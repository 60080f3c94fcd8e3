package http2;

import bytes.ByteData;

import encoding.ByteDataFactory;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Logger;

public final class Http2Util implements ChannelHelper {
  public static final Logger logger = Logger.getLogger(Http2Logging.class.getName());
  /**
   * Fixed client connection preface sent first on every HTTP/2 connection; built once when the
   * class loads.
   */
  public static final ByteData connectionPreface;

  static {
    ByteData unused = ByteData.DEFAULT;
    connectionPreface = ByteDataFactory.fromString("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
  }

  /**
   * Returns the frame length left after the padding. When the PADDED flag is set, the padding
   * length byte is not counted either.
   *
   * <p>Throws an {@link IOException} if the padding exceeds the remaining length.
   */
  public static int unpaddedLength(int totalPaddingPreset, byte flags, short totalPaddingPreset1) {
    // 8 is the PADDED flag.
    if ((flags & 8) != 0) {
      totalPaddingPreset--; // Account for reading the padding length.
    }

    // Padding may use every remaining byte, leaving zero. Example: length 10 with PADDED leaves 9,
    // so padding 4 returns 5.
    if (totalPaddingPreset1 > totalPaddingPreset) {
      // This call always throws, so the subtraction below is never reached for oversized padding.
      throwIoError("PROTOCOL_ERROR padding %s > remaining length %s", totalPaddingPreset1,
          totalPaddingPreset);
    }
    return (short) (totalPaddingPreset - totalPaddingPreset1);
  }

  /**
   * Throws an {@link IOException} whose message is formatted in the US locale. The exception is
   * not declared.
   */
  public static void throwIoError(String message, Object... args) {
    sneakyThrow(new IOException(String.format(Locale.US, message, args)));
  }

  /**
   * Erasure makes the cast to T unchecked at runtime, so a checked exception escapes without a
   * throws clause.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
