/*
 * Has two modes, fixed by the constructor used. Kind 1 is built with another source: it forwards
 * values and errors, and when the first source completes without a value it subscribes a
 * ForwardingObserver to that other source through this same reference. Kind 0 is built with only a
 * downstream and keeps a new xb.c_2 as its resource. It stores the upstream subscription without
 * telling the downstream, and disposing it also calls f on that resource.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

public final class ProxyObserver extends AtomicReference implements vb.j_2, xb.b_2 {
    public final int kind;
    public final vb.j_2 downstream;
    /**
     * Holds the fallback source in kind 1 and the xb.c_2 in kind 0; the casts in a() and f() rely
     * on that pairing.
     */
    public final Object resource;

    public ProxyObserver(vb.j_2 downstream, vb.k_2 other) {
        super();

        this.kind = 1;
        this.downstream = downstream;
        this.resource = other;
    }

    @Override
    public final void a() {
        int kind = this.kind;
        vb.j_2 downstream = this.downstream;

        switch (kind) {
            case 0: {
                downstream.a();
                break;
            }
            default: {
                // Completed without a value: switch to the other source once.
                xb.b_2 upstream = (xb.b_2) get();
                // Checking for DISPOSED and then doing compareAndSet to null means a disposed
                // observer never subscribes to the other source, and the old subscription is
                // cleared before the new one is stored here.
                if (upstream != ac.b_2.DISPOSED && compareAndSet(upstream, null)) {
                    vb.k_2 source = (vb.k_2) this.resource;
                    ForwardingObserver inner = new ForwardingObserver(downstream, this, 1);
                    ((vb.h_2) source).f(inner);
                }
            }

        }

    }

    @Override
    public final void b(Throwable e) {
        int kind = this.kind;
        vb.j_2 downstream = this.downstream;
        switch (kind) {
            case 0: {
                downstream.b(e);
                break;
            }
            default: {

                downstream.b(e);

            }

        }

    }

    @Override
    public final void c(xb.b_2 d) {
        switch (this.kind) {
            case 0: {
                // Kind 0 never calls downstream.c itself; SubscribeOperator gives this object to
                // the observer before scheduling its work.
                ac.b_2.d(this, d);
                break;
            }
            default: {
                if (ac.b_2.d(this, d)) {
                    downstream.c(this);
                }
            }
        }
    }

    @Override
    public final void d(Object t) {
        int kind = this.kind;
        vb.j_2 downstream = this.downstream;
        switch (kind) {
            case 0: {
                downstream.d(t);
                break;
            }
            default: {
                downstream.d(t);
            }

        }

    }

    @Override
    public final void f() {
        switch (this.kind) {
            case 0: {
                // Besides clearing this reference, f is called on the resource, where
                // SubscribeOperator stores the handle returned by the scheduler.
                ac.b_2.a(this);
                xb.c_2 resources = (xb.c_2) this.resource;
                resources.f();
                break;
            }
            default: {
                ac.b_2.a(this);
            }

        }

    }

    public ProxyObserver(vb.j_2 downstream) {
        super();

        this.kind = 0;
        this.downstream = downstream;
        this.resource = new xb.c_2();
    }
}
