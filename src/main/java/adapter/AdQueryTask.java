/*
 * Serves two unrelated callback interfaces from one set of four untyped fields. As an h3_2 it
 * casts the received object to o1 and forwards it, with the stored fields, to one of three static
 * calls picked by kind. As a StoreFunction it runs the SQL held in label on the given database and
 * maps the cursor through an EventDispatchTask built from the scheduler, the params map and the
 * items loader.
 */
package adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.adivery.sdk.h3_2;
import com.adivery.sdk.o1;
import com.adivery.sdk.q1_2;
import com.adivery.sdk.q1_2$c;
import com.adivery.sdk.q1_2$e;
import com.adivery.sdk.q1_2$f;

import java.util.Map;

import app.scheduling.EventDispatchTask;
import encoding.PayloadEncoding;
import loader.AdapterItemsLoader;
import metrics.EventMetrics;
import persistence.EventScheduler;
import persistence.StoreFunction;

/**
 * Only the q1_2, Context, b0_2, Long constructor fixes kind at 1. The other takes kind from the
 * caller, and its request is the ad request for a() or the items loader for apply(). a() and
 * apply() read the fields as different types.
 */
public final class AdQueryTask implements h3_2, StoreFunction {
    public final int kind;
    public final Object label;
    public final Object helper;
    public final Object params;
    public final Object request;

    /**
     * Argument order differs from the field layout: the q1_2 goes to request, the Context to
     * label, the b0_2 to helper and the Long to params, which is what case 1 of a() casts back.
     */
    public AdQueryTask(q1_2 q1_2Var, Context context, com.adivery.sdk.b0_2 b0_2Var, Long l) {
        this.kind = 1;
        this.request = q1_2Var;
        this.label = context;
        this.helper = b0_2Var;
        this.params = l;
    }

    @Override
    public final void a(Object obj) {
        // Case 0 and the default cast helper to different types, p_2 and w_2, so the stored helper
        // must match the kind; any kind above 1 takes the default.
        switch (this.kind) {
            case 0:
                q1_2$c.a((com.adivery.sdk.p_2) this.helper, (Context) this.label, (Long) this.params, (q1_2) this.request, (o1) obj);
                return;
            case 1:
                q1_2$e.a((q1_2) this.request, (Context) this.label, (com.adivery.sdk.b0_2) this.helper, (Long) this.params, (o1) obj);
                return;
            default:
                q1_2$f.a((com.adivery.sdk.w_2) this.helper, (Context) this.label, (Long) this.params, (q1_2) this.request, (o1) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        EventScheduler eventScheduler = (EventScheduler) this.helper;
        String str = (String) this.label;
        Map map = (Map) this.params;
        AdapterItemsLoader itemsLoader = (AdapterItemsLoader) this.request;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        PayloadEncoding defaultEncoding = EventScheduler.DEFAULT_ENCODING;
        // The query gets an empty bind array, so label must be complete SQL with no placeholders;
        // the result of withCursor is cast to EventMetrics.
        return (EventMetrics) EventScheduler.withCursor(database.rawQuery(str, new String[0]), new EventDispatchTask(eventScheduler, map, itemsLoader, 4));
    }

    /**
     * Parameters map in order to helper, label, params and request.
     */
    public AdQueryTask(Object obj, Object obj2, Object obj3, Object request, int i) {
        this.kind = i;
        this.helper = obj;
        this.label = obj2;
        this.params = obj3;
        this.request = request;
    }
}
