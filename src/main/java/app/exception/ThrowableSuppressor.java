/*
 * Attaches one throwable to another as suppressed through the reflectively found method, and
 * supplies a default random source.
 */
package app.exception;

import java.lang.reflect.Method;

import app.random.DefaultRandom;
import app.random.RandomSource;

import z7.c0_2;

public class ThrowableSuppressor {
    
    
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            c0_2.i(cause, "cause");
            c0_2.i(exception, "exception");
            Method m = ThrowableMethods.addSuppressedMethod;
            // When the lookup found no method, the call does nothing.
            if (m != null) {
                m.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Any failure, reflection exceptions included, propagates unwrapped through
            // sneakyThrow; its declared return type only lets it follow throw.
            throw sneakyThrow(thrown);
        }
    }
    
    public RandomSource createDelegate() {
        return new DefaultRandom();
    }
    
    // rethrows any throwable unchanged, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
