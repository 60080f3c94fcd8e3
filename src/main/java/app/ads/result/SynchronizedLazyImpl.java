/*
 * Computes a value once on first request and shares it across threads, using a sentinel to mark
 * the unset state.
 */
package app.ads.result;

import java.io.Serializable;

import platform.PlatformCheck;

import functions.Initializer;

import checks.Intrinsics;

public final class SynchronizedLazyImpl implements Serializable {
    public Initializer initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazyImpl(Initializer initializer) {
        this.initializer = initializer;
        this.value = PlatformCheck.UNINITIALIZED;
        this.lock = this;
    }

    /**
     * Double-checked locking: the volatile read serves the common case without the lock, and the
     * second read inside it stops another thread from running the initializer again. The
     * initializer is dropped after success. If invoke throws, value stays unset and the next call
     * retries.
     */
    public final Object getValue() {
        Object current = this.value;
        Object uninitialized = PlatformCheck.UNINITIALIZED;
        if(current != uninitialized) {
            return current;
        }
        Object object = this.lock;
        synchronized(object) {
            Object result = this.value;
            if(result == uninitialized) {
                Initializer init = this.initializer;
                Intrinsics.checkNotNull(init);
                result = init.invoke();
                this.value = result;
                this.initializer = null;
            }
            return result;
        }
    }

    @Override  // java.lang.Object
    public final String toString() {
        // Prints the value only when it has already been computed, so calling this never triggers
        // the computation.
        return this.value == PlatformCheck.UNINITIALIZED ?
            "Lazy value not initialized yet." : String.valueOf(this.getValue());
    }
}
