/*
 * Holds two untyped values and a long, and serves four callback interfaces. As a StoreFunction it
 * keeps a tally of dropped events per source and reason in log_event_dropped and adds count to it.
 * As a Supplier it stores a next-attempt time of now plus count for a queue item. As an i3_2 it
 * forwards its values and a received Throwable to a static q1_2 call, and as a Consumer it raises
 * what it receives.
 */
package adapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.adivery.sdk.i3_2;
import com.adivery.sdk.q1_2;

import app.work.SyncHost;
import callback.Consumer;
import clock.Clock;
import encoding.PayloadEncoding;
import errors.ErrorThrower;
import metrics.DropReason;
import persistence.EventScheduler;
import persistence.NextAttemptUpdate;
import persistence.StoreFunction;
import sync.Supplier;
import transport.QueueItem;

public final class DroppedEventWriter implements i3_2, Supplier, StoreFunction, Consumer {
    public final Object source;
    public final Object payload;
    public final long count;

    /**
     * count serves every role: apply() adds it to the tally, get() uses it as a delay, and a_5()
     * passes it through.
     */
    public DroppedEventWriter(Object obj, long j, Object obj2) {
        this.source = obj;
        this.payload = obj2;
        this.count = j;
    }

    @Override
    public final Object a_5(Object obj) throws Throwable {
        return q1_2.a((Long) this.source, (com.adivery.sdk.n_2) this.payload, this.count, (Throwable) obj);
    }

    @Override
    public final Object apply(Object obj) {
        String str = (String) this.source;
        DropReason dropReason = (DropReason) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        PayloadEncoding defaultEncoding = EventScheduler.DEFAULT_ENCODING;
        String[] strArr = {str, Integer.toString(dropReason.code)};
        // The check binds the same source and reason-code strings as the UPDATE below, so both
        // statements match the same row.
        boolean exists = (Boolean) EventScheduler.withCursor(database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", strArr), new CursorFunction(15));
        long j = this.count;
        int i = dropReason.code;
        // Insert a new counter row, or add to the existing one.
        if (!exists) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("log_source", str);
            contentValues.put("reason", Integer.valueOf(i));
            contentValues.put("events_dropped_count", Long.valueOf(j));
            database.insert("log_event_dropped", null, contentValues);
            return null;
        }
        // Only source and reason are bound; count is appended as a long number. Example: a stored
        // total of 5 and a count of 3 give 8.
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + j + " WHERE log_source = ? AND reason = ?", new String[]{str, Integer.toString(i)});
        return null;
    }

    @Override
    public final Object get() {
        SyncHost syncHost = (SyncHost) this.source;
        QueueItem queueItem = (QueueItem) this.payload;
        // Example: a clock reading of 1000 and a count of 500 store a next attempt time of 1500,
        // in the clock's units.
        long nextAttemptTime = ((Clock) syncHost.clock).getTime() + this.count;
        EventScheduler eventScheduler = (EventScheduler) syncHost.eventStore;
        eventScheduler.runInTransaction(new NextAttemptUpdate(nextAttemptTime, queueItem));
        return null;
    }

    @Override
    public final void invoke(Object obj) {
        // raise() does not return.
        ErrorThrower.raise(obj);
        throw null;
    }
}
