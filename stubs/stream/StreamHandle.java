package stream;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class StreamHandle {
}
