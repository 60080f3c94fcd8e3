package tasks;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class TaskImpl {
    public Object result;
    public boolean complete;
}
