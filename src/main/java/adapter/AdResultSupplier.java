/*
 * Holds three untyped values for two interfaces. As an h3_2 it reads them as q1_2, Context and
 * Long and forwards them with the received o1. As a k3_2 supplier it reads the same slots as a
 * JSONObject, an AdiveryCallback and an n1_2, so which method works depends on what was stored.
 */
package adapter;

import android.content.Context;

import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.h3_2;
import com.adivery.sdk.k3_2;
import com.adivery.sdk.n1_2;
import com.adivery.sdk.o1;
import com.adivery.sdk.q1_2;
import com.adivery.sdk.q1_2$d;

import org.json.JSONObject;

public final class AdResultSupplier implements k3_2, h3_2 {
    public final Object json;
    public final Object context;
    public final Object timeout;

    public AdResultSupplier(Object obj, Object obj2, Object obj3) {
        this.json = obj;
        this.context = obj2;
        this.timeout = obj3;
    }

    @Override
    public final void a(Object obj) {
        q1_2$d.a((q1_2) this.json, (Context) this.context, (Long) this.timeout, (o1) obj);
    }

    @Override
    public final Object get() {
        return o1.a_2.a((JSONObject) this.json, (AdiveryCallback) this.context, (n1_2) this.timeout);
    }
}
