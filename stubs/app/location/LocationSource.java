package app.location;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface LocationSource {
    void select(int index);

    void release();
}
