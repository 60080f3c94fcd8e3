/*
 * Runnable that holds a q0_2 owner and a string, and when run passes both to one of two static
 * q0_2 calls chosen by kind.
 */
package adapter;

import com.adivery.sdk.q0_2;

public final class AdMessageTask implements Runnable {
    public final int kind;
    public final q0_2 owner;
    public final String message;

    public AdMessageTask(q0_2 q0_2Var, String str, int i) {
        this.kind = i;
        this.owner = q0_2Var;
        this.message = str;
    }

    @Override
    public final void run() {
        // kind 0 selects a(); every other value selects b().
        switch (this.kind) {
            case 0:
                q0_2.a(this.owner, this.message);
                return;
            default:
                q0_2.b(this.owner, this.message);
                return;
        }
    }
}
