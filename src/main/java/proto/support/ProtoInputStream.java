/*
 * Presents a message as an InputStream, keeping the message itself until the first read turns it
 * into bytes. While the message is held, available() reports its size from a(null); after that the
 * byte buffer answers. Once both fields are null, every read returns -1.
 */
package proto.support;

import com.google.protobuf.c0_2;
import com.google.protobuf.f1_2;
import com.google.protobuf.m_2;
import com.google.protobuf.o_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import calendar.persian.PopupCloser;
import calendar.persian.ShomarTouchListener;

public final class ProtoInputStream extends InputStream implements PopupCloser, ShomarTouchListener {
    public com.google.protobuf.a_2 message;
    public final f1_2 parser;
    public ByteArrayInputStream buffer;

    public ProtoInputStream(com.google.protobuf.a_2 message, f1_2 parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override
    public int available() {
        if (message != null) {
            return ((c0_2) message).a(null);
        } else if (buffer != null) {
            return buffer.available();
        } else {
            return 0;
        }
    }

    @Override
    public int read() {
        if (message != null) {
            buffer = new ByteArrayInputStream(message.b());
            message = null;
        }
        if (buffer != null) {
            return buffer.read();
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // A request for fewer bytes than the size falls through to a ByteArrayInputStream, while a
        // large enough request writes straight into the caller's array.
        if (message != null) {
            int size = ((c0_2) message).a(null);
            if (size == 0) {
                message = null;
                buffer  = null;
                return -1;
            } else if (len >= size) {
                Logger logger = o_2.z;
                m_2 stream = new m_2(b, off, size);
                message.c(stream);
                // Any nonzero p0() result is treated as a size mismatch and throws.
                if (stream.p0() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                message = null;
                buffer  = null;
                return size;
            } else {
                // For example, with len 4 and size 10 the buffer returns 4 bytes now and the other
                // 6 on later calls.
                buffer = new ByteArrayInputStream(message.b());
                message = null;  // The only reference is now in the buffer.
            }
        }

        if (buffer != null) {
            return buffer.read(b, off, len);
        } else {
            return -1;
        }
    }
}
