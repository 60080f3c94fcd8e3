package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. Analytics keeps nothing, so this state holds
 * nothing and a clone is a new empty state.
 */
public class b_2 implements Cloneable {
    @Override
    public b_2 clone() {
        return new b_2();
    }
}
