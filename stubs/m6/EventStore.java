package m6;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. The queue of events waiting for upload; analytics keeps nothing, so it has no database.
 */
public class EventStore {
    public Object host;
    public SQLiteDatabase database;

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    public void markUploadFailed(List rowIds) {
    }
}
