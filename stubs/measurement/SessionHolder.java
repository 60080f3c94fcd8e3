package measurement;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class SessionHolder {
    public Object manager;
}
