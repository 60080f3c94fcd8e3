/*
 * Subscribes to a single-value source, maps its success value to a new stream and relays that
 * stream's items, errors and completion downstream. As an AtomicReference, the object holds the
 * current Releasable. That Releasable comes first from the source and then from the inner stream,
 * each passed through ReleasableHelper.replace, and release acts on it.
 */
package reactive;

import java.util.concurrent.atomic.AtomicReference;

import checks.Checks;

import disposables.Releasable;

import functional.PersianMonths;

import helpers.ReleasableHelper;

import streams.EventSource;
import streams.EventStream;
import streams.SingleValueObserver;
import streams.StreamObserver;

public final class MappingSubscriber extends AtomicReference implements StreamObserver, SingleValueObserver, Releasable {
    public final StreamObserver downstream;
    public final PersianMonths mapper;

    public MappingSubscriber(StreamObserver downstream, PersianMonths mapper) {
        this.downstream = downstream;
        this.mapper = mapper;
    }

    @Override
    public void onSubscribe(Releasable s) {
        ReleasableHelper.replace(this, s);
    }

    @Override
    public void release() {
        ReleasableHelper.release(this);
    }

    @Override
    public void onSuccess(Object value) {
        EventSource p;
        try {
            Object applied = this.mapper.apply(value);
            // A null result or a failing mapper goes to downstream.onError after throwIfFatal, and
            // the inner stream is then never subscribed.
            Checks.requireNonNull(applied, "The mapper returned a null Publisher");
            p = (EventSource) applied;
        } catch (Throwable t) {
            Checks.throwIfFatal(t);
            this.downstream.onError(t);
            return;
        }
        ((EventStream) p).subscribe(this);
    }

    @Override
    public void onNext(Object value) {
        this.downstream.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }
}
