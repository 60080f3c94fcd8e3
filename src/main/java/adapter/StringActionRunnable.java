/*
 * Defers a static r0_2 call that takes both a captured instance and a captured string, so the pair
 * can be posted as a single Runnable.
 */
package adapter;

import com.adivery.sdk.r0_2;

public final class StringActionRunnable implements Runnable {
    public final int action;
    public final r0_2 target;
    public final String argument;

    public StringActionRunnable(r0_2 target, String str, int i) {
        this.action = i;
        this.target = target;
        this.argument = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.argument;
        r0_2 target = this.target;
        // Action 0 runs b and every other value runs a; the string is passed on exactly as stored,
        // null included.
        switch (this.action) {
            case 0:
                r0_2.b(target, str);
                return;
            default:
                r0_2.a(target, str);
                return;
        }
    }
}
