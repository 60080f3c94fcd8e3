package w2;

import tasks.ResultSink;

/**
 * Stand-in for a library internal that app.location.MultiTaskHandler hands to
 * app.delegate.DelegatingHandler (kind 12): when the cancellation completes, the update listener
 * keyed by key is no longer registered with client.
 */
public class ArrayPoolWrapper implements ResultSink {
    public final Object client;
    public final int kind;
    public final Object key;
    public boolean removed;

    public ArrayPoolWrapper(Object client, int kind, Object key) {
        this.client = client;
        this.kind = kind;
        this.key = key;
    }

    @Override
    public void onReady() {
        removed = true;
    }
}
