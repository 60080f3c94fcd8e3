package app.delegate;

import com.google.android.gms.internal.measurement.o3_2;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class SelectClickListener {
    public o3_2 eventDispatcher;
}
