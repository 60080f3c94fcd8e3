/*
 * Bundles many unrelated callbacks into one class. Each constructor sets a kind tag and fills two
 * untyped slots, first and second, and each callback method casts those slots to the types it
 * expects. Callers build an instance for one purpose and call only the matching method:
 * acquireLock then release for a cross-process file lock, onUploadResult for analytics uploads,
 * accept for a location request sent over a binder, or setHeader for header storage. Only finish
 * and the constructors read kind; every other method trusts the slot types, so an instance built
 * for another purpose fails with a ClassCastException or NullPointerException.
 */
package app.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.k5_2;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import calendar.persian.Connection;
import calendar.persian.ScheduledTask;
import calendar.persian.StateListener;

import m6.AnalyticsEngine;
import m6.AnalyticsHost;
import m6.AnalyticsLog;
import m6.AnalyticsPrefs;
import m6.EngagementTask;
import m6.EngagementTracker;
import m6.EventStore;
import m6.NetworkMonitor;
import m6.ReportHolder;
import m6.UploadCallback;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.DoaActivity;

import p4.LongSetting;

import w5.CancelTokenProxy;

public final class MultiTaskHandler
        implements RemoteCall<Api.AnyClient, Object>, UploadCallback, SuccessContinuation, ObjectConstructor, StateListener,
        azan.ui.CityCallback, com.downloader.OnDownloadListener {

    /**
     * Tag chosen by the constructor. Among the methods, only finish branches on it; the int and
     * Context constructors use it to decide how to fill the slots.
     */
    public int kind;

    /**
     * Untyped slots whose meaning depends on the constructor. The two three-argument constructors
     * place their objects in opposite slots, so argument order decides which slot a method will
     * read.
     */
    public Object first;
    public Object second;

    /**
     * Sets only the tag; the second argument is ignored and both slots stay null.
     */
    public MultiTaskHandler(int kind, int unused) {
        this.kind = kind;
    }

    /**
     * Opens "generatefid.lock" in the app's files directory and blocks on an exclusive lock shared
     * across processes. On success it returns a kind-19 handler holding the channel in first and
     * the lock in second, which is exactly the layout release reads. An IOException, an Error, or
     * an OverlappingFileLockException (raised when this process already holds an overlapping lock
     * on the file) is logged, and the method returns null.
     */
    public static MultiTaskHandler acquireLock(Context appContext) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File lockFile = new File(appContext.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // lock() blocks the calling thread until no other process holds the lock.
            lock = channel.lock();
            return new MultiTaskHandler(channel, 19, lock);
        } catch (IOException | Error | OverlappingFileLockException stuff) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", stuff);
        }
        // Reached only after a failure, this releases and closes whatever was obtained so the file
        // is not left locked or open; errors during cleanup are dropped.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        // Null tells the caller that no lock is held, so there is nothing to pass to release.
        return null;
    }

    /**
     * Kind 0, with the dialog in first and the j_2 in second.
     */
    public MultiTaskHandler(androidx.appcompat.widget.j_2 j_2, AlertDialog alertDialog) {
        kind = 0;
        second = j_2;
        first = alertDialog;
    }

    /**
     * Stores o1 in first and o2 in second. acquireLock relies on this order (channel, then lock).
     */
    public MultiTaskHandler(Object o1, int kind, Object o2) {
        this.kind = kind;
        this.first = o1;
        this.second = o2;
    }

    /**
     * Mirror of the previous constructor: o1 goes to second and o2 to first.
     */
    public MultiTaskHandler(Object o1, Object o2, int kind) {
        this.kind = kind;
        this.second = o1;
        this.first = o2;
    }

    /**
     * Kind 5 handler for finish's default branch. first stays null here, and finish skips removing
     * a pending callback when it is null.
     */
    public MultiTaskHandler(EngagementTracker tracker) {
        kind = 5;
        second = tracker;
    }

    /**
     * Kind 3. accept builds this with the fetcher and the caller's result source, and finish
     * completes that source with null.
     */
    public MultiTaskHandler(LocationFetcher locationFetcher, TaskCompletionSource resultSource) {
        kind = 3;
        this.first = locationFetcher;
        this.second = resultSource;
    }

    /**
     * Fills the slots by kind. Kind 7 gets two Rects, 13 and 14 leave both slots null, 24 puts a
     * HeaderList in second for setHeader, and 25 gets two AtomicLongs for reset. Every other kind
     * gets two TreeMaps, which evaluate iterates; for example, new MultiTaskHandler(5) gets
     * TreeMaps, not a tracker.
     */
    public MultiTaskHandler(int i) {
        this.kind = i;

        if (i == 7) {
            this.first = new Rect();
            this.second = new Rect();
        } else if (i == 13) {
        } else if (i == 14) {
        } else if (i == 24) {
            this.second = new e1.HeaderList(4);
        } else if (i == 25) {
            this.first = new AtomicLong();
            this.second = new AtomicLong();
        } else {
            this.first = new TreeMap<>();
            this.second = new TreeMap<>();
        }
    }

    /**
     * Kind 10 keeps the raw context in first and leaves second null. Any other kind requires a
     * non-null context, stores its Resources in first, and stores in second the package that owns
     * the given string resource; lookupString later searches that package.
     */
    public MultiTaskHandler(Context context, int kind) {
        this.kind = kind;
        if (kind != 10) {
            Preconditions.checkNotNull(context);
            Resources resources = context.getResources();
            this.first = resources;
            this.second = resources.getResourcePackageName(
                    R.string.common_google_play_services_unknown_issue);
            return;
        }
        this.first = context;
        this.second = null;
    }

    /**
     * The trailing int is ignored; the result is always kind 23.
     */
    public MultiTaskHandler(ScheduledTask timer, ScheduledFuture future, int k) {
        this(timer, future);
    }

    /**
     * The timer goes in first and the future in second, the layout cancel reads. A null future
     * fails the check with the message "future" before it is stored.
     */
    public MultiTaskHandler(ScheduledTask timer, ScheduledFuture future) {
        kind = 23;
        this.first = timer;
        Preconditions.checkNotNull(future, "future");
        this.second = future;
    }

    /**
     * The config source is ignored, so this equals new MultiTaskHandler(25): two AtomicLongs
     * starting at zero.
     */
    public MultiTaskHandler(l9.ConfigSource configSource) {
        this(25);
    }

    /**
     * Continuation run once app settings are loaded. Null settings only log a warning. Otherwise
     * it unwraps second through two payload fields to the report controller, checks the controller
     * is ready, continues its pending reports on the executor held in first, and marks reports as
     * sent. Both paths return an already-completed task with a null result.
     */
    @Override
    public final Task then(Object settings) {
        Task result;
        if ((a9.AppSettings) settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            result = Tasks.forResult(null);
        } else {
            t8.ReportController controller = (t8.ReportController)
                    ((com.google.android.gms.internal.measurement.DateSelectionDispatcher) ((ReportHolder) second).payload).payload;
            t8.ReportController.checkReady(controller);
            controller.pendingReports.continueOn(null, (Executor) first);
            controller.reportsSent.setResult(null);
            result = Tasks.forResult(null);
        }
        return result;
    }

    /**
     * State listener for one connection (first) owned by a balancer (second).
     */
    @Override
    public final void onStateChange(calendar.persian.StateInfo info) {
        tb.BalancerCore balancer = (tb.BalancerCore) second;
        Connection connection = (Connection) first;
        HashMap connections = balancer.connections;
        // The registry key is rebuilt from the addresses alone with empty attributes. Callbacks
        // from a connection that has since been replaced under the same addresses therefore fail
        // the identity check and are ignored.
        calendar.persian.AddressGroup group = connection.addressGroup();
        // only react if this connection is still the one registered for its addresses
        if (connections.get(new calendar.persian.AddressGroup(group.addresses, calendar.persian.AttributeSet.EMPTY)) == connection) {
            calendar.persian.ChannelState state = info.state;
            calendar.persian.ChannelState failure = calendar.persian.ChannelState.TRANSIENT_FAILURE;
            calendar.persian.ChannelState idle = calendar.persian.ChannelState.IDLE;
            // Both TRANSIENT_FAILURE and IDLE ask the helper to re-resolve names; only IDLE also
            // triggers a reconnect below.
            if (state == failure || state == idle) {
                balancer.helper.refreshNameResolution();
            }
            calendar.persian.ChannelState current = info.state;
            if (current == idle) {
                connection.reconnect();
            }
            tb.StateRef ref = tb.BalancerCore.stateRefOf(connection);
            // The stored state is kept unless the previous one was TRANSIENT_FAILURE and the new
            // one is CONNECTING or IDLE, so a failed connection keeps reporting failure while it
            // retries. For example, TRANSIENT_FAILURE followed by CONNECTING is skipped, while
            // TRANSIENT_FAILURE followed by READY is stored and the balancing state is recomputed.
            if (!((calendar.persian.StateInfo) ref.value).state.equals(failure)
                    || !current.equals(calendar.persian.ChannelState.CONNECTING) && !current.equals(idle)) {
                ref.value = info;
                balancer.updateBalancingState();
            }
        }
    }

    /**
     * Never returns: it always throws JsonIOException with the message held in first.
     */
    @Override
    public final Object construct() {
        throw new JsonIOException((String) first);
    }

    /**
     * Ignores its argument and delivers the location in second to the callback in first, using a
     * fixed Persian name and "+03:30" in the position where setCity passes a time zone.
     */
    @Override
    public final void showMessage(String str) {
        ((azan.ui.LocationCallback) this.first).setLocation((Location) this.second, "نامشخص", "+03:30");
    }

    /**
     * replace removes every occurrence of the prefix text, not just the leading one. A name
     * without the prefix is passed through unchanged with the given time zone.
     */
    @Override
    public final void setCity(String cityName, String timeZone) {
        // strip the rural district prefix from the name
        String name = cityName.startsWith("دهستان ") ? cityName.replace("دهستان ", "") : cityName;
        ((azan.ui.LocationCallback) this.first).setLocation((Location) this.second, name, timeZone);
    }

    /**
     * second is the activity: it hides the download panel and loads the activity's current tone,
     * passing true.
     */
    @Override
    public final void onDownloadComplete() {
        DoaActivity activity = (DoaActivity) second;
        activity.setPanelVisible(R.id.panDownload, false);
        activity.loadAudio(activity.tone, true);
    }

    /**
     * Sets the timer's cancelled flag first, then cancels the future with mayInterruptIfRunning
     * false, so a run already in progress is not interrupted.
     */
    public final void cancel() {
        ((ScheduledTask) first).cancelled = true;
        ((ScheduledFuture) second).cancel(false);
    }

    /**
     * Puts the download UI back to its idle state. The play button gets the download icon, status
     * 0, and is re-enabled; the progress bar in first goes to 0 and leaves indeterminate mode; the
     * offset is reset. A long toast shows the server's error message.
     */
    @Override
    public final void onError(com.downloader.Error error) {
        DoaActivity activity = (DoaActivity) second;
        activity.playFab.setImageResource(R.drawable.ic_file_download);
        activity.playFab.setContentDescription("دانلود");
        activity.audioStatus = 0;
        app.spinner.PersianTypefaceSpan.showLongToast("خطا در دانلود فایل " + error.getServerErrorMessage());
        activity.setPanelVisible(R.id.panDownload, false);
        ((ProgressBar) first).setProgress(0);
        activity.offset = 0;
        ((ProgressBar) first).setIndeterminate(false);
        activity.playFab.setEnabled(true);
    }

    /**
     * Creates an empty marker file named by first in the store's directory. If the file already
     * exists, createNewFile returns false and that result is ignored. An IOException is logged,
     * not rethrown.
     */
    public final void createMarker() {
        try {
            y8.FileStore store = (y8.FileStore) second;
            String name = (String) first;
            // Only a null check on the store.
            store.getClass();
            new File((File) store.directory, name).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (String) first, e);
        }
    }

    /**
     * Handles the response for the queue rows listed in pendingUploadIds. On success it deletes
     * those rows in one transaction and uploads again if more data waits; on failure it records
     * timestamps and marks the rows failed. The finally block clears the uploading flag and runs
     * pending work on every exit, including the early returns.
     */
    @Override
    public final void onUploadResult(String appId, int status, Throwable error, byte[] body, Map headers) {
        AnalyticsEngine engine = (AnalyticsEngine) second;
        engine.scheduler().checkOnWorkerThread();
        engine.ensureInitialized();
        try {
            // An empty array stands in for a missing body so body.length can be logged.
            if (body == null) {
                body = new byte[0];
            }
            // Takes the pending ids and clears the field, so the next upload starts a fresh batch;
            // the check throws if no upload was pending.
            ArrayList rowIds = engine.pendingUploadIds;
            Preconditions.checkNotNull(rowIds);
            engine.pendingUploadIds = null;
            // Success needs status 200 or 204 and no error. For example, 201, or 200 with a
            // throwable, takes the failure path below.
            if ((status == 200 || status == 204) && error == null) {
                try {
                    // The clock is only null-checked; the timestamps come straight from
                    // System.currentTimeMillis.
                    LongSetting lastSuccess = engine.uploadState.lastSuccessfulUpload;
                    ((ub.WallClock) engine.clock()).getClass();
                    lastSuccess.set(System.currentTimeMillis());
                    engine.uploadState.lastFailedUpload.set(0L);
                    engine.scheduleUpload();
                    engine.logger().verbose.log(status, body.length, "Successful upload. Got network response. code, size");
                    EventStore store = engine.store;
                    AnalyticsEngine.requireInitialized(store);
                    // All deletions share one transaction. endTransaction in the finally block
                    // commits only if setTransactionSuccessful was reached, so one rethrown
                    // failure undoes every delete in the batch.
                    store.beginTransaction();
                    try {
                        for (Long rowId : (ArrayList<Long>) rowIds) {
                            try {
                                EventStore queueStore = engine.store;
                                AnalyticsEngine.requireInitialized(queueStore);
                                long id = rowId;
                                queueStore.checkOnWorkerThread();
                                queueStore.checkInitialized();
                                SQLiteDatabase database = queueStore.getDatabase();
                                String[] args = {String.valueOf(id)};
                                try {
                                    // Each id must delete exactly one row; finding zero rows also
                                    // counts as an error.
                                    if (database.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e) {
                                    AnalyticsLog log = ((AnalyticsHost) queueStore.host).log;
                                    AnalyticsHost.ensureActive(log);
                                    log.error.log(e, "Failed to delete a bundle in a queue table");
                                    throw e;
                                }
                            } catch (SQLiteException e) {
                                // rows listed as tolerated may fail to delete without aborting the batch
                                ArrayList tolerated = engine.toleratedRowIds;
                                // An id not in the tolerated list rethrows. This leaves the loop,
                                // rolls back the transaction, and lands in the outer handler,
                                // which disables uploads.
                                if (tolerated == null || !tolerated.contains(rowId)) {
                                    throw e;
                                }
                            }
                        }
                        EventStore doneStore = engine.store;
                        AnalyticsEngine.requireInitialized(doneStore);
                        doneStore.setTransactionSuccessful();
                    } finally {
                        EventStore endStore = engine.store;
                        AnalyticsEngine.requireInitialized(endStore);
                        endStore.endTransaction();
                    }
                    engine.toleratedRowIds = null;
                    NetworkMonitor network = engine.network;
                    AnalyticsEngine.requireInitialized(network);
                    // With a network connection and more queued data, it uploads again at once.
                    // Otherwise it clears the deadline to -1 and reschedules.
                    if (network.isNetworkConnected() && engine.hasQueuedData()) {
                        engine.uploadData();
                    } else {
                        engine.uploadDeadline = -1L;
                        engine.scheduleUpload();
                    }
                    engine.uploadDisabledSince = 0L;
                    return;
                } catch (SQLiteException e) {
                    engine.logger().error.log(e, "Database error while trying to delete uploaded bundles");
                    ((ub.WallClock) engine.clock()).getClass();
                    engine.uploadDisabledSince = SystemClock.elapsedRealtime();
                    engine.logger().verbose.log(engine.uploadDisabledSince, "Disable upload, time");
                    return;
                }
            }
            // Failure path: it records the failure time, and for 503 or 429 also the backoff time,
            // then marks the batch rows failed and reschedules. toleratedRowIds is left as it was.
            engine.logger().verbose.log(status, error, "Network upload failed. Will retry later. code, error");
            LongSetting lastFailure = engine.uploadState.lastFailedUpload;
            ((ub.WallClock) engine.clock()).getClass();
            lastFailure.set(System.currentTimeMillis());
            if (status == 503 || status == 429) {
                LongSetting lastBackoff = engine.uploadState.lastBackoffUpload;
                ((ub.WallClock) engine.clock()).getClass();
                lastBackoff.set(System.currentTimeMillis());
            }
            EventStore store = engine.store;
            AnalyticsEngine.requireInitialized(store);
            store.markUploadFailed(rowIds);
            engine.scheduleUpload();
        } finally {
            engine.uploading = false;
            engine.runPendingWork();
        }
    }

    /**
     * Remote call that gets the current location. first holds the request and second an optional
     * handler whose target is a Task. If the service advertises "get_current_location" at version
     * 2 or above, a single transaction (code 87) sends the request with a stub that completes
     * resultSource. Otherwise it builds an equivalent location-update request and registers a
     * listener.
     */
    @Override
    public final void accept(Api.AnyClient remoteClient, Object o) throws RemoteException {
        CurrentLocationRequest spec = (CurrentLocationRequest) first;
        app.delegate.DelegatingHandler delegatingHandler = (app.delegate.DelegatingHandler) second;
        i6.LocationClient locationClient = (i6.LocationClient) remoteClient;
        TaskCompletionSource resultSource = (TaskCompletionSource) o;
        w5.ConnectionInfo info = locationClient.connectionInfo;
        // Missing connection info or features count as no support.
        Feature[] features = info == null ? null : info.features;
        boolean currentLocationSupported = false;
        if (features != null) {
            Feature found = null;
            for (Feature feature : features) {
                if ("get_current_location".equals(feature.getName())) {
                    found = feature;
                    break;
                }
            }
            // A matching feature below version 2 still selects the fallback path.
            currentLocationSupported = found != null && found.getVersion() >= 2L;
        }
        if (currentLocationSupported) {
            f6.BinderProxy service = (i6.LocationService) locationClient.getService();
            i6.CurrentLocationStub stub = new i6.CurrentLocationStub(resultSource);
            Parcel data = service.obtainData();
            i6.ParcelHelper.writeParcelable(data, spec);
            data.writeStrongBinder(stub);
            Parcel reply = service.transact(data, 87);
            IBinder readStrongBinder = reply.readStrongBinder();
            ICancelToken cancelToken;
            // The reply may carry no token. queryLocalInterface returns the object itself when it
            // lives in this process; otherwise a proxy wraps the binder.
            if (readStrongBinder == null) {
                cancelToken = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                cancelToken = queryLocalInterface instanceof ICancelToken
                        ? (ICancelToken) queryLocalInterface : new CancelTokenProxy(readStrongBinder);
            }
            // The reply parcel is recycled only after the binder has been read from it.
            reply.recycle();
            // With a handler present, a success listener on its task, run on the main thread, is
            // given a wrapper around the returned cancel token, which may be null.
            if (delegatingHandler != null) {
                i6.ContinuationWrapper wrapper = new i6.ContinuationWrapper(cancelToken, 2);
                Task task = (Task) delegatingHandler.target;
                app.delegate.DelegatingHandler cancelHandler = new app.delegate.DelegatingHandler(wrapper);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, cancelHandler::onCompleted);
            }
        } else {
            // Fallback path. The fetcher's updater, tagged "GetCurrentLocation", is the listener
            // key, and a kind-3 handler whose finish completes resultSource with null is
            // registered under it.
            i6.LocationSink sink = new i6.LocationSink(locationClient, resultSource);
            LocationFetcher fetcher = new LocationFetcher(sink);
            ListenerTag updater = fetcher.updater;
            updater.getClass();
            MultiTaskHandler onFirstLocationUpdate = new MultiTaskHandler(fetcher, resultSource);
            TaskCompletionSource registration = new TaskCompletionSource();
            // Interval and minimum interval are 0. The duration must be positive and the maximum
            // age must be -1 or non-negative; otherwise an IllegalArgumentException is thrown
            // before anything is sent.
            LocationRequest.Builder builder = new LocationRequest.Builder(spec.getPriority(), 0L);
            builder.setMinUpdateIntervalMillis(0L);
            long durationMillis = spec.getDurationMillis();
            Preconditions.checkArgument(durationMillis > 0L, "durationMillis must be greater than 0");
            builder.setDurationMillis(durationMillis);
            builder.setGranularity(spec.getGranularity());
            long maxUpdateAge = spec.getMaxUpdateAgeMillis();
            Preconditions.checkArgument(maxUpdateAge == -1L || maxUpdateAge >= 0L,
                    "maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE");
            builder.setMaxUpdateAgeMillis(maxUpdateAge);
            builder.zza(spec.zze());
            builder.zzc(spec.zza());
            builder.setWaitForAccurateLocation(true);
            String contextAttributionTag = spec.zzd();
            // This value from the spec is set only below API 30.
            if (Build.VERSION.SDK_INT < 30) {
                builder.zzb(contextAttributionTag);
            }
            builder.zzd(spec.zzb());
            LocationRequest locationRequest = builder.build();
            ListenerTag key = ((LocationFetcher) onFirstLocationUpdate.first).updater;
            key.getClass();
            w5.ConnectionInfo info2 = locationClient.connectionInfo;
            Feature[] features2 = info2 == null ? null : info2.features;
            // Support for "location_updates_with_callback" at version 1 or above selects
            // transaction 88; otherwise 59 is used.
            boolean callbackSupported = false;
            if (features2 != null) {
                Feature found = null;
                for (Feature feature : features2) {
                    if ("location_updates_with_callback".equals(feature.getName())) {
                        found = feature;
                        break;
                    }
                }
                callbackSupported = found != null && found.getVersion() >= 1L;
            }
            // Holding the client's listener map keeps the lookup, the replacement, and the send
            // together for this key.
            synchronized (locationClient.listenerMap) {
                i6.ListenerEntry listenerHolder = (i6.ListenerEntry) locationClient.listenerMap.getOrDefault(key, null);
                // An existing entry under the same key is an IllegalStateException when callbacks
                // are unsupported. With support, the old entry is passed into the registration
                // alongside the new one.
                if (listenerHolder != null && !callbackSupported) {
                    listenerHolder.callback.getClass();
                    throw new IllegalStateException();
                }
                i6.ListenerEntry entry = new i6.ListenerEntry(onFirstLocationUpdate);
                locationClient.listenerMap.put(key, entry);
                // Builds an identifier from the key's tag and the listener's identity hash, for
                // example "GetCurrentLocation@12345".
                int identityHashCode = System.identityHashCode(key.listener);
                String str = key.tag + "@" + identityHashCode;
                if (callbackSupported) {
                    f6.BinderProxy service = (i6.LocationService) locationClient.getService();
                    i6.UpdateRegistration updateRegistration =
                            new i6.UpdateRegistration(2, listenerHolder, entry, null, null, str);
                    i6.StatusCallback statusCallback = new i6.StatusCallback(null, registration);
                    Parcel data = service.obtainData();
                    i6.ParcelHelper.writeParcelable(data, updateRegistration);
                    i6.ParcelHelper.writeParcelable(data, locationRequest);
                    data.writeStrongBinder(statusCallback);
                    service.transactOneWay(data, 88);
                } else {
                    f6.BinderProxy service = (i6.LocationService) locationClient.getService();
                    LocationRequest.Builder copy = new LocationRequest.Builder(locationRequest);
                    // Below API 30, the copy resets the value the first builder set through the
                    // same method; from API 30 on, it is sent as built.
                    if (Build.VERSION.SDK_INT < 30) {
                        copy.zzb(null);
                    }
                    LocationRequest build = copy.build();
                    i6.RequestParams params =
                            new i6.RequestParams(build, null, false, false, null, false, false, null, Long.MAX_VALUE);
                    i6.ResultForwarder forwarder = new i6.ResultForwarder(registration, entry);
                    i6.UpdateRequest updateRequest = new i6.UpdateRequest(1, params, null, entry, null, forwarder, str);
                    Parcel data = service.obtainData();
                    i6.ParcelHelper.writeParcelable(data, updateRequest);
                    service.transactOneWay(data, 59);
                }
            }
            // The registration's completion is relayed to resultSource, so an error in registering
            // reaches the caller's task.
            registration.getTask().addOnCompleteListener(new i6.ResultRelay(resultSource));
            // With a handler present, a success listener on its task, run on the main thread,
            // receives an object holding the client and the updater.
            if (delegatingHandler != null) {
                w2.ArrayPoolWrapper removal = new w2.ArrayPoolWrapper(locationClient, 29, updater);
                Task task = (Task) delegatingHandler.target;
                app.delegate.DelegatingHandler target = new app.delegate.DelegatingHandler(removal);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, target::onCompleted);
            }
        }
    }

    /**
     * Returns TRUE after clicking the listener in second with the view in first when the back key
     * (code 4) is released (action 1). It returns FALSE if there is no listener, and null for any
     * other event, so callers can tell "not handled" apart from "not a back release".
     */
    public final Boolean handleBackKey(KeyEvent event) {
        // back key released
        if (event != null && event.getKeyCode() == 4 && event.getAction() == 1) {
            View.OnClickListener listener = (View.OnClickListener) second;
            if (listener != null) {
                listener.onClick((ViewGroup) first);
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * getIdentifier returns 0 for an unknown name, which maps to null instead of a resource
     * exception. It searches the package stored by the Context constructor.
     */
    public final String lookupString(String name) {
        int identifier = ((Resources) first).getIdentifier(name, "string", (String) second);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) first).getString(identifier);
    }

    public final void setHeader(String name, String value) {
        e1.HeaderList headers = (e1.HeaderList) second;
        headers.getClass();
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char charAt = name.charAt(i);
            if (charAt <= '\u001f' || charAt >= '\u007f') {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Unexpected char %#04x at %d in header name: %s", Integer.valueOf(charAt), Integer.valueOf(i),
                        name));
            }
        }
        if (value == null) {
            throw new IllegalArgumentException("value == null");
        }
        int valueLength = value.length();
        for (int i = 0; i < valueLength; i++) {
            char charAt = value.charAt(i);
            if (charAt <= '\u001f' || charAt >= '\u007f') {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Unexpected char %#04x at %d in header value: %s", Integer.valueOf(charAt), Integer.valueOf(i),
                        value));
            }
        }
        // names and values are stored pairwise; drop any existing entries with this name
        ArrayList namesAndValues;
        // After removing a pair, index drops by 2 and then rises by 2, so the pair that shifted
        // into that slot is checked next. For example, setting "a" on [a,1,A,2,b,3] removes both
        // matching pairs, leaves [b,3], and then appends a and the value.
        int index = 0;
        while (true) {
            namesAndValues = headers.namesAndValues;
            if (index >= namesAndValues.size()) {
                break;
            }
            if (name.equalsIgnoreCase((String) namesAndValues.get(index))) {
                namesAndValues.remove(index);
                namesAndValues.remove(index);
                index -= 2;
            }
            index += 2;
        }
        // The name is stored as given, while the value is trimmed.
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
    }

    /**
     * Releases the lock before closing its channel. An IOException is logged and swallowed.
     */
    public final void release() {
        try {
            ((FileLock) second).release();
            ((FileChannel) first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Zeroes both counters of a kind-25 instance.
     */
    public final void reset() {
        ((AtomicLong) first).set(0L);
        ((AtomicLong) second).set(0L);
    }

    public final void unsupported() {
        ((app.ui2.CommentaryClickListener) ((androidx.appcompat.widget.j_2) second).c).getClass();
        throw null;
    }

    /**
     * Kind 3 completes the stored TaskCompletionSource with null; setResult throws if that source
     * is already complete. Every other kind is treated as the kind-5 engagement layout: remove the
     * pending task if there is one, clear the activity flag, and mark the tracker inactive, all on
     * the worker thread.
     */
    public final void finish() {
        switch (kind) {
            case 3:
                ((TaskCompletionSource) second).setResult(null);
                return;
            default: {
                EngagementTracker tracker = (EngagementTracker) second;
                tracker.checkOnWorkerThread();
                EngagementTask task = (EngagementTask) first;
                if (task != null) {
                    tracker.handler.removeCallbacks(task);
                }
                AnalyticsPrefs prefs = ((AnalyticsHost) tracker.host).prefs;
                AnalyticsHost.ensureStarted(prefs);
                prefs.activityFlag.set(false);
                tracker.checkOnWorkerThread();
                tracker.active = false;
                return;
            }
        }
    }

    /**
     * Needs the TreeMap layout. Handlers in first run in ascending key order; before each one, a
     * clone of state.c is saved, and it is restored when the handler returns 2 or an outcome that
     * is not a g_2 (read as -1). Handlers in second also run in key order, but their results are
     * discarded and nothing is restored.
     */
    public final void evaluate(ga.Scope scope, android.support.v4.media.session.m_2 state) {
        k5_2 wrapper = new k5_2(state);
        for (Integer key : (Set<Integer>) ((TreeMap) first).keySet()) {
            com.google.android.gms.internal.measurement.b_2 snapshot =
                    ((com.google.android.gms.internal.measurement.b_2) state.c).clone();
            com.google.android.gms.internal.measurement.n_2 outcome =
                    ((com.google.android.gms.internal.measurement.m_2) ((TreeMap) first).get(key))
                            .c(scope, Collections.singletonList(wrapper));
            int code;
            if (outcome instanceof com.google.android.gms.internal.measurement.g_2) {
                code = outcome.a().intValue();
            } else {
                code = -1;
            }
            // keep the changes only when the handler returned a code other than 2
            if (code != 2 && code != -1) {
                continue;
            }
            state.c = snapshot;
        }
        for (Integer key : (Set<Integer>) ((TreeMap) second).keySet()) {
            com.google.android.gms.internal.measurement.n_2 outcome =
                    ((com.google.android.gms.internal.measurement.m_2) ((TreeMap) second).get(key))
                            .c(scope, Collections.singletonList(wrapper));
            if (outcome instanceof com.google.android.gms.internal.measurement.g_2) {
                outcome.a().intValue();
            }
        }
    }
}
