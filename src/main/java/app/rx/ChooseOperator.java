/*
 * When an observer subscribes, builds a gc.f_2 from that observer, this operator (which holds both
 * functions) and the value 2, then subscribes it to the upstream source.
 */
package app.rx;

public final class ChooseOperator extends gc.a_2 {

    public final zb.b_2 onSuccessFunction;

    public final zb.b_2 onErrorFunction;

    public ChooseOperator(vb.k_2 upstream,
    zb.b_2 onSuccess,
    zb.b_2 onError) {
        super(upstream);
        this.onSuccessFunction = onSuccess;

        this.onErrorFunction = onError;
    }

    @Override
    public final void g(vb.j_2 observer) {
        gc.f_2 s = new gc.f_2(observer, this, 2);

        vb.k_2 upstream = this.a;
        ((vb.h_2) upstream).f(s);
    }
}
