/*
 * Relays completion, errors and values to the downstream observer unchanged. The subscription is
 * the one exception: it goes into the shared AtomicReference through ac.b_2.d and is not passed
 * downstream. Both branches of every switch do the same thing, so kind has no effect on behaviour.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingObserver implements vb.j_2 {
    public final int kind;
    public final vb.j_2 downstream;
    /**
     * The creators shown, OnErrorResumeObserver and ProxyObserver, pass themselves here, so the
     * replacement source's subscription lands in the same reference their downstream already holds
     * as its disposable.
     */
    public final AtomicReference parent;

    public ForwardingObserver(vb.j_2 downstream, AtomicReference upstream, int kind) {
        this.kind = kind;
        this.downstream = downstream;
        this.parent = upstream;
    }

    @Override
    public final void a() {
        int kind = this.kind;

        vb.j_2 obs = this.downstream;

        switch (kind) {
            case 0: {
                obs.a();
                break;
            }
            default: {

                obs.a();
            }
        }
    }

    @Override
    public final void b(Throwable e) {
        int kind = this.kind;

        vb.j_2 obs = this.downstream;

        switch (kind) {
            case 0: {

                obs.b(e);
                break;
            }
            default: {

                obs.b(e);
            }
        }
    }

    @Override
    public final void c(xb.b_2 d) {
        int kind = this.kind;

        AtomicReference parent = this.parent;

        switch (kind) {
            case 0: {
                // The downstream is not told of this subscription; it got the owning observer as
                // its disposable earlier.
                ac.b_2.d(parent, d);
                break;
            }
            default: {
                ac.b_2.d(parent, d);
            }
        }
    }

    @Override
    public final void d(Object t) {
        int kind = this.kind;

        vb.j_2 obs = this.downstream;

        switch (kind) {
            case 0: {
                obs.d(t);
                break;
            }
            default: {

                obs.d(t);
            }
        }
    }
}
