package json;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONObject;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class JsonValueWriter {
    public final Writer out;
    public final String indent;
    public final String separator;
    public final boolean lenient;
    public final boolean serializeNulls;

    public JsonValueWriter(Writer out, String indent, String separator, boolean lenient, boolean serializeNulls) {
        this.out = out;
        this.indent = indent;
        this.separator = separator;
        this.lenient = lenient;
        this.serializeNulls = serializeNulls;
    }

    /** Writes the value as JSON (org.json rendering). */
    public void writeValue(Object value) throws IOException {
        out.write(value == null ? "null" : JSONObject.wrap(value) instanceof String
                ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value)));
    }

    public void finish() throws IOException {
    }
}
