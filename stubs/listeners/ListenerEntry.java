package listeners;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class ListenerEntry {
    public Object listener;
    public boolean released;
}
