package common;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface ClickEventListener {
}
