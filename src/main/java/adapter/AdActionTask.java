/*
 * Runnable that stores a p0_2 owner and a kind, and when run passes the owner to one of three
 * static p0_2 calls.
 */
package adapter;

import com.adivery.sdk.p0_2;

public final class AdActionTask implements Runnable {
    public final int kind;
    public final p0_2 owner;

    public AdActionTask(p0_2 p0_2Var, int i) {
        this.kind = i;
        this.owner = p0_2Var;
    }

    @Override
    public final void run() {
        // kind 0 calls a() and 1 calls b(); any other value falls through to c(), so no kind is
        // rejected.
        switch (this.kind) {
            case 0:
                p0_2.a(this.owner);
                return;
            case 1:
                p0_2.b(this.owner);
                return;
            default:
                p0_2.c(this.owner);
                return;
        }
    }
}
