package common;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public enum DismissType {
    AUTO, CLICK, UNKNOWN_DISMISS_TYPE
}
