/*
 * Defers one of three static r0_2 calls on a captured instance behind Runnable, with the choice
 * fixed by the action passed at construction.
 */
package adapter;

import com.adivery.sdk.r0_2;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final r0_2 target;

    public ActionRunnable(r0_2 target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        r0_2 target = this.target;
        // Action 0 runs c and 1 runs d; every other value, negatives included, runs e.
        switch (this.action) {
            case 0:
                r0_2.c(target);
                return;
            case 1:
                r0_2.d(target);
                return;
            default:
                r0_2.e(target);
                return;
        }
    }
}
