/*
 * Delivers a TypefaceResult in one of two ways, chosen by kind. Kind 0 hands it to a single
 * target. Every other kind takes the string target as a key, removes the list of callbacks waiting
 * under that key in TypefaceLoader.pendingRequests, and passes the result to each of them in
 * order. accept only casts its argument and forwards it to deliver.
 */
package app.support;

import app.cache.CacheCallback;

import collections.KeyedMap;

import com.google.android.gms.internal.measurement.o3_2;

import java.util.ArrayList;

public final class ResultCallback implements CacheCallback
{
    public final int kind;
    public final Object target;

    public ResultCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                deliver((TypefaceResult) obj);
                return;
            default:
                deliver((TypefaceResult) obj);
                return;
        }
    }

    public final void deliver(TypefaceResult result) {
        switch (this.kind) {
            case 0:
                if (result == null) {
                    // A null result is replaced by status -3, so the target always receives a
                    // non-null value.
                    result = new TypefaceResult(-3);
                }
                ((o3_2) this.target).t(result);
                return;
            default:
                ArrayList arrayList;
                // Removing the list while holding the lock means only the first delivery for a key
                // reaches the waiting callbacks; a later one finds nothing and returns. The
                // callbacks themselves run after the lock is released.
                synchronized (TypefaceLoader.lock) {
                    KeyedMap requests = TypefaceLoader.pendingRequests;
                    Object key = this.target;
                    arrayList = (ArrayList) requests.getOrDefault((String) key, null);
                    if (arrayList == null) {
                        return;
                    }
                    requests.remove((String) key);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    ((CacheCallback) arrayList.get(i)).accept(result);
                }
                return;
        }
    }
}
