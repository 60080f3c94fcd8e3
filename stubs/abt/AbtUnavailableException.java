package abt;

/**
 * Stand-in for a library's "experiments service missing" error.
 */
public class AbtUnavailableException extends Exception {
    public AbtUnavailableException(String message) {
        super(message);
    }
}
