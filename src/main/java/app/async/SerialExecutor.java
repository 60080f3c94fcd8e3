/*
 * Executor that runs submitted tasks one at a time, in submission order, on the delegate. execute
 * wraps each task in a TaskRunnable with id 0, whose finally block calls scheduleNext, so the next
 * queued task is handed over only after the previous one ends. The field active stays non-null
 * while a task is in flight.
 */
package app.async;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor
implements Executor {
    public Runnable active;
    public final Object lock = new Object();
    public final ArrayDeque queue = new ArrayDeque<>();
    public final Executor delegate;

    public SerialExecutor(SwitchExecutor switchExecutor) {
        this.delegate = switchExecutor;
    }

    public final void scheduleNext() {
        synchronized (lock) {
            Runnable runnable = (Runnable) queue.poll();
            active = runnable;
            if (runnable != null) {
                delegate.execute(runnable);
            }
            return;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (lock) {
            queue.add(new TaskRunnable(this, 0, runnable));
            if (active == null) {
                scheduleNext();
            }
            return;
        }
    }
}
