package tones;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: told when a tone has played.
 */
public interface ToneCompletionListener {
}
