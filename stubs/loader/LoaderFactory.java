package loader;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: builds a loader from the registry.
 */
public interface LoaderFactory {
    Loader createLoader(LoaderRegistry registry);
}
