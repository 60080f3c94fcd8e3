package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. A queued registration of an event listener;
 * analytics keeps nothing, so running it does nothing.
 */
public class t0_2 implements Runnable {
    public final i1_2 a;
    public final e1_2 b;
    public final int c;

    public t0_2(i1_2 client, e1_2 listener, int kind) {
        this.a = client;
        this.b = listener;
        this.c = kind;
    }

    @Override
    public void run() {
    }
}
