/*
 * Routes many unrelated callback interfaces through one object whose behaviour depends on what the
 * constructor stored in target; kind records which role was chosen. Every method that touches
 * target casts it to the type it needs, so calling a method that belongs to a different role
 * throws ClassCastException. The main roles are an array of loaders that are merged into one, a
 * receiver that turns analytics events into JSON breadcrumbs, a 10-byte cursor that skips and
 * decodes ID3 tags at the start of a stream, a settings holder filled through boxed setters, and
 * the main activity's navigation-drawer menu. Only onApplyWindowInsets reads kind: 14 selects the
 * app-bar branch and every other value selects the bottom-sheet branch.
 */
package app.delegate;

import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.clicks.ClickPresenter;
import app.location.LocationSource;
import app.spinner.PersianTypefaceSpan;
import app.ui2.DialogClickHandler2;
import app.ui2.MultiChoiceListener;
import app.ui2.NotificationHelper;

import analytics.MediaSessionListener;
import binding.BindingListener;
import breadcrumbs.AnalyticsReceiver;
import breadcrumbs.AnalyticsState;
import breadcrumbs.EventPipeline;
import breadcrumbs.EventRecord;
import buffer.ByteCursor;
import common.ClickEventListener;
import common.DismissType;
import util.PrefsUtil;
import dialogs.ActivityDialogHelper;
import dialogs.SwipeDismissHolder;
import dismiss.DismissHandler;
import events.PersianMonths;
import extractor.StreamReader;
import helpers.TaskHelpers;
import id3.Id3Decoder;
import id3.Id3Options;
import json.JsonValueWriter;
import json.WriterOptions;
import listeners.ListenerEntry;
import loading.CancelClickListener;
import logging.Logger;
import manifest.SegmentRange;
import measurement.AnalyticsBridge;
import measurement.EventLogger;
import measurement.EventObserver;
import measurement.EventTable;
import measurement.SessionHolder;
import measurement.SessionManager;
import metadata.Metadata;
import progress.ProgressListener;
import receivers.TrackRenderer;
import segment.SourceFactory;
import segment.SourceListener;
import settings.ScheduleListener;
import settings.SettingsValues;
import sheet.ActionCallback;
import sheet.InsetsCallback;
import sinks.JsonEventSink;
import stream.StreamHandle;
import subscribers.Subscriber;
import tasks.AudioCallback;
import tasks.BaseTask;
import tasks.Callback;
import tasks.Renderable;
import tasks.ResultSink;
import tasks.TaskImpl;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsActivity;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.support.ChangeLogActivity;
import mobi.teldavex.SayAzan.support.SupportActivity;
import mobi.teldavex.SayAzan.tools.ToolsMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared delegate; {@link #kind} selects which behaviour applies to {@link #target}.
 */
public final class DelegatingHandler
implements CancelClickListener, SourceListener, ProgressListener, EventObserver, Callback, OnApplyWindowInsetsListener, MenuBuilder.Callback, TrackRenderer, MediaSessionListener, AudioCallback, Renderable, ScheduleListener, BindingListener
{
    /**
     * Set once by a constructor; only onApplyWindowInsets switches on it.
     */
    public int kind;
    /**
     * Role-specific state: a loader array, a receiver, a cursor, a settings holder, an activity
     * and so on. It stays null for kinds 22 and 29 until registerAnalyticsReceiver assigns it.
     */
    public Object target;

    /**
     * Kind 19 pairs with computeVisibleSpan and getMaxWidth, which both cast target back to
     * SideSheetBehavior.
     */
    public DelegatingHandler(SideSheetBehavior behavior) {
        this.kind = 19;
        this.target = behavior;
    }

    /**
     * Copies every bundle entry into a nested parameters object. For example, name "purchase" with
     * a bundle {item: "x"} produces JSON with name "purchase" and parameters {"item": "x"}. A
     * value that JSONObject.put rejects throws JSONException, and recordAnalyticsEvent catches it.
     */
    public static String eventToJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * Replaces any earlier receiver, since target holds just one. Level 3 is Log.DEBUG, so the
     * message appears only when debug logging is enabled for that tag.
     */
    @Override
    public final void registerAnalyticsReceiver(AnalyticsReceiver crashlyticsAnalyticsListener) {
        this.target = crashlyticsAnalyticsListener;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Returns a fixed 1 whatever the input.
     */
    @Override
    public final long getAdjustedPositionUs(long timeUs) {
        return 1L;
    }

    @Override
    public final long getClippedDurationUs(long timeUs, long durationUs) {
        return 1L;
    }

    /**
     * Ignores the incoming result and always returns a task already completed with Boolean.TRUE.
     */
    @Override
    public final TaskImpl toCompletedResult(Object result) {
        return TaskHelpers.completed(Boolean.TRUE);
    }

    /**
     * Merges an array of loaders. Each round finds the earliest pending event time and advances
     * the loaders at that time, plus any loader whose own time is already at or before positionUs.
     * Rounds repeat while any loader reports progress, and the method returns true if any round
     * made progress.
     */
    @Override
    public final boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        boolean madeProgressThisRound;
        do {
            long nextEventTimeUs = this.getNextEventTimeUs();
            // Long.MIN_VALUE from getNextEventTimeUs means no loader has a pending event, which
            // also covers an empty array.
            if (nextEventTimeUs == Long.MIN_VALUE) {
                return madeProgress;
            }
            madeProgressThisRound = false;
            // Example: loader times [500, 300] with positionUs 400 advance only the loader at 300.
            // It is the minimum and also at or before the position.
            for (CancelClickListener loader : (CancelClickListener[]) this.target) {
                long loaderTimeUs = loader.getNextEventTimeUs();
                // Advance loaders that are at the front or already behind the position
                if (loaderTimeUs == nextEventTimeUs || (loaderTimeUs != Long.MIN_VALUE && loaderTimeUs <= positionUs)) {
                    madeProgressThisRound |= loader.continueLoading(positionUs);
                }
            }
            // Progress accumulates across rounds, so a later idle round does not clear an earlier
            // true.
            madeProgress |= madeProgressThisRound;
        } while (madeProgressThisRound);
        return madeProgress;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
    }

    /**
     * Seeks each loader in array order; an empty array does nothing.
     */
    @Override
    public final void seekToUs(long positionUs) {
        for (CancelClickListener loader : (CancelClickListener[]) this.target) {
            loader.seekToUs(positionUs);
        }
    }

    /**
     * A new JsonValueWriter is built from the options on every call, so changes to the options
     * take effect on the next write.
     */
    public final void writeValueTo(Object value, Writer writer) throws IOException {
        WriterOptions options = (WriterOptions) this.target;
        JsonValueWriter valueWriter = new JsonValueWriter(writer, options.indent, options.separator, options.lenient, options.serializeNulls);
        valueWriter.writeValue(value);
        // finish runs before the flush so the completed value reaches the underlying writer.
        valueWriter.finish();
        valueWriter.out.flush();
    }

    /**
     * Clamped at zero. For example, getMaxWidth 300 with l = 40 and n = 20 gives 240, while fields
     * summing to more than 300 give 0 rather than a negative span.
     */
    public final int computeVisibleSpan() {
        int maxWidth = this.getMaxWidth();
        SideSheetBehavior behavior = (SideSheetBehavior) this.target;
        return Math.max(0, maxWidth - behavior.l - behavior.n);
    }

    public final int getMaxWidth() {
        return ((SideSheetBehavior) this.target).m;
    }

    /**
     * The error is always logged. The listener is told only when the dispatcher holds a Handler,
     * and then the notice runs on that handler's thread instead of the caller's.
     */
    public final void onAudioSinkError(Exception exception) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", exception);
        o3_2 eventDispatcher = ((SelectClickListener) this.target).eventDispatcher;
        Handler handler = (Handler) eventDispatcher.b;
        if (handler != null) {
            handler.post(new ErrorNotifier(eventDispatcher, exception, 0));
        }
    }

    /**
     * Only attached views are hidden, but dismiss(0) runs in every case.
     */
    public final void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((ClickPresenter) this.target).dismiss(0);
    }

    /**
     * Reads consecutive ID3 tags from the start of the stream. Only the first tag is decoded;
     * later ones are skipped, but their lengths still count toward the total the reader is moved
     * past. Returns null when the stream does not begin with a tag.
     */
    public final Metadata readId3Metadata(StreamReader streamReader, Id3Options id3Options) throws IOException {
        Metadata metadata = null;
        int peekedLength = 0;
        while (true) {
            try {
                // Fills the cursor's buffer with a 10-byte tag header; the kind-default
                // ByteCursor(10) is sized for this. An end of stream here ends the scan rather
                // than failing.
                streamReader.readFully(((ByteCursor) this.target).data, 0, 10);
            } catch (EOFException eofException) {
                break;
            }
            ((ByteCursor) this.target).setPosition(0);
            // 4801587 == 0x494433, the "ID3" tag marker
            if (((ByteCursor) this.target).readInt() != 4801587) {
                break;
            }
            ((ByteCursor) this.target).skipBytes(3);
            // The size excludes the 10-byte header, so a size of 1000 gives a tagLength of 1010.
            int size = ((ByteCursor) this.target).readSize();
            int tagLength = size + 10;
            // Only the first tag is copied whole: its header comes from the cursor buffer and the
            // body is read into the rest of the array before decoding.
            if (metadata == null) {
                byte[] tag = new byte[tagLength];
                System.arraycopy(((ByteCursor) this.target).data, 0, tag, 0, 10);
                streamReader.readFully(tag, 10, size);
                metadata = new Id3Decoder(id3Options).decode(tagLength, tag);
            } else {
                streamReader.skipFully(size);
            }
            // Example: tags with sizes 100 and 50 give peekedLength 110 + 60 = 170.
            peekedLength += tagLength;
        }
        // After resetting the peek position, skipping peekedLength leaves the reader just past
        // every counted tag, or where it started if none was found.
        streamReader.resetPeekPosition();
        streamReader.skipFully(peekedLength);
        return metadata;
    }

    /**
     * Registers each listener at most once. The duplicate check and the insertion happen under one
     * lock, so concurrent calls cannot both add the same listener.
     */
    public final void addEventListener(PersianMonths listener) {
        i1_2 client = (i1_2) this.target;
        e1_2 wrapper;
        synchronized (client.e) {
            for (int i = 0; i < client.e.size(); i++) {
                if (listener.equals(((Pair) client.e.get(i)).first)) {
                    Log.w(client.a, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new e1_2(listener);
            client.e.add(new Pair(listener, wrapper));
        }
        // A failed direct registration is only logged. Execution then falls through to the queued
        // retry below, the same path taken when no direct target is available.
        if (client.h != null) {
            try {
                client.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException exception) {
                Log.w(client.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        client.b(new t0_2(client, wrapper, 1));
    }

    /**
     * Removing entries while looping is allowed because a CopyOnWriteArrayList iterator walks a
     * snapshot. Matching is by identity, and every entry for that listener is marked released
     * before removal.
     */
    public final void removeListener(Subscriber listener) {
        for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) this.target) {
            if (entry.listener == listener) {
                entry.released = true;
                ((CopyOnWriteArrayList) this.target).remove(entry);
            }
        }
    }

    /**
     * Like the other setters below, the value is boxed, so null can be stored to clear the
     * setting.
     */
    public final void setSecondaryFlag(Boolean value) {
        ((SettingsValues) this.target).secondaryFlag = value;
    }

    public final void setTertiaryFlag(Boolean value) {
        ((SettingsValues) this.target).tertiaryFlag = value;
    }

    public final void setPrimaryFlag(Boolean value) {
        ((SettingsValues) this.target).primaryFlag = value;
    }

    public final void setCount(Integer value) {
        ((SettingsValues) this.target).count = value;
    }

    public final void setLimit(Integer value) {
        ((SettingsValues) this.target).limit = value;
    }

    public final void setScale(Float value) {
        ((SettingsValues) this.target).scale = value;
    }

    public final void setOffset(Float value) {
        ((SettingsValues) this.target).offset = value;
    }

    /**
     * Forwards the index unchanged to the LocationSource held in target.
     */
    @Override
    public final void dispatchIndex(int index) {
        ((LocationSource) this.target).select(index);
    }

    public final void setThreshold(Integer value) {
        ((SettingsValues) this.target).threshold = value;
    }

    /**
     * When the helper has something pending, a dismiss listener is told AUTO first. That listener
     * must be a DismissHandler or the cast throws.
     */
    @Override
    public final void refreshState() {
        ActivityDialogHelper helper = ((SwipeDismissHolder) this.target).helper;
        if (helper.pending != null) {
            ClickEventListener dismissListener = helper.dismissListener;
            if (dismissListener != null) {
                DismissType dismissType = DismissType.AUTO;
                ((DismissHandler) dismissListener).dismiss(dismissType);
            }
        }
        // dismissPending runs whether or not anything was pending or a listener was set.
        SwipeDismissHolder holder = (SwipeDismissHolder) this.target;
        ActivityDialogHelper.dismissPending(holder.helper, holder.state);
    }

    public final void setMaxValue(Integer value) {
        ((SettingsValues) this.target).maxValue = value;
    }

    public final void setMinValue(Integer value) {
        ((SettingsValues) this.target).minValue = value;
    }

    /**
     * The result is ignored; the sink is only told that it is ready.
     */
    @Override
    public final void onCompleted(Object result) {
        ((ResultSink) this.target).onReady();
    }

    public final void setStep(Integer value) {
        ((SettingsValues) this.target).step = value;
    }

    @Override
    public final void release() {
        ((LocationSource) this.target).release();
    }

    /**
     * Maps level to a logger: 1 is debug, 2 is the error group, 4 is info, 5 is the warning group,
     * and any other level, including 3, is verbose. Within a group, serviceError wins over
     * monitored. For example, level 5 with serviceError false and monitored true uses
     * warningLogger.
     */
    public final void logEventWithParams(int level, String message, List args, boolean serviceError, boolean monitored) {
        int index = level - 1;
        EventTable table = ((SessionManager) ((SessionHolder) this.target).manager).eventTable;
        // The table is checked before any logger is read from it.
        SessionManager.checkInitialized(table);
        EventLogger logger;
        if (index == 0) {
            logger = table.debugLogger;
        } else if (index == 1) {
            if (serviceError) {
                logger = table.serviceErrorLogger;
            } else if (!monitored) {
                logger = table.unmonitoredErrorLogger;
            } else {
                logger = table.errorLogger;
            }
        } else if (index == 3) {
            logger = table.infoLogger;
        } else if (index == 4) {
            if (serviceError) {
                logger = table.serviceWarningLogger;
            } else if (!monitored) {
                logger = table.unmonitoredWarningLogger;
            } else {
                logger = table.warningLogger;
            }
        } else {
            logger = table.verboseLogger;
        }
        // The argument count picks the overload. Sizes 1, 2 and 3 pass the arguments along; any
        // other size, including an empty list, logs only the message and drops the arguments.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logger.logEvent(message);
                    return;
                }
                logger.logWithThree(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            // The two-argument overload takes the message last, unlike the three-argument one,
            // which takes it first.
            logger.logWithTwo(args.get(0), args.get(1), message);
            return;
        }
        logger.logWithOne(args.get(0), message);
    }

    /**
     * Returns fixed values here and in getDiscontinuityUs, getSeekOffsetUs and
     * getBufferedPositionUs, whatever the inputs.
     */
    @Override
    public final long getReadOffsetUs(long timeUs) {
        return 0L;
    }

    @Override
    public final long getDiscontinuityUs(long timeUs, long durationUs) {
        return 0L;
    }

    /**
     * True as soon as one loader is ready; an empty array gives false.
     */
    @Override
    public final boolean isAnyReady() {
        for (CancelClickListener loader : (CancelClickListener[]) this.target) {
            if (loader.isAnyReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes durationUs through unchanged and ignores timeUs.
     */
    @Override
    public final long getSyncPositionUs(long timeUs, long durationUs) {
        return durationUs;
    }

    /**
     * Forwards every argument unchanged to the bridge.
     */
    @Override
    public final void onLoadError(String name, int status, Throwable error, byte[] body, Map headers) {
        ((AnalyticsBridge) this.target).handleLoadResult(name, status, error, body, headers);
    }

    @Override
    public final Object onTaskFinished(BaseTask task) {
        return null;
    }

    @Override
    public final long getSeekOffsetUs(long timeUs, long durationUs) {
        return 0L;
    }

    /**
     * Minimum over the loaders that have a pending event. For example, [500, Long.MIN_VALUE, 300]
     * gives 300, while an empty array or all Long.MIN_VALUE gives Long.MIN_VALUE.
     */
    @Override
    public final long getNextEventTimeUs() {
        long min = Long.MAX_VALUE;
        for (CancelClickListener loader : (CancelClickListener[]) this.target) {
            long timeUs = loader.getNextEventTimeUs();
            if (timeUs != Long.MIN_VALUE) {
                min = Math.min(min, timeUs);
            }
        }
        // Long.MAX_VALUE is only the seed, so it is turned back into the "none" marker rather than
        // returned.
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    /**
     * Events are dropped while no receiver has been registered.
     */
    @Override
    public final void recordAnalyticsEvent(Bundle bundle, String name) {
        AnalyticsReceiver receiver = (AnalyticsReceiver) this.target;
        if (receiver != null) {
            try {
                String breadcrumb = "$A$:" + DelegatingHandler.eventToJson(bundle, name);
                AnalyticsState state = receiver.state;
                // The timestamp is relative to the state's start time, not wall-clock time.
                long timestamp = System.currentTimeMillis() - state.startTime;
                EventPipeline pipeline = state.pipeline;
                EventRecord record = new EventRecord(pipeline, timestamp, breadcrumb);
                pipeline.queue.enqueue(record);
            } catch (JSONException jsonException) {
                // An event that cannot be serialized is lost after this warning; no exception
                // reaches the caller.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public final long getMaxSeekUs(long timeUs, long durationUs) {
        return -9223372036854775807L;
    }

    /**
     * Returns target itself, so the instance must have been built with a SegmentRange.
     */
    @Override
    public final SegmentRange getSeekMap(long timeUs) {
        return (SegmentRange) this.target;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    /**
     * Only id 2 is recorded. If extras lacks "events", getString yields null and that null is
     * passed to the sink.
     */
    @Override
    public final void onEventsReceived(int id, Bundle extras) {
        if (id == 2) {
            ((JsonEventSink) this.target).record(extras.getString("events"));
        }
    }

    /**
     * The listener must be a MainDayActivity or the cast throws. With no listener nothing runs and
     * false is returned. Otherwise every id, unknown ones included, reaches drawerLayout.closeDrawers() and
     * returns true.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        Object listener = this.target;
        boolean handled = false;
        if (listener != null) {
            // Every branch below launches from this activity, and most start an external app by
            // URI.
            MainDayActivity activity = (MainDayActivity) listener;
            switch (menuItem.getItemId()) {
                case R.id.nav_changelog:
                    activity.startActivity(new Intent(activity, ChangeLogActivity.class));
                    break;
                case R.id.nav_donate:
                    NotificationHelper.openUrl(activity, "https://donate.example/app");
                    break;
                case R.id.nav_eitaa:
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("et://resolve?domain=sample_team"));
                        activity.startActivity(intent);
                        break;
                    } catch (Exception exception) {
                        PersianTypefaceSpan.showShortToast("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0627\u0645\u06a9\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f");
                        break;
                    }
                case R.id.nav_friends: {
                    // The shared text ends with the app's own package name, and the chooser lets
                    // the user pick any app that accepts plain text.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT",
                            "\u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0645\u06cc\u06a9\u0646\u0645 \u0627\u0630\u0627\u0646\u06af\u0648 \u0631\u0627 \u062a\u0648\u06cc \u0645\u0627\u06cc\u06a9\u062a \u062d\u062a\u0645\u0627 \u0628\u0628\u06cc\u0646\u06cc\u060c \u0627\u0632 \u0648\u0642\u062a\u06cc \u0646\u0635\u0628\u0634 \u06a9\u0631\u062f\u0645 \u062f\u06cc\u06af\u0647 \u0647\u06cc\u0686\u0648\u0642\u062a \u0627\u0648\u0642\u0627\u062a \u0646\u0645\u0627\u0632 \u0627\u0632 \u062f\u0633\u062a\u0645 \u062f\u0631 \u0646\u0645\u06cc\u0631\u0647\u060c \u06cc\u0647 \u0639\u0627\u0644\u0645\u0647 \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u062f\u06cc \u0647\u0645 \u062f\u0627\u0631\u0647!!\n\rhttps://myket.ir/app/"
                            + activity.getPackageName());
                    activity.startActivity(Intent.createChooser(intent,
                            "\u0645\u0639\u0631\u0641\u06cc \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0637\u0631\u06cc\u0642 ..."));
                    break;
                }
                case R.id.nav_help:
                    // This result, like those of the city, settings and tools screens, returns to
                    // the activity under request code 1000.
                    activity.startActivityForResult(new Intent(activity, SupportActivity.class), 1000);
                    break;
                case R.id.nav_instagrm: {
                    PersianTypefaceSpan.showLongToast("\u0645\u0627 \u0631\u0627 \u062f\u0631 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u06cc\u062f");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/_u/sample_team"));
                    intent.setPackage("com.instagram.android");
                    try {
                        activity.startActivity(intent);
                        break;
                    } catch (Exception exception) {
                        PersianTypefaceSpan.showLongToast("\u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645 \u0646\u0635\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
                        break;
                    }
                }
                case R.id.nav_other: {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("myket://developer/" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                        break;
                    } catch (Exception exception) {
                        PersianTypefaceSpan.showLongToast("\u0645\u0627\u0631\u06a9\u062a \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a");
                        break;
                    }
                }
                case R.id.nav_rate: {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("myket://comment?id=" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception exception) {
                        PersianTypefaceSpan.showLongToast("\u0645\u0627\u0631\u06a9\u062a \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a");
                    }
                    // Remember that the user was sent to the rating page
                    PrefsUtil.saveBoolean(Alarmio.prefs, "RATED", true);
                    // The flag is saved even when the launch failed and only a toast was shown,
                    // because the save sits after the try/catch.
                    break;
                }
                case R.id.nav_setting_backup: {
                    // Section labels, listed in the same order as the flags in checked.
                    String[] sections = {"\u06cc\u0627\u062f\u062f\u0627\u0634\u062a\u0647\u0627\u06cc \u0631\u0648\u0632\u0627\u0646\u0647",
                            "\u0634\u06cc\u0641\u062a \u06a9\u0627\u0631\u06cc",
                            "\u06cc\u0627\u062f\u0622\u0648\u0631\u0647\u0627",
                            "\u0646\u0645\u0627\u0632 \u0648 \u0631\u0648\u0632\u0647 \u0642\u0636\u0627",
                            "\u0633\u0648\u0627\u0628\u0642 \u0627\u0633\u062a\u062e\u0627\u0631\u0647"};
                    // All sections start unchecked, and the array's length must match the label
                    // count.
                    boolean[] checked = {false, false, false, false, false};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle("\u0627\u0632 \u06a9\u062f\u0627\u0645 \u0628\u062e\u0634\u200c\u0647\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646 \u062a\u0647\u06cc\u0647 \u0634\u0648\u062f\u061f");
                    // The same checked array is shared by the toggle listener and the
                    // positive-button handler, so the button sees the user's choices.
                    MultiChoiceListener choiceListener = new MultiChoiceListener(checked, 0);
                    builder.setMultiChoiceItems(sections, checked, choiceListener);
                    builder.setPositiveButton("\u0627\u062f\u0627\u0645\u0647", new DialogClickHandler2(activity, checked, 0));
                    builder.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", null);
                    builder.show();
                    break;
                }
                case R.id.nav_setting_city:
                    activity.startActivityForResult(new Intent(activity, SettingLocationActivity.class), 1000);
                    break;
                case R.id.nav_setting_main:
                    activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 1000);
                    break;
                case R.id.nav_setting_restore: {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/zip");
                    // The picked zip document returns to the activity under request code 702.
                    activity.startActivityForResult(intent, 702);
                    break;
                }
                case R.id.nav_sms: {
                    PersianTypefaceSpan.showLongToast("\u0646\u0638\u0631\u0627\u062a \u0648 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f\u0627\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0632 \u0637\u0631\u06cc\u0642 \u067e\u06cc\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647 \u0628\u0631\u0627\u06cc \u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    Uri uri = Uri.parse("smsto:00000000000");
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);
                    // The message body combines the app name with the version suffix from
                    // NotificationHelper.
                    intent.putExtra("sms_body",
                            "\u062f\u0631\u0628\u0627\u0631\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 "
                            + activity.getString(R.string.app_name) + NotificationHelper.getAppVersionSuffix(activity) + " ...\n");
                    activity.startActivity(intent);
                    break;
                }
                case R.id.nav_telegram: {
                    PersianTypefaceSpan.showLongToast("\u06a9\u0627\u0646\u0627\u0644 \u0627\u0630\u0627\u0646\u06af\u0648 \u0631\u0627 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u06cc\u062f \u0648 \u0627\u0632 \u0622\u062e\u0631\u06cc\u0646 \u0627\u062e\u0628\u0627\u0631 \u0645\u0637\u0644\u0639 \u0634\u0648\u06cc\u062f");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("et://resolve?domain=sample_channel"));
                    try {
                        activity.startActivity(intent);
                        break;
                    } catch (Exception exception) {
                        PersianTypefaceSpan.showLongToast("\u0627\u06cc\u062a\u0627 \u0646\u0635\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
                        break;
                    }
                }
                case R.id.nav_tools:
                    activity.startActivityForResult(new Intent(activity, ToolsMainActivity.class), 1000);
                    break;
                default:
                    break;
            }
            // Runs after every branch, including unknown ids, so selecting any item closes the
            // drawer.
            activity.drawerLayout.closeDrawers();
            handled = true;
        }
        return handled;
    }

    @Override
    public final long getBufferedPositionUs() {
        return 0L;
    }

    /**
     * Same merge as getNextEventTimeUs, but over the loaders' next load positions.
     */
    @Override
    public final long getNextLoadPositionUs() {
        long min = Long.MAX_VALUE;
        for (CancelClickListener loader : (CancelClickListener[]) this.target) {
            long positionUs = loader.getNextLoadPositionUs();
            if (positionUs != Long.MIN_VALUE) {
                min = Math.min(min, positionUs);
            }
        }
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Both branches return the insets unchanged, so the caller's dispatch continues.
        switch (this.kind) {
            case 14: {
                // AppBarLayout: only keep the insets when it fits system windows. The app bar's own
                // insets listener stores them and requests layout when they change. The insets are
                // returned unchanged either way.
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                // Passes the insets straight on to the app bar.
                ViewCompat.dispatchApplyWindowInsets(appBarLayout, insets);
                return insets;
            }
            default: {
                // Bottom sheet dialog: replace the insets callback registered on the behavior
                ActionCallback actionCallback = (ActionCallback) this.target;
                // Any kind other than 14 lands here, so target must then be an ActionCallback.
                InsetsCallback previous = actionCallback.insetsCallback;
                // The old callback is removed from the behavior before a new one is built. Adding
                // skips a callback already there, so at most one stays registered.
                if (previous != null) {
                    actionCallback.sheetBehavior.removeBottomSheetCallback(previous);
                }
                // A fresh callback is built for every insets change, capturing the new insets.
                actionCallback.insetsCallback = new InsetsCallback(actionCallback.context, insets);
                // The new callback is attached to the window before the behavior starts sending it
                // sheet events.
                actionCallback.insetsCallback.attach(actionCallback.getWindow());
                BottomSheetBehavior sheetBehavior = actionCallback.sheetBehavior;
                InsetsCallback current = actionCallback.insetsCallback;
                sheetBehavior.addBottomSheetCallback(current);
                return insets;
            }
        }
    }

    /**
     * General form: the caller chooses both the target and the kind, and nothing checks that they
     * match.
     */
    public DelegatingHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Kind 12 pairs with onCompleted, which casts target back to ResultSink.
     */
    public DelegatingHandler(ResultSink resultSink) {
        this.kind = 12;
        this.target = resultSink;
    }

    /**
     * Creates a default target for the kind. Unlisted kinds get a 10-byte cursor, the size
     * readId3Metadata fills per header.
     */
    public DelegatingHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.target = new SparseArray<>();
                break;
            case 7:
                this.target = new CopyOnWriteArrayList<>();
                break;
            case 13:
                this.target = new TaskImpl();
                break;
            // Leaves target at its default null.
            case 22:
                break;
            case 27:
                this.target = new SettingsValues();
                break;
            case 29:
                this.target = null;
                break;
            default:
                this.target = new ByteCursor(10);
                break;
        }
    }

    /**
     * Kind 0; onAudioSinkError reads this renderer's event dispatcher.
     */
    public DelegatingHandler(SelectClickListener renderer) {
        this(renderer, 0);
    }

    /**
     * Kind 1.
     */
    public DelegatingHandler(StreamHandle handle) {
        this(handle, 1);
    }

    /**
     * Kind 4.
     */
    public DelegatingHandler(SourceFactory factory) {
        this(factory, 4);
    }
}
