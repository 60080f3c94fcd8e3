package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. A pair of a handler (b) and a listener (c)
 * that events are posted to.
 */
public class o3_2 {
    public final Object b;
    public final Object c;

    public o3_2(Object handler, Object listener) {
        this.b = handler;
        this.c = listener;
    }
}
