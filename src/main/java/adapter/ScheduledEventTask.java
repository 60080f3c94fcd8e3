/*
 * Holds three untyped values, a long and a kind, and serves four unrelated callbacks. As a
 * Supplier it counts a send attempt for a batch of events and sets a queue item's next attempt
 * time. As a ScheduledTaskFactory it wraps a Callable or Runnable and schedules it on a
 * DelegatingExecutor's scheduled executor after delay. As a ProviderHandler it passes its values
 * to a native component's prepareSession. As an i3_2 it forwards them to a static q1_2 call.
 */
package adapter;

import com.adivery.sdk.i3_2;
import com.adivery.sdk.q1_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.scheduling.EventDispatchTask;
import app.work.SyncHost;
import clock.Clock;
import concurrent.DelegatingExecutor;
import concurrent.ScheduledCallableTask;
import concurrent.ScheduledRunnableTask;
import concurrent.ScheduledTaskFactory;
import crash.NativeComponent;
import crash.NativeComponentImpl;
import deferred.DependencyProvider;
import deferred.ProviderHandler;
import location.LocationRequestBuilder;
import persistence.EventScheduler;
import persistence.NextAttemptUpdate;
import sync.Supplier;
import transport.QueueItem;

import org.json.JSONException;

import session.SessionData;

public final class ScheduledEventTask implements i3_2, Supplier, ScheduledTaskFactory, ProviderHandler {
    public final int kind;
    public final Object target;
    public final Object values;
    public final long delay;
    public final Object payload;

    public ScheduledEventTask(Object obj, Object obj2, long j, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.values = obj2;
        this.delay = j;
        this.payload = obj3;
    }

    @Override
    public final Object a_5(Object obj) throws JSONException {
        return q1_2.a((q1_2) this.target, (Long) this.values, (com.adivery.sdk.n_2) this.payload, this.delay, (com.adivery.sdk.d_2.b_2) obj);
    }

    @Override
    public final Object get() {
        SyncHost syncHost = (SyncHost) this.target;
        Iterable iterable = (Iterable) this.values;
        QueueItem queueItem = (QueueItem) this.payload;
        EventScheduler eventScheduler = (EventScheduler) syncHost.eventStore;
        // Count one more attempt for each event, then store the time of the next attempt.
        if (iterable.iterator().hasNext()) {
            // With no ids, both the UPDATE and the per-transport count query are skipped and only
            // the next attempt time is stored; otherwise the two run together in one transaction.
            String str = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventScheduler.toInClause(iterable);
            eventScheduler.runInTransaction(new EventDispatchTask(eventScheduler, str,
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", 1));
        }
        // Example: a clock reading of 2000 plus a delay of 300 gives a next attempt time of 2300.
        long nextAttemptTime = ((Clock) syncHost.clock).getTime() + this.delay;
        eventScheduler.runInTransaction(new NextAttemptUpdate(nextAttemptTime, queueItem));
        return null;
    }

    @Override
    public final void handle(DependencyProvider dependencyProvider) {
        ((NativeComponentImpl) ((NativeComponent) dependencyProvider.get())).prepareSession((String) this.target, (String) this.values, this.delay, (SessionData) this.payload);
    }

    /**
     * Fills the same fields as the first constructor, but takes the long fourth instead of third.
     */
    public ScheduledEventTask(Object obj, Object obj2, Object obj3, long j, int i) {
        this.kind = i;
        this.target = obj;
        this.values = obj2;
        this.payload = obj3;
        this.delay = j;
    }

    @Override
    public final ScheduledFuture schedule(LocationRequestBuilder locationRequestBuilder) {
        int i = this.kind;
        long j = this.delay;
        Object obj = this.payload;
        Object obj2 = this.values;
        Object obj3 = this.target;
        // kind 2 treats values as a Callable; every other kind treats it as a Runnable, so the
        // stored object must match. payload gives the TimeUnit for delay.
        switch (i) {
            case 2:
                DelegatingExecutor callableExecutor = (DelegatingExecutor) obj3;
                ScheduledCallableTask callableTask = new ScheduledCallableTask(callableExecutor, (Callable) obj2, locationRequestBuilder);
                return callableExecutor.scheduledExecutor.schedule(callableTask, j, (TimeUnit) obj);
            default:
                DelegatingExecutor runnableExecutor = (DelegatingExecutor) obj3;
                ScheduledRunnableTask runnableTask = new ScheduledRunnableTask(runnableExecutor, (Runnable) obj2, locationRequestBuilder, 2);
                return runnableExecutor.scheduledExecutor.schedule(runnableTask, j, (TimeUnit) obj);
        }
    }
}
