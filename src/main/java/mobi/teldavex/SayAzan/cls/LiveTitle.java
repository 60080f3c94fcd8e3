/*
 * Mutable record of an id, title, subtitle and sound string, plus an isActive flag that starts
 * false and is not set by the constructor.
 */
package mobi.teldavex.SayAzan.cls;

@SuppressWarnings("unused")
public class LiveTitle {

    public String title;
    public String subtitle;
    public String sound;
    public int id;

    public boolean isActive = false;

    public LiveTitle(int id, String title, String subtitle, String sound) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.sound = sound;
    }
}
