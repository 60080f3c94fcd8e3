package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. A value produced by an analytics rule.
 */
public interface n_2 {
    Double a();
}
