package widget;

/**
 * Outcome of restoring the alarms of a backup: how many alarms and how many of their recordings
 * were restored.
 */
public final class CompoundButtonHelper {
    public final int alarms;
    public final int audioFiles;

    public CompoundButtonHelper(int alarms, int audioFiles) {
        this.alarms = alarms;
        this.audioFiles = audioFiles;
    }
}
