/*
 * Passes values and completion straight through. On an error, it asks resumeFunction for a
 * replacement source and subscribes a ForwardingObserver to it, so the downstream carries on with
 * that source. The object is itself the reference holding the current subscription, and it is what
 * the downstream receives as its disposable.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

import v8.d1_2;

public final class OnErrorResumeObserver extends AtomicReference implements vb.j_2, xb.b_2 {

    public final vb.j_2 downstream;
    public final zb.c_2 resumeFunction;
    /**
     * When true, every Throwable goes to resumeFunction; when false, only Exceptions do and the
     * rest are passed on.
     */
    public final boolean exceptionsOnly;

    public OnErrorResumeObserver(vb.j_2 downstream, zb.c_2 resumeFunction, boolean exceptionsOnly) {
        this.downstream = downstream;
        this.resumeFunction = resumeFunction;
        this.exceptionsOnly = exceptionsOnly;
    }

    @Override
    public final void c(xb.b_2 d) {
        // The downstream is told only if ac.b_2.d accepts d into this reference.
        if (ac.b_2.d(this, d)) {
            downstream.c(this);
        }
    }

    @Override
    public final void d(Object t) {
        downstream.d(t);
    }

    @Override
    public final void b(Throwable t) {
        boolean exceptionsOnly = this.exceptionsOnly;
        vb.j_2 downstream = this.downstream;
        // When the flag is off, errors that are not Exceptions are passed on unchanged.
        if (!exceptionsOnly && !(t instanceof Exception)) {
            downstream.b(t);
            return;
        }
        vb.k_2 source;
        try {
            Object result = resumeFunction.apply(t);
            // This check runs inside the try, so anything it throws is reported like a failure of
            // the function itself.
            d1_2.H(result, "The resumeFunction returned a null MaybeSource");
            source = (vb.k_2) result;
        } catch (Throwable e) {
            d1_2.M(e);
            // The original error and the function's failure are sent together in one yb.b_2.
            downstream.b(new yb.b_2(t, e));
            return;
        }
        // The old upstream entry is cleared before the new source subscribes into this same
        // reference.
        ac.b_2.c(this, null);

        ForwardingObserver res = new ForwardingObserver(downstream, this, 0);

        ((vb.h_2) source).f(res);
    }

    @Override
    public final void a() {
        downstream.a();
    }

    @Override
    public final void f() {
        ac.b_2.a(this);
    }
}
