/*
 * Holds a lazily computed value and its initializer with no locking, marking the unset state with
 * the same sentinel as SynchronizedLazyImpl.
 */
package app.ads.result;

import java.io.Serializable;

import functions.Initializer;

import platform.PlatformCheck;

import lambdas.InitializerLambda;

import checks.Intrinsics;

public final class UnsafeLazyImpl implements Serializable {
    public Initializer initializer;
    public Object value;

    public UnsafeLazyImpl(InitializerLambda initializer) {
        this.initializer = initializer;
        this.value = PlatformCheck.UNINITIALIZED;
    }

    @Override  // java.lang.Object
    public final String toString() {
        // Returns the fixed not-initialized message while value is the sentinel and the value's
        // text otherwise; neither path runs the initializer.
        Object current = this.value;
        Object uninitialized = PlatformCheck.UNINITIALIZED;
        String s;

        if(current != uninitialized) {
            if(current == uninitialized) {
                Initializer init = this.initializer;
                Intrinsics.checkNotNull(init);

                this.value = init.invoke();
                this.initializer = null;
            }
            s = String.valueOf(this.value);
        } else {
            s = "Lazy value not initialized yet.";
        }

        return s;
    }
}
