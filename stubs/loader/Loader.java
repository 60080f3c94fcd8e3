package loader;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: loads a model of one type.
 */
public interface Loader {
}
