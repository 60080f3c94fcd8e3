package loaders;

/**
 * Stand-in for a library's background loader that app.concurrent.DispatchTask (kind 9) runs.
 */
public interface ResultLoader {
    Object load() throws Exception;
}
