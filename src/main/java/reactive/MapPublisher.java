/*
 * Stream that subscribes to a single-value source and, through MappingSubscriber, switches each
 * success value to the publisher that the mapper returns.
 */
package reactive;

import actions.ApiLevel;

import functional.PersianMonths;

import streams.EventStream;
import streams.SingleValueSource;
import streams.SingleValueStream;
import streams.StreamObserver;

public final class MapPublisher extends EventStream {
    public final SingleValueSource source;
    public final PersianMonths mapper;

    public MapPublisher(SingleValueStream source, ApiLevel mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeInternal(StreamObserver subscriber) {
        MappingSubscriber mappingSubscriber = new MappingSubscriber(subscriber, this.mapper);
        // Downstream gets the Releasable before the source is subscribed, so it can release before
        // anything is emitted.
        subscriber.onSubscribe(mappingSubscriber);
        ((SingleValueStream) this.source).subscribeInternal(mappingSubscriber);
    }
}
