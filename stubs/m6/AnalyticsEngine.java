package m6;

import java.util.ArrayList;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. The upload engine; analytics keeps nothing, so it queues and uploads nothing.
 */
public class AnalyticsEngine {
    /** Times of the last uploads. */
    public static class UploadState {
        public final p4.LongSetting lastSuccessfulUpload = new p4.LongSetting();
        public final p4.LongSetting lastFailedUpload = new p4.LongSetting();
        public final p4.LongSetting lastBackoffUpload = new p4.LongSetting();
    }

    public ArrayList pendingUploadIds;
    public ArrayList toleratedRowIds;
    public final UploadState uploadState = new UploadState();
    public EventStore store;
    public NetworkMonitor network;
    public long uploadDeadline;
    public long uploadDisabledSince;
    public boolean uploading;
    public final AnalyticsLog log = new AnalyticsLog();
    public final ub.WallClock wallClock = new ub.WallClock();

    public static void requireInitialized(Object part) {
        if (part == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public AnalyticsEngine scheduler() {
        return this;
    }

    public void checkOnWorkerThread() {
    }

    public void ensureInitialized() {
    }

    public ub.WallClock clock() {
        return wallClock;
    }

    public AnalyticsLog logger() {
        return log;
    }

    public boolean hasQueuedData() {
        return false;
    }

    public void scheduleUpload() {
    }

    public void uploadData() {
    }

    public void runPendingWork() {
    }
}
