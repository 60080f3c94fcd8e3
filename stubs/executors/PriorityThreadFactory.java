package executors;

import android.os.StrictMode;

/**
 * Stand-in for a library's thread factory settings that app.concurrent.DispatchTask (kind 2)
 * applies to the running thread.
 */
public class PriorityThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
