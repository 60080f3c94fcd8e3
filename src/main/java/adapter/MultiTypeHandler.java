/*
 * Packs many unrelated callbacks into one class: the type code passed at construction picks which
 * branch each interface method runs, so a code is meaningful only for the method whose switch
 * lists it. get returns one of six static m() results, apply covers SQLite reads and timeout
 * errors for the event store, restore rebuilds several Bundle-serialized objects, and invoke
 * drives an AlarmFragment. a_5, onError and a ignore the code. Case 10 shows the cooperation
 * inside the class: it queries the database and hands the cursor to a new handler with code 14
 * that turns rows into queue items.
 */
package adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.m_2;
import android.util.Base64;

import actions.AlarmFragment;
import actions.AppConstants;
import actions.Bundleable;
import actions.CompoundDrawableHelper;
import actions.ConfirmClickListener;
import actions.IconSpec;
import actions.InstallClickListener;
import actions.IstighfarTasbih;
import actions.Notifier;
import actions.RepeatTouchBuilder;
import actions.RepeatTouchKeys;
import actions.RepeatTouchListener;
import actions.Restorer;
import actions.Score;
import actions.ScoreBuilder;
import actions.SettingItemListener;
import actions.SpinnerSelectionListener;
import actions.Timeline;

import bundles.BundleUtil;

import callbacks.LogSink;
import callbacks.ValueProvider;

import checks.Preconditions;

import codec.PriorityCodec;

import com.adivery.sdk.f2_2;
import com.adivery.sdk.h3_2;
import com.adivery.sdk.i2_2;
import com.adivery.sdk.i3_2;
import com.adivery.sdk.j2_2;
import com.adivery.sdk.k2_2;
import com.adivery.sdk.k3_2;
import com.adivery.sdk.l2_2;
import com.adivery.sdk.m2_2;
import com.adivery.sdk.n_2;
import com.adivery.sdk.y0_2;

import errors.TransientException;

import extras.ExtraInfo;

import java.util.ArrayList;
import java.util.List;

import persistence.EventScheduler;
import persistence.ResultMapper;

import sessions.SessionInfo;

import specs.StyleSpec;

import transport.QueueItem;

import util.Consumer;
import util.Platform;

public final class MultiTypeHandler implements k3_2, i3_2, h3_2, ValueProvider, ResultMapper, Restorer, Consumer {
    /**
     * Selects the branch in every switch; a code outside a switch's cases takes that switch's
     * default branch.
     */
    public final int type;

    public MultiTypeHandler(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        // Codes 0 to 4 pick their own factory; any other code, including those meant for other
        // methods, returns m2_2.m().
        switch (this.type) {
            case 0:
                return f2_2.m();
            case 1:
                return i2_2.m();
            case 2:
                return j2_2.m();
            case 3:
                return k2_2.m();
            case 4:
                return l2_2.m();
            default:
                return m2_2.m();
        }
    }

    @Override
    public final Object apply(Object input) {
        // Returned by the default branch when the cursor has no row, unlike case 12, which returns
        // 0.
        Long missing = null;
        switch (this.type) {
            case 10: {
                SQLiteDatabase database = (SQLiteDatabase) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                // Selects each transport context that has at least one event; DISTINCT keeps one
                // row per context even when it has many events. The column order 0 to 3 must stay
                // in step with case 14, which reads columns 1, 2 and 3 and skips the id.
                return (List) EventScheduler.useCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new MultiTypeHandler(14));
            }
            case 11: {
                Throwable cause = (Throwable) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                // Always throws, wrapping the timeout cause so callers get a TransientException
                // instead of a result.
                throw new TransientException("Timed out while trying to open db.", cause);
            }
            case 12: {
                Cursor cursor = (Cursor) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                // Reads column 0 of the first row only; an empty cursor yields 0.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return Long.valueOf(0L);
            }
            case 13: {
                Throwable cause = (Throwable) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                // Same as case 11 but for lock acquisition; this branch never returns.
                throw new TransientException("Timed out while trying to acquire the lock.", cause);
            }
            case 14: {
                Cursor cursor2 = (Cursor) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                ArrayList arrayList = new ArrayList();
                // Builds one QueueItem per row, in cursor order.
                while (cursor2.moveToNext()) {
                    m_2 builder = QueueItem.builder();
                    builder.E(cursor2.getString(1));
                    // Maps the stored integer back to a priority through PriorityCodec.
                    builder.H(PriorityCodec.decode(cursor2.getInt(2)));
                    String string = cursor2.getString(3);
                    byte[] extras = null;
                    // A NULL extras column leaves extras null; otherwise the text is
                    // Base64-decoded with default flags.
                    if (string != null) {
                        extras = Base64.decode(string, 0);
                    }
                    // Assigned directly on the builder's field, null included when the column was
                    // empty.
                    builder.c = extras;
                    arrayList.add(builder.j());
                }
                return arrayList;
            }
            case 15: {
                Cursor cursor3 = (Cursor) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                // Checks the row count only and leaves the cursor position unchanged, unlike case
                // 16.
                if (cursor3.getCount() > 0) {
                    return true;
                }
                return false;
            }
            case 16:
                // Advances the cursor by one row and reports whether that row exists.
                return Boolean.valueOf(((Cursor) input).moveToNext());
            case 17: {
                Cursor cursor4 = (Cursor) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                ArrayList arrayList2 = new ArrayList();
                int total = 0;
                // The first pass keeps each blob from column 0 and sums their lengths, so the
                // result can be allocated once.
                while (cursor4.moveToNext()) {
                    byte[] blob = cursor4.getBlob(0);
                    arrayList2.add(blob);
                    total += blob.length;
                }
                byte[] merged = new byte[total];
                int offset = 0;
                // The second pass copies the blobs back to back in row order: for blobs of 3 and 5
                // bytes the result has 8 bytes and the second starts at offset 3. No rows gives an
                // empty array.
                for (int index = 0; index < arrayList2.size(); index++) {
                    byte[] chunk = (byte[]) arrayList2.get(index);
                    System.arraycopy(chunk, 0, merged, offset, chunk.length);
                    offset += chunk.length;
                }
                return merged;
            }
            default: {
                Cursor cursor5 = (Cursor) input;
                LogSink logSink = EventScheduler.LOG_SINK;
                if (cursor5.moveToNext()) {
                    return Long.valueOf(cursor5.getLong(0));
                }
                return missing;
            }
        }
    }

    @Override
    public final Object a_5(Object input) {
        // Forwards the throwable to n_2.a whatever the type code.
        return n_2.a((Throwable) input);
    }

    @Override
    public final Bundleable restore(Bundle bundle) {
        // Only case 26 clears this, when the end value breaks its range rule.
        boolean valid = true;
        switch (this.type) {
            case 23: {
                Score score = Score.DEFAULT;
                ScoreBuilder builder = new ScoreBuilder();
                // Parcelable reads below resolve classes through BundleUtil's class loader.
                if (bundle != null) {
                    ClassLoader classLoader = BundleUtil.class.getClassLoader();
                    int platformLevel = Platform.LEVEL;
                    bundle.setClassLoader(classLoader);
                }
                // Each string field falls back to the matching Score.DEFAULT value when its key is
                // absent; the int, long and float reads pass that default to the getter instead.
                String string = bundle.getString(Score.key(0));
                Score defaults = Score.DEFAULT;
                builder.a = string == null ? defaults.a : string;
                String string2 = bundle.getString(Score.key(1));
                if (string2 == null) {
                    string2 = defaults.b;
                }
                builder.b = string2;
                String string3 = bundle.getString(Score.key(2));
                if (string3 == null) {
                    string3 = defaults.c;
                }
                builder.c = string3;
                builder.d = bundle.getInt(Score.key(3), defaults.d);
                builder.e = bundle.getInt(Score.key(4), defaults.e);
                builder.f = bundle.getInt(Score.key(5), defaults.f);
                builder.g = bundle.getInt(Score.key(6), defaults.g);
                String string4 = bundle.getString(Score.key(7));
                if (string4 == null) {
                    string4 = defaults.i;
                }
                builder.h = string4;
                // A missing parcelable falls back to the default's ExtraInfo.
                ExtraInfo extraInfo = (ExtraInfo) bundle.getParcelable(Score.key(8));
                if (extraInfo == null) {
                    extraInfo = defaults.j;
                }
                builder.i = extraInfo;
                String string5 = bundle.getString(Score.key(9));
                if (string5 == null) {
                    string5 = defaults.k;
                }
                builder.j = string5;
                String string6 = bundle.getString(Score.key(10));
                if (string6 == null) {
                    string6 = defaults.l;
                }
                builder.k = string6;
                builder.l = bundle.getInt(Score.key(11), defaults.m);
                ArrayList arrayList = new ArrayList();
                int index = 0;
                // Reads listKey(0), listKey(1) and so on until the first missing key, so stored
                // entries 0, 1 and 3 yield a list of two; an index gap drops everything after it.
                while (true) {
                    byte[] byteArray = bundle.getByteArray(Score.listKey(index));
                    if (byteArray != null) {
                        arrayList.add(byteArray);
                        index++;
                    } else {
                        builder.m = arrayList;
                        // SessionInfo has no fallback and stays null when absent.
                        builder.n = (SessionInfo) bundle.getParcelable(Score.key(13));
                        builder.o = bundle.getLong(Score.key(14), defaults.p);
                        builder.p = bundle.getInt(Score.key(15), defaults.q);
                        builder.q = bundle.getInt(Score.key(16), defaults.r);
                        builder.r = bundle.getFloat(Score.key(17), defaults.s);
                        builder.s = bundle.getInt(Score.key(18), defaults.t);
                        builder.t = bundle.getFloat(Score.key(19), defaults.u);
                        // The byte array at key 20 also has no default and is null when absent.
                        builder.u = bundle.getByteArray(Score.key(20));
                        builder.v = bundle.getInt(Score.key(21), defaults.w);
                        // The nested bundle at key 22 goes through StyleSpec's restorer via
                        // BundleUtil.restoreOrNull.
                        builder.w = (StyleSpec) BundleUtil.restoreOrNull(StyleSpec.RESTORER, bundle.getBundle(Score.key(22)));
                        builder.x = bundle.getInt(Score.key(23), defaults.Y);
                        builder.y = bundle.getInt(Score.key(24), defaults.Z);
                        builder.z = bundle.getInt(Score.key(25), defaults.a0);
                        builder.A = bundle.getInt(Score.key(26), defaults.b0);
                        builder.B = bundle.getInt(Score.key(27), defaults.c0);
                        builder.C = bundle.getInt(Score.key(28), defaults.d0);
                        builder.D = bundle.getInt(Score.key(29), defaults.e0);
                        // Builds the Score once every field is set; the loop exits only through
                        // this return.
                        return new Score(builder);
                    }
                }
            }
            case 24:
                // Requires the stored int at key 0 to be 0; a missing key reads as -1 and fails
                // the check.
                Preconditions.require(bundle.getInt(SettingItemListener.key(0), -1) == 0);
                // The flag at key 1 picks the constructor; the boolean at key 2 is read only when
                // that flag is true.
                return bundle.getBoolean(SettingItemListener.key(1), false) ? new SettingItemListener(bundle.getBoolean(SettingItemListener.key(2), false)) : new SettingItemListener();
            case 25:
                String string7 = bundle.getString(CompoundDrawableHelper.key(0), "");
                string7.getClass();
                Bundle bundle2 = bundle.getBundle(CompoundDrawableHelper.key(1));
                // Each nested bundle is restored with its type's restorer, or replaced by that
                // type's DEFAULT when the key is missing.
                Timeline timeline = bundle2 == null ? Timeline.DEFAULT : (Timeline) Timeline.RESTORER.restore(bundle2);
                Bundle bundle3 = bundle.getBundle(CompoundDrawableHelper.key(2));
                ConfirmClickListener confirmClickListener = bundle3 == null ? ConfirmClickListener.DEFAULT : (ConfirmClickListener) ConfirmClickListener.RESTORER.restore(bundle3);
                Bundle bundle4 = bundle.getBundle(CompoundDrawableHelper.key(3));
                RepeatTouchListener repeatTouchListener = bundle4 == null ? RepeatTouchListener.DEFAULT : (RepeatTouchListener) RepeatTouchKeys.RESTORER.restore(bundle4);
                // The third constructor argument is always null on this path.
                return new CompoundDrawableHelper(string7, repeatTouchListener, null, timeline, confirmClickListener);
            case 26:
                RepeatTouchBuilder touchBuilder = new RepeatTouchBuilder();
                long startValue = bundle.getLong(RepeatTouchKeys.key(0), 0);
                // The start value defaults to 0 and must not be negative.
                Preconditions.require(startValue >= 0);
                touchBuilder.a = startValue;
                long endValue = bundle.getLong(RepeatTouchKeys.key(1), Long.MIN_VALUE);
                // Long.MIN_VALUE is the default for a missing end and is allowed; any other value
                // must be at least 0, so -5 fails while an absent end passes.
                if (!(endValue == Long.MIN_VALUE || endValue >= 0)) {
                    valid = false;
                }
                Preconditions.require(valid);
                touchBuilder.b = endValue;
                // Absent flags read as false.
                touchBuilder.c = bundle.getBoolean(RepeatTouchKeys.key(2), false);
                touchBuilder.d = bundle.getBoolean(RepeatTouchKeys.key(3), false);
                touchBuilder.e = bundle.getBoolean(RepeatTouchKeys.key(4), false);
                return new RepeatTouchListener(touchBuilder);
            case 27:
                // Missing longs default to Long.MIN_VALUE + 1 and missing floats to
                // -Float.MAX_VALUE.
                return new Timeline(bundle.getLong(Timeline.key(0), -9223372036854775807L), bundle.getLong(Timeline.key(1), -9223372036854775807L), bundle.getLong(Timeline.key(2), -9223372036854775807L), bundle.getFloat(Timeline.key(3), -3.4028235E38f), bundle.getFloat(Timeline.key(4), -3.4028235E38f));
            case 28: {
                SpinnerSelectionListener selection = new SpinnerSelectionListener();
                // Absent keys leave these CharSequence fields null.
                selection.a = bundle.getCharSequence(ConfirmClickListener.key(0));
                selection.b = bundle.getCharSequence(ConfirmClickListener.key(1));
                selection.c = bundle.getCharSequence(ConfirmClickListener.key(2));
                selection.d = bundle.getCharSequence(ConfirmClickListener.key(3));
                selection.e = bundle.getCharSequence(ConfirmClickListener.key(4));
                selection.f = bundle.getCharSequence(ConfirmClickListener.key(5));
                selection.g = bundle.getCharSequence(ConfirmClickListener.key(6));
                selection.h = (Uri) bundle.getParcelable(ConfirmClickListener.key(7));
                byte[] byteArray2 = bundle.getByteArray(ConfirmClickListener.key(10));
                // Boxed so that an absent key gives null and is not confused with a stored 0.
                Integer valueOf = bundle.containsKey(ConfirmClickListener.key(29)) ? Integer.valueOf(bundle.getInt(ConfirmClickListener.key(29))) : null;
                // Cloned so the restored object does not share the array held by the bundle.
                selection.k = byteArray2 != null ? (byte[]) byteArray2.clone() : null;
                selection.l = valueOf;
                selection.m = (Uri) bundle.getParcelable(ConfirmClickListener.key(11));
                selection.x = bundle.getCharSequence(ConfirmClickListener.key(22));
                selection.y = bundle.getCharSequence(ConfirmClickListener.key(23));
                selection.z = bundle.getCharSequence(ConfirmClickListener.key(24));
                selection.C = bundle.getCharSequence(ConfirmClickListener.key(27));
                selection.D = bundle.getCharSequence(ConfirmClickListener.key(28));
                selection.E = bundle.getCharSequence(ConfirmClickListener.key(30));
                selection.F = bundle.getBundle(ConfirmClickListener.key(1000));
                // An icon is restored only when its key exists and maps to a non-null bundle;
                // otherwise the field is left as the builder had it.
                if (bundle.containsKey(ConfirmClickListener.key(8))) {
                    Bundle bundle5 = bundle.getBundle(ConfirmClickListener.key(8));
                    if (bundle5 != null) {
                        selection.i = (IconSpec) IconSpec.RESTORER.restore(bundle5);
                    }
                }
                if (bundle.containsKey(ConfirmClickListener.key(9))) {
                    Bundle bundle6 = bundle.getBundle(ConfirmClickListener.key(9));
                    if (bundle6 != null) {
                        selection.j = (IconSpec) IconSpec.RESTORER.restore(bundle6);
                    }
                }
                // These int and boolean fields are written only when their keys exist, so the
                // builder's own initial values survive otherwise.
                if (bundle.containsKey(ConfirmClickListener.key(12))) {
                    selection.n = bundle.getInt(ConfirmClickListener.key(12));
                }
                if (bundle.containsKey(ConfirmClickListener.key(13))) {
                    selection.o = bundle.getInt(ConfirmClickListener.key(13));
                }
                if (bundle.containsKey(ConfirmClickListener.key(14))) {
                    selection.p = bundle.getInt(ConfirmClickListener.key(14));
                }
                if (bundle.containsKey(ConfirmClickListener.key(15))) {
                    selection.q = bundle.getBoolean(ConfirmClickListener.key(15));
                }
                if (bundle.containsKey(ConfirmClickListener.key(16))) {
                    selection.r = bundle.getInt(ConfirmClickListener.key(16));
                }
                if (bundle.containsKey(ConfirmClickListener.key(17))) {
                    selection.s = bundle.getInt(ConfirmClickListener.key(17));
                }
                if (bundle.containsKey(ConfirmClickListener.key(18))) {
                    selection.t = bundle.getInt(ConfirmClickListener.key(18));
                }
                if (bundle.containsKey(ConfirmClickListener.key(19))) {
                    selection.u = bundle.getInt(ConfirmClickListener.key(19));
                }
                if (bundle.containsKey(ConfirmClickListener.key(20))) {
                    selection.v = bundle.getInt(ConfirmClickListener.key(20));
                }
                if (bundle.containsKey(ConfirmClickListener.key(21))) {
                    selection.w = bundle.getInt(ConfirmClickListener.key(21));
                }
                if (bundle.containsKey(ConfirmClickListener.key(25))) {
                    selection.A = bundle.getInt(ConfirmClickListener.key(25));
                }
                if (bundle.containsKey(ConfirmClickListener.key(26))) {
                    selection.B = bundle.getInt(ConfirmClickListener.key(26));
                }
                return new ConfirmClickListener(selection);
            }
            default:
                // Keys are the field indices written in base 36.
                Preconditions.require(bundle.getInt(Integer.toString(0, 36), -1) == 1);
                float storedValue = bundle.getFloat(Integer.toString(1, 36), -1.0f);
                // -1 is the missing-value default, so an absent float, or one stored as exactly
                // -1, gives the no-argument constructor; a stored 33.0 gives
                // IstighfarTasbih(33.0).
                return storedValue == -1.0f ? new IstighfarTasbih() : new IstighfarTasbih(storedValue);
        }
    }

    @Override
    public final void invoke(Object target) {
        // Code 21 calls s(); every other code installs an InstallClickListener built from a fresh
        // Notifier.
        switch (this.type) {
            case 21:
                ((AlarmFragment) target).s();
                return;
            default:
                AlarmFragment alarmFragment = (AlarmFragment) target;
                int reserved = AppConstants.G;
                Notifier notifier = new Notifier(1);
                alarmFragment.h(new InstallClickListener(2, notifier, 1003));
                return;
        }
    }

    /**
     * Discards the exception; nothing is logged or rethrown.
     */
    @Override
    public final void onError(Exception exc) {
    }

    /**
     * Casting to Void means any argument other than null or a Void throws ClassCastException
     * before y0_2.a runs.
     */
    @Override
    public final void a(Object result) {
        y0_2.a((Void) result);
    }
}
