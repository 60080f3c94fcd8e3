package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. The analytics client: it has no service
 * (h stays null) and runs no queued work, so analytics keeps nothing.
 */
public class i1_2 {
    /** The service side of analytics; never present in the stand-in. */
    public interface Service {
        void registerOnMeasurementEventListener(e1_2 listener) throws RemoteException;
    }

    public final String a = "FA";
    public final List<Object> e = new ArrayList<>();
    public Service h;

    /** Queues work for the analytics thread; the stand-in has no such thread and drops it. */
    public void b(Runnable work) {
    }
}
