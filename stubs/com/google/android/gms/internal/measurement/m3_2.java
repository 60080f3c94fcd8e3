package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. A cache of flag values that a content
 * observer clears; the stand-in caches nothing and has no listeners.
 */
public class m3_2 {
    public final Object e = new Object();
    public volatile Object f;
    public final Runnable c;
    public final List<Object> g = new ArrayList<>();

    public m3_2(Runnable onChange) {
        this.c = onChange;
    }
}
