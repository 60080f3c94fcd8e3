package futures;

/**
 * Stand-in for a library's settable future: value is set once (compareAndSetValue from null),
 * NULL_RESULT marks a null result, complete() wakes the waiters.
 */
public class BaseFuture {
    public static final Object NULL_RESULT = new Object();
    public static final ValueUpdater VALUE_UPDATER = new ValueUpdater();

    public volatile Object value;
    public volatile boolean done;

    public static void complete(BaseFuture future) {
        synchronized (future) {
            future.done = true;
            future.notifyAll();
        }
    }

    public static final class ValueUpdater {
        public boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }
}
