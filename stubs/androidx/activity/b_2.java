package androidx.activity;

import actions.ReceiverHost;

/**
 * Stand-in for an activity-library internal that app.async.SignalReceiver posts to a handler:
 * kind 12 hands a received broadcast on to the host's callback, if it has one.
 */
public final class b_2 implements Runnable {
    private final Object target;
    private final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12 && target instanceof ReceiverHost) {
            Runnable callback = ((ReceiverHost) target).callback;
            if (callback != null) {
                callback.run();
            }
        }
    }
}
