package json;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class WriterOptions {
    public String indent = "";
    public String separator = ":";
    public boolean lenient;
    public boolean serializeNulls;
}
