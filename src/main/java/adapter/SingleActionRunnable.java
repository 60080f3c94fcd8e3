/*
 * Defers one of two no-argument static s0_2 calls on a captured instance behind Runnable, with the
 * action fixed at construction.
 */
package adapter;

import com.adivery.sdk.s0_2;

public final class SingleActionRunnable implements Runnable {
    public final int action;
    public final s0_2 target;

    public SingleActionRunnable(s0_2 target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        s0_2 target = this.target;
        // Action 0 runs b; every other value, not just 1, runs a.
        switch (this.action) {
            case 0:
                s0_2.b(target);
                return;
            default:
                s0_2.a(target);
                return;
        }
    }
}
