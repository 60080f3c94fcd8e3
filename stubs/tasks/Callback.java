package tasks;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface Callback {
    Object onTaskFinished(BaseTask task);

    TaskImpl toCompletedResult(Object result);
}
