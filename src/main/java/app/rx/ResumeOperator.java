/*
 * Subscribes an OnErrorResumeObserver to the upstream. It passes true, so every error goes to the
 * fallback function, not only Exceptions.
 */
package app.rx;

public final class ResumeOperator extends gc.a_2 {

    public final zb.c_2 fallback;

    public ResumeOperator(vb.k_2 upstream, zb.c_2 fallback) {
        super(upstream);
        this.fallback = fallback;
    }

    @Override
    public final void g(vb.j_2 observer) {
        OnErrorResumeObserver corresponding = new OnErrorResumeObserver(observer, fallback, true);

        ((vb.h_2) this.a).f(corresponding);
    }
}
