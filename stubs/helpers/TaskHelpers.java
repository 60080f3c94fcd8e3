package helpers;

import tasks.TaskImpl;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public final class TaskHelpers {
    private TaskHelpers() {
    }

    public static TaskImpl completed(Object result) {
        TaskImpl task = new TaskImpl();
        task.result = result;
        task.complete = true;
        return task;
    }
}
