/*
 * Defers a two-argument static s0_2 call, taking a captured instance and a string, chosen by the
 * action fixed at construction.
 */
package adapter;

import com.adivery.sdk.s0_2;

public final class StringSingleActionRunnable implements Runnable {
    public final int action;
    public final s0_2 target;
    public final String argument;

    public StringSingleActionRunnable(s0_2 target, String str, int i) {
        this.action = i;
        this.target = target;
        this.argument = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.argument;
        s0_2 target = this.target;
        // The order is the reverse of SingleActionRunnable's: here 0 runs a and every other value
        // runs b, so the same index does not mean the same call across the two classes.
        switch (this.action) {
            case 0:
                s0_2.a(target, str);
                return;
            default:
                s0_2.b(target, str);
                return;
        }
    }
}
