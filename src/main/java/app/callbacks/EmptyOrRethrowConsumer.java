/*
 * Wraps a single accepted value in one of two behaviours chosen by the constructor argument.
 * Variant 0 is a no-op consumer that names itself "EmptyConsumer". Any other variant casts the
 * value to Throwable and passes it on inside a WrappedException.
 */
package app.callbacks;

import com.google.android.gms.internal.measurement.p3_2;

import errors.WrappedException;

import app.ads.functional.ValueCallback2;

public final class EmptyOrRethrowConsumer implements ValueCallback2 {
    public final int variant;

    public EmptyOrRethrowConsumer(int i) {
        this.variant = i;
    }

    // Variant 0 ignores the value; any other variant reports it as an error.
    @Override
    public final void accept(Object t) {
        switch (this.variant) {
            case 0:
                break;
            default:
                // The cast means a value that is not a Throwable fails here with a
                // ClassCastException before anything is reported.
                p3_2.B(new WrappedException((Throwable) t));
                break;
        }
    }

    /**
     * Only variant 0 gets a descriptive name; other variants keep the default Object text of class
     * name and hash.
     */
    @Override
    public final String toString() {
        switch (this.variant) {
            case 0:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
