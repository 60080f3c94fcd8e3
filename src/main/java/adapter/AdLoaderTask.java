/*
 * Holds five untyped fields that three constructors fill with different kinds of object, and each
 * interface method casts them back to the types one constructor stored. get forwards the second
 * constructor's values to f_2$a.a, a forwards the first constructor's banner values plus its
 * argument to q1_2$b.a, and apply reads the third constructor's store, key and steps to build a
 * stream pipeline. Calling a method on an instance made by a different constructor fails with
 * ClassCastException at the first mismatched cast.
 */
package adapter;

import android.content.Context;

import com.adivery.sdk.AdiveryBannerCallback;
import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.BannerSize;
import com.adivery.sdk.f_2;
import com.adivery.sdk.f_2$a;
import com.adivery.sdk.h3_2;
import com.adivery.sdk.k3_2;
import com.adivery.sdk.o1;
import com.adivery.sdk.q1_2;
import com.adivery.sdk.q1_2$b;

import actions.ApiLevel;
import app.ads.functional.AdFunction;
import app.support.FontKeyComparator;

import mappers.DefaultMapper;

import org.json.JSONException;

import pipeline.StreamResult;

import proto.ProtoMessage;

import reactive.StreamConfig;

import storage.KeyStep;
import storage.Store;
import storage.StoreKeyStep;
import storage.StoreStep;

import streams.BufferedStream;
import streams.Stream;
import streams.StreamOperator;
import streams.StreamSource;
import streams.StreamWrapper;

import validation.ActionClickListener;

public final class AdLoaderTask implements k3_2, h3_2, AdFunction {
    /**
     * Each field's meaning depends on which constructor filled it; the names fit only the first
     * constructor.
     */
    public final Object context;
    public final Object request;
    public final Object bannerSize;
    public final Object bannerCallback;
    public final Object placementId;

    public AdLoaderTask(Context context, q1_2 request, BannerSize bannerSize, AdiveryBannerCallback bannerCallback, Long placementId) {
        this.context = context;
        this.request = request;
        this.bannerSize = bannerSize;
        this.bannerCallback = bannerCallback;
        this.placementId = placementId;
    }

    @Override
    public final Object apply(Object input) {
        // These casts follow the third constructor's layout: request holds the store, placementId
        // the key, and bannerSize, bannerCallback and context the three functions.
        Store store = (Store) this.request;
        String key = (String) this.placementId;
        AdFunction firstStep = (AdFunction) this.bannerSize;
        AdFunction secondStep = (AdFunction) this.bannerCallback;
        AdFunction thirdStep = (AdFunction) this.context;
        ProtoMessage message = (ProtoMessage) input;
        // Dereferences the store so that a null store fails here with NullPointerException before
        // any stream is built.
        store.getClass();
        com.google.protobuf.g0_2 entries = message.entries();
        int initialBufferSize = StreamConfig.BUFFER_SIZE;
        if (entries == null) {
            throw new NullPointerException("source is null");
        }
        StreamSource source = new StreamSource(entries, 1);
        StoreStep storeStep = new StoreStep(store, 2);
        StreamOperator stored = new StreamOperator(source, storeStep, 0);
        KeyStep keyStep = new KeyStep(key);
        // Attaches the three functions after the key step in the order bannerSize, bannerCallback,
        // context.
        Stream composed = new StreamOperator(stored, keyStep, 0).compose(firstStep).compose(secondStep).compose(thirdStep);
        FontKeyComparator comparator = new FontKeyComparator(18);
        DefaultMapper mapper = DefaultMapper.INSTANCE;
        StreamOperator mappedStream = new StreamOperator(composed, mapper, 2);
        androidx.fragment.app.l_2 ordering = new androidx.fragment.app.l_2(comparator, 7);
        StreamOperator ordered = new StreamOperator(mappedStream, ordering, 1);
        int bufferSize = StreamConfig.BUFFER_SIZE;
        // Checks the configured size before it reaches BufferedStream.
        ActionClickListener.verifyPositive(bufferSize, "bufferSize");
        BufferedStream buffered = new BufferedStream(ordered, bufferSize);
        StreamWrapper wrapped = new StreamWrapper(buffered);
        StoreKeyStep storeKeyStep = new StoreKeyStep(store, key, 1);
        // Pairs the buffered, wrapped stream with a StoreKeyStep for the same store and key.
        return new StreamResult(wrapped, storeKeyStep, 0);
    }

    @Override
    public final Object get() throws JSONException {
        // Reads the fields in the second constructor's layout.
        return f_2$a.a((f_2) this.request, (AdiveryCallback) this.bannerSize, (f_2$a) this.bannerCallback, (Context) this.context, (String) this.placementId);
    }

    @Override
    public final void a(Object obj) {
        // Reads the first constructor's five values, then passes the argument last after casting
        // it to o1.
        q1_2$b.a((Context) this.context, (q1_2) this.request, (BannerSize) this.bannerSize, (AdiveryBannerCallback) this.bannerCallback, (Long) this.placementId, (o1) obj);
    }

    public AdLoaderTask(f_2 source, AdiveryCallback adiveryCallback, f_2$a loader, Context context, String placementId) {
        this.request = source;
        this.bannerSize = adiveryCallback;
        this.bannerCallback = loader;
        this.context = context;
        this.placementId = placementId;
    }

    public AdLoaderTask(Store store, String key, StoreStep storeStep, StoreKeyStep storeKeyStep, ApiLevel apiLevel) {
        this.request = store;
        this.placementId = key;
        this.bannerSize = storeStep;
        this.bannerCallback = storeKeyStep;
        this.context = apiLevel;
    }
}
