/*
 * Defers a static t0_2 call that takes a captured instance and a string, chosen by the action
 * passed to the constructor.
 */
package adapter;

import com.adivery.sdk.t0_2;

public final class StringTaskRunnable implements Runnable {
    public final int action;
    public final t0_2 target;
    public final String argument;

    public StringTaskRunnable(t0_2 target, String str, int i) {
        this.action = i;
        this.target = target;
        this.argument = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.argument;
        t0_2 target = this.target;
        // Action 0 runs b and every other value runs a; the string reaches the callee exactly as
        // stored.
        switch (this.action) {
            case 0:
                t0_2.b(target, str);
                return;
            default:
                t0_2.a(target, str);
                return;
        }
    }
}
