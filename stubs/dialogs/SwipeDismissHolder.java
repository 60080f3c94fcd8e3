package dialogs;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class SwipeDismissHolder {
    public ActivityDialogHelper helper;
    public Object state;
}
