package dialogs;

import common.ClickEventListener;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class ActivityDialogHelper {
    public Object pending;
    public ClickEventListener dismissListener;

    /** Drops the pending message. */
    public static void dismissPending(ActivityDialogHelper helper, Object state) {
        helper.pending = null;
    }
}
