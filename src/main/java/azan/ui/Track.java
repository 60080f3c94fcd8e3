/*
 * Holds one audio track's metadata in final fields and builds a display title that appends the
 * duration when it is positive.
 */
package azan.ui;

import java.util.List;

public final class Track {
    public final int durationSeconds;
    public final String name;
    public final String title;
    public final String artist;
    public final String path;
    public final List tags;
    public final int trackNumber;
    public Track(String name, String title, String artist, String path, List tags, int trackNumber, int durationSeconds) {
        this.name = name;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.tags = tags;
        this.trackNumber = trackNumber;
        this.durationSeconds = durationSeconds;
    }

    public final String getDisplayTitle() {
        StringBuilder sb = new StringBuilder(title);
        int duration = durationSeconds;
        String str = "";
        // A zero or negative duration adds nothing, so the title is returned as is.
        if (duration <= 0) {
            str = "";
        } else {
            int min = duration / 60;
            int sec = duration % 60;
            // Seconds are split into minutes and zero-padded seconds: 125 gives 2:05, so the
            // result reads title (مدت 2:05).
            str = String.format("%d:%02d", min, sec);
        }
        if (!str.isEmpty()) {
            sb.append(" (مدت ");
            sb.append(str);
            sb.append(")");
        }
        return sb.toString();
    }
}
