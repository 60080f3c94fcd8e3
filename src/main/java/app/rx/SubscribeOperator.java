/*
 * Kind 0 subscribes a ResultObserver to the upstream, so signals reach the observer by way of
 * source. Any other kind first gives the observer a ProxyObserver. It then passes source an r6.o_2
 * built from that proxy and the upstream, and stores the returned handle in the proxy's resource.
 */
package app.rx;

public final class SubscribeOperator extends gc.a_2 {
    public final int kind;

    public final vb.q_2 source;

    public SubscribeOperator(vb.h_2 upstream, vb.q_2 source, int kind) {
        super(upstream);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void g(vb.j_2 observer) {
        int kind = this.kind;
        vb.k_2 upstream = this.a;
        vb.q_2 source = this.source;

        switch (kind) {
            case 0: {
                ResultObserver s = new ResultObserver(observer, source);
                ((vb.h_2) upstream).f(s);
                break;
            }
            default: {
                ProxyObserver s = new ProxyObserver(observer);
                // The observer holds its disposable before anything is scheduled, so it can
                // dispose even before the scheduled task runs.
                observer.c(s);

                xb.c_2 task = (xb.c_2) s.resource;
                xb.b_2 d = source.b(new r6.o_2(s, upstream, 5));

                ac.b_2.c(task, d);
            }
        }
    }
}
