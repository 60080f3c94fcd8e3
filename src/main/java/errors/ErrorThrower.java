package errors;

/**
 * Ends a path that the code never expects to reach: each call throws, naming the object's class.
 * The callers follow each call with "throw null" so that the compiler sees the path end.
 */
public final class ErrorThrower {

    private ErrorThrower() {
    }

    public static void fail(Object value) {
        throw new ClassCastException(String.valueOf(value == null ? null : value.getClass().getName()));
    }

    public static void raise(Object value) {
        fail(value);
    }

    public static void reject(Object value) {
        fail(value);
    }
}
