package tasks;

/**
 * Outcome of restoring one part of a backup: how many entries were restored and skipped, whether
 * it worked, and on failure the message to show (payload).
 */
public final class TaskResult {
    public final int restored;
    public final int skipped;
    public final Object payload;
    public final boolean success;

    public TaskResult(int restored, int skipped, Object payload, boolean success) {
        this.restored = restored;
        this.skipped = skipped;
        this.payload = payload;
        this.success = success;
    }
}
