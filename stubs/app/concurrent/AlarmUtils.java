package app.concurrent;

import java.util.ArrayList;
import java.util.List;

import inject.DependencyProvider;

/**
 * Stand-in for a library's lazily filled set that app.concurrent.DispatchTask (kind 0) adds to:
 * providers wait in pendingProviders until resolvedValues exists, then go in resolved.
 */
public class AlarmUtils {
    public List<Object> resolvedValues;
    public final List<DependencyProvider> pendingProviders = new ArrayList<>();
}
