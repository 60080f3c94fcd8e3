package app.callback;

/**
 * Receives the events of an asynchronous operation.
 */
public interface ResultObserver {

    void onSubscribe(Disposable disp);

    /**
     * Items arrive untyped as Object, so receivers cast them to the type they expect.
     */
    void onNext(Object item);

    void onError(Throwable e);

    void onComplete();
}
