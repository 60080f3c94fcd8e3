/*
 * Wraps a location sink: the constructor stores the sink as source, fixes the executor, and builds
 * a ListenerTag named "GetCurrentLocation" as the updater key. requestUpdates hands a task built
 * from this fetcher and the continuation wrapper to that executor.
 */
package app.location;

import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

public final class LocationFetcher {
    public volatile Object source;
    public volatile ListenerTag updater;
    public final Executor executor;

    public LocationFetcher(i6.LocationSink sink) {
        this.executor = i6.InlineExecutor.INSTANCE;
        this.source = sink;
        // The argument is a non-empty literal, so this check cannot throw here.
        Preconditions.checkNotEmpty("GetCurrentLocation");
        this.updater = new ListenerTag(sink, "GetCurrentLocation");
    }

    public final void requestUpdates(i6.ContinuationWrapper continuationWrapper) {
        androidx.appcompat.widget.j_2 task = new androidx.appcompat.widget.j_2(this, continuationWrapper, 11);
        this.executor.execute(task);
    }
}
