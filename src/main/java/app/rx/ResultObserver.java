/*
 * Records a value or error from the upstream, then hands itself to source.b, so the downstream
 * receives that signal later, when run executes. The handle that source.b returns is stored in
 * this reference through ac.b_2.c, taking the place of the upstream subscription.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultObserver extends AtomicReference implements vb.j_2, xb.b_2, Runnable {

    public final vb.j_2 downstream;
    public final vb.q_2 source;
    public Throwable error;
    public Object value;

    public ResultObserver(vb.j_2 actual, vb.q_2 source) {
        this.downstream = actual;
        this.source = source;
    }

    @Override
    public final void c(xb.b_2 d) {
        if (ac.b_2.d(this, d)) {
            downstream.c(this);
        }
    }

    @Override
    public final void d(Object t) {
        this.value = t;
        ac.b_2.c(this, source.b(this));
    }

    @Override
    public final void b(Throwable e) {
        this.error = e;
        ac.b_2.c(this, source.b(this));
    }

    @Override
    public final void a() {
        ac.b_2.c(this, source.b(this));
    }

    @Override
    public final void f() {
        ac.b_2.a(this);
    }

    // Delivers the stored signal once the scheduler runs this task.
    @Override
    public final void run() {
        Throwable ex = error;
        vb.j_2 observer = downstream;
        // The error wins if one is stored. With no error, a null value means completion, because
        // a() stores nothing before scheduling.
        if (ex != null) {
            // Each field is cleared before delivery, so the object is not held after it is handed
            // to the observer.
            error = null;
            observer.b(ex);
        } else {
            Object v = value;
            if (v != null) {
                value = null;
                observer.d(v);
            } else {
                observer.a();
            }
        }
    }
}
