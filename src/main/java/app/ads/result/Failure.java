/*
 * Wraps a non-null Throwable as a failed result value, taking equality, hashing and text from the
 * wrapped exception.
 */
package app.ads.result;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        this.exception = th;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object obj) {
        // Two failures are equal when their exceptions are equal, which is why the hash also comes
        // from the exception.
        if((obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure)obj).exception)) {
            return true;
        }
        return false;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override  // java.lang.Object
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
