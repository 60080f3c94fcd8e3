package i6;

import java.util.concurrent.Executor;

/**
 * Stand-in for an internal of play-services-location: an executor that runs each task at once on
 * the calling thread.
 */
public enum InlineExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
