/*
 * Serves as both an h3_2 callback and an i3_2 function by forwarding the timeout, owner and start
 * time captured at construction, plus the incoming argument, to a static f_2$a.a overload.
 */
package adapter;

import com.adivery.sdk.f_2;
import com.adivery.sdk.f_2$a;
import com.adivery.sdk.h3_2;
import com.adivery.sdk.i3_2;

public final class CallbackAdapter implements h3_2, i3_2 {
    public final Long timeout;
    public final f_2 owner;
    public final long startTime;

    public CallbackAdapter(Long timeout, f_2 owner, long startTime) {
        this.timeout = timeout;
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override // com.adivery.sdk.i3_2
    public final Object a_5(Object obj) throws Throwable {
        // The Throwable cast picks one overload, and its result is returned as is; a non-Throwable
        // argument fails here with ClassCastException.
        return f_2$a.a(this.timeout, this.owner, this.startTime, (Throwable) obj);
    }

    @Override // com.adivery.sdk.h3_2
    public final void a(Object obj) {
        // The same captured values go to the d_2.b_2 overload instead, and nothing is returned.
        f_2$a.a(this.timeout, this.owner, this.startTime, (com.adivery.sdk.d_2.b_2) obj);
    }
}
