package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. Wraps the event state that rules read.
 */
public class k5_2 {
    public final Object a;

    public k5_2(Object state) {
        this.a = state;
    }
}
