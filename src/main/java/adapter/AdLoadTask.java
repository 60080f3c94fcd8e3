/*
 * Runnable that carries six untyped arguments and a kind, and when run casts them and forwards
 * them to one of three static load calls. Field names do not fit every branch: case 1 and the
 * default read timeout as a q1_2 and request as an Activity or a BannerSize, so what each slot
 * holds depends on kind.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import com.adivery.sdk.AdiveryBannerCallback;
import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.BannerSize;
import com.adivery.sdk.l1_2;
import com.adivery.sdk.l1_2$b;
import com.adivery.sdk.n2_2;
import com.adivery.sdk.o1;
import com.adivery.sdk.q1_2;
import com.adivery.sdk.q1_2$b;

public final class AdLoadTask implements Runnable {
    public final int kind;
    public final Object context;
    public final Object timeout;
    public final Object listener;
    public final Object host;
    public final Object request;
    public final Object extra;

    /**
     * Parameters map by position: obj to context, obj2 to timeout, obj3 to request, obj4 to host,
     * obj5 to extra and obj6 to listener; callers must order them the way the chosen branch casts
     * them.
     */
    public AdLoadTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.context = obj;
        this.timeout = obj2;
        this.request = obj3;
        this.host = obj4;
        this.extra = obj5;
        this.listener = obj6;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 runs the default branch; a mismatched argument fails only at
        // the casts below.
        switch (this.kind) {
            case 0:
                l1_2$b.a((n2_2) this.context, (com.adivery.sdk.d_2.a_2) this.timeout, (AdiveryCallback) this.request, (l1_2) this.host, (l1_2$b) this.extra, (String) this.listener);
                return;
            case 1:
                q1_2.a((Context) this.context, (q1_2) this.timeout, (Activity) this.request, (o1) this.host, (com.adivery.sdk.b0_2) this.extra, (Long) this.listener);
                return;
            default:
                q1_2$b.a((Context) this.context, (q1_2) this.timeout, (BannerSize) this.request, (o1) this.host, (AdiveryBannerCallback) this.extra, (Long) this.listener);
                return;
        }
    }
}
