/*
 * Defers one of two no-argument static t0_2 calls on a captured instance, chosen by the action set
 * at construction.
 */
package adapter;

import com.adivery.sdk.t0_2;

public final class TaskRunnable implements Runnable {
    public final int action;
    public final t0_2 target;

    public TaskRunnable(t0_2 target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        t0_2 target = this.target;
        // Action 0 runs d; every other value runs c.
        switch (this.action) {
            case 0:
                t0_2.d(target);
                return;
            default:
                t0_2.c(target);
                return;
        }
    }
}
