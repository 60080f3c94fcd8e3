/*
 * Wraps a y0_2 instance as a Runnable that, when run, makes one of three static y0_2 calls chosen
 * by the action given at construction.
 */
package adapter;

import com.adivery.sdk.y0_2;

public final class ResultRunnable implements Runnable {
    public final int action;
    public final y0_2 target;

    public ResultRunnable(y0_2 target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        y0_2 target = this.target;
        // The mapping differs from ResultFunction: 0 runs c, 1 runs b and every other value runs
        // a.
        switch (this.action) {
            case 0:
                y0_2.c(target);
                return;
            case 1:
                y0_2.b(target);
                return;
            default:
                y0_2.a(target);
                return;
        }
    }
}
