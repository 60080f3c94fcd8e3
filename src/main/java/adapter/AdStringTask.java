/*
 * Runnable that passes a stored p0_2 owner and string to one of two static p0_2 calls when run.
 */
package adapter;

import com.adivery.sdk.p0_2;

public final class AdStringTask implements Runnable {
    public final int kind;
    public final p0_2 owner;
    public final String message;

    public AdStringTask(p0_2 p0_2Var, String str, int i) {
        this.kind = i;
        this.owner = p0_2Var;
        this.message = str;
    }

    @Override
    public final void run() {
        // The mapping is the reverse of AdMessageTask's: here kind 0 selects b() and any other
        // value selects a().
        switch (this.kind) {
            case 0:
                p0_2.b(this.owner, this.message);
                return;
            default:
                p0_2.a(this.owner, this.message);
                return;
        }
    }
}
