package proto.support;

import com.google.protobuf.b0_2;
import com.google.protobuf.c0_2;
import com.google.protobuf.f1_2;

import calendar.persian.SalawatTasbih;

/**
 * Holds a message together with the parser obtained from it.
 */
public final class ProtoParserHolder implements SalawatTasbih {

    public static final ThreadLocal threadCache = new ThreadLocal();

    public final com.google.protobuf.a_2 message;
    public final f1_2 parser;

    /**
     * Constructs a new ProtoParserHolder.
     *
     * @param message The message from which the parser can be derived.
     */
    public ProtoParserHolder(c0_2 message) {
        this.message = message;
        // The parser is fetched once here, so each holder keeps the parser of the message it was
        // built with.
        parser       = (f1_2) message.g(b0_2.GET_PARSER);
    }
}
