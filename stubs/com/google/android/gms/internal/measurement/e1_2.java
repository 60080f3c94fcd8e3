package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. Wraps an app listener for analytics events;
 * analytics keeps nothing, so it is never called.
 */
public class e1_2 {
    public final Object a;

    public e1_2(Object listener) {
        this.a = listener;
    }
}
