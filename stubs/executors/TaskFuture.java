package executors;

import futures.BaseFuture;

/**
 * Stand-in for a library's future that app.concurrent.DispatchTask (kind 3) completes.
 */
public class TaskFuture extends BaseFuture {
}
