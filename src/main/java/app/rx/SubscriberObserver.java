/*
 * Adapts an observer-style source to an ef.b_2 subscriber. Completion and errors go to the
 * inherited field a, and the first disposable that is accepted is kept so that cancel can call f
 * on it.
 */
package app.rx;

public final class SubscriberObserver extends nc.c_2 implements vb.j_2 {

    public xb.b_2 upstream;

    public SubscriberObserver(ef.b_2 downstream) {
        super(downstream);
    }

    @Override
    public final void a() {
        a.a();
    }

    @Override
    public final void c(xb.b_2 d) {
        // ac.b_2.e decides whether d is accepted, given the stored upstream; only then is d stored
        // and this passed to a.g.
        if (ac.b_2.e(this.upstream, d)) {
            this.upstream = d;

            a.g(this);
        }
    }

    @Override
    public final void b(Throwable t) {
        a.b(t);
    }

    @Override
    public final void cancel() {
        set(4);
        // Cancel sets the inherited state to 4 and clears b before calling f on the stored
        // upstream.
        b = null;

        upstream.f();
    }
}
