package androidx.appcompat.widget;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * Stand-in for a shrinker-merged Runnable under an appcompat name (not a class of the served
 * appcompat). app.location.LocationFetcher posts kind 11 on its executor: the holder in b is handed
 * to the ListenerHolder.Notifier in c. app.location.MultiTaskHandler reads c.
 */
public class j_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public j_2(Object b, Object c, int kind) {
        this.b = b;
        this.c = c;
        this.a = kind;
    }

    @Override
    public void run() {
        if (a == 11) {
            ((ListenerHolder.Notifier) c).notifyListener(b);
        }
    }
}
