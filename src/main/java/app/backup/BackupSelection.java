/*
 * Immutable set of flags naming which sections a full backup covers; buildFullManifest reads each
 * flag, and hasAny reports whether at least one section is chosen.
 */
package app.backup;

public final class BackupSelection {
    public final boolean events;
    public final boolean shifts;
    public final boolean alarms;
    public final boolean ghaza;
    public final boolean estekhare;

    public BackupSelection(boolean events, boolean shifts, boolean alarms, boolean ghaza, boolean estekhare) {
        this.events = events;
        this.shifts = shifts;
        this.alarms = alarms;
        this.ghaza = ghaza;
        this.estekhare = estekhare;
    }

    public final boolean hasAny() {
        return events || shifts || alarms || ghaza || estekhare;
    }
}
