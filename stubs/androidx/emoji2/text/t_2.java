package androidx.emoji2.text;

/**
 * Stand-in for the font-request metadata loader of emoji2, which the served emoji2 1.0.0 keeps
 * package-private. Only kind 1 of app.cursor.CursorChangeObserver names it, and no constructor
 * gives that kind; the served emoji2 reloads its own fonts.
 */
public class t_2 {
    /** Loads the emoji font again after its provider changed. */
    public void b() {
    }
}
