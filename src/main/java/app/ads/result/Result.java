/*
 * Holds a helper that returns the Throwable inside a Failure and null for any other object, so
 * every non-Failure value counts as success.
 */
package app.ads.result;

import java.io.Serializable;

public abstract class Result implements Serializable {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }

    public static final Throwable exceptionOrNull(Object obj) {
        if(obj instanceof Failure) {
            return ((Failure)obj).exception;
        }
        return null;
    }
}
