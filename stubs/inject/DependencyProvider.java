package inject;

/**
 * Stand-in for a library's lazily resolved dependency that app.concurrent.DispatchTask (kind 0)
 * resolves.
 */
public interface DependencyProvider {
    Object get();
}
