/*
 * Adapts a y0_2 instance to the i3_2 function interface by forwarding the incoming value, as a
 * Throwable, to one of two static y0_2 methods.
 */
package adapter;

import com.adivery.sdk.i3_2;
import com.adivery.sdk.y0_2;

public final class ResultFunction implements i3_2 {
    public final int action;
    public final y0_2 target;

    public ResultFunction(y0_2 target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override // com.adivery.sdk.i3_2
    public final Object a_5(Object obj) {
        // A non-Throwable input fails here with ClassCastException before either branch runs.
        Throwable throwable = (Throwable) obj;
        switch (this.action) {
            // Action 0 uses a and every other value uses b; the callee's result is returned
            // unchanged.
            case 0:
                return y0_2.a(this.target, throwable);
            default:
                return y0_2.b(this.target, throwable);
        }
    }
}
