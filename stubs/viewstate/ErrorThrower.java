package viewstate;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: the lifecycle state of a view owner as a number.
 */
public final class ErrorThrower {
    private ErrorThrower() {
    }

    public static int fromView(Object state) {
        return state instanceof Enum ? ((Enum<?>) state).ordinal() : 0;
    }
}
