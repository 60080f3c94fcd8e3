/*
 * Runnable that keeps three untyped arguments and a kind, and when run casts them to the types
 * that one of two static init calls expects. The casts happen only in run(), so a wrong argument
 * order shows up there as a ClassCastException, not at construction.
 */
package adapter;

import android.app.Application;

import com.adivery.sdk.k2_2;
import com.adivery.sdk.n_2;
import com.mbridge.msdk.system.a_2;

import java.util.Map;

public final class AdInitTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    public AdInitTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    private final void runInit() {
        k2_2.a((a_2) this.first, (Map) this.second, (k2_2) this.third);
    }

    @Override
    public final void run() {
        // kind 0 takes the first branch; every other value reads first as an Application, second
        // as a String and third as an n_2.
        switch (this.kind) {
            case 0:
                runInit();
                return;
            default:
                n_2.a((Application) this.first, (String) this.second, (n_2) this.third);
                return;
        }
    }
}
