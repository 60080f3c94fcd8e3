package dismiss;

import common.DismissType;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface DismissHandler {
    void dismiss(DismissType type);
}
