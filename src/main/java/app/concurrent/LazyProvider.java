/*
 * Caches the first value that a wrapped provider produces, creating it on the first get() with
 * double-checked locking over volatile fields.
 */
package app.concurrent;

import inject.DependencyProvider;

public final class LazyProvider implements DependencyProvider {
	public static final Object UNINITIALIZED = new Object();
	public volatile Object instance = UNINITIALIZED;
	public volatile DependencyProvider provider;

	public LazyProvider(DependencyProvider dependencyProvider) {
		this.provider = dependencyProvider;
	}

	@Override
	public final Object get() {
		Object obj = this.instance;
		Object obj2 = UNINITIALIZED;
		if (obj == obj2) {
			synchronized (this) {
				obj = this.instance;
				if (obj == obj2) {
					obj = this.provider.get();
					this.instance = obj;
					// Dropping the provider lets it be collected. A null value is cached as well,
					// because only UNINITIALIZED triggers creation.
					this.provider = null;
				}
			}
		}
		return obj;
	}
}
