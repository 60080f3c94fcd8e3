/*
 * Immutable pair of a success flag and a message describing an operation's outcome.
 */
package app.backup;

public final class OperationStatus {
    public final boolean success;
    public final String message;

    public OperationStatus(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
