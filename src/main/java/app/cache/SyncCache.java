package app.cache;

import app.pool.ObjectPool;

/* Pool whose operations are guarded by a lock so it can be shared between threads. */
public final class SyncCache extends ObjectPool {
    /**
     * Acquire and release both hold this one lock, so only one thread at a time changes the pool.
     */
    public final Object lock = new Object();

    public SyncCache(int capacity) {
        super(capacity, 1);
    }

    @Override
    public final boolean release(Object obj) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }

    @Override
    public final Object acquire() {
        Object acquired;
        synchronized (this.lock) {
            acquired = super.acquire();
        }
        return acquired;
    }
}
