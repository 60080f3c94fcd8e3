package data;

/**
 * A sound chosen for an alarm: its shown name and where it is played from (a raw resource URI, a
 * file path or a content URI), kept in preferences as "name|url".
 */
public final class SoundData {
    public static final String SEPARATOR = "|";

    public final String name;
    public final String url;

    public SoundData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /** Reads a sound written by toString; a plain URL names itself; null gives null. */
    public static SoundData fromString(String text) {
        if (text == null || text.isEmpty()) return null;
        int at = text.indexOf(SEPARATOR);
        return at < 0 ? new SoundData(text, text) : new SoundData(text.substring(0, at), text.substring(at + 1));
    }

    @Override
    public String toString() {
        return name + SEPARATOR + url;
    }
}
