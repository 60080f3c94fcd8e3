package views;

import java.lang.ref.WeakReference;

/**
 * Stand-in for a library's weak view holder that ads.TaskRunnable (task 4) redraws through.
 */
public class WeakViewHolder {
    public final WeakReference<Object> viewRef;

    public WeakViewHolder(Object view) {
        this.viewRef = new WeakReference<>(view);
    }
}
