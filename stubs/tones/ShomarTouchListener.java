package tones;

import java.lang.ref.WeakReference;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: wraps a completion listener so that it is held weakly.
 */
public final class ShomarTouchListener {
    private ShomarTouchListener() {
    }

    public static WeakReference<ToneCompletionListener> from(ToneCompletionListener listener) {
        return new WeakReference<>(listener);
    }
}
