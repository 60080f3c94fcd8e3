/*
 * Executor whose strategy is fixed by classId: id 0 starts a new thread for each task, id 3 posts
 * the task to the main-thread handler, and every other id, including 4, runs the task directly on
 * the calling thread.
 */
package app.async;

import java.util.concurrent.Executor;

import mainthread.MainThread;

public final class SwitchExecutor
implements Executor {
    public final int classId;

    public SwitchExecutor(int classId) {
        this.classId = classId;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (classId) {
            case 0:
                new Thread(runnable).start();
                return;
            case 3: {
                MainThread.handler().post(runnable);
                return;
            }
            case 4: {
                runnable.run();
                return;
            }
            default: {
                runnable.run();
                return;
            }
        }
    }
}
