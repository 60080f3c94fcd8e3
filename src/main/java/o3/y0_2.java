/*
 * Immutable value object whose fields are copied one by one from a w.g_2 builder, with a() making
 * a builder from it again; equals and hashCode hand off to b and c, which cover all six fields.
 */
package o3;

import android.net.Uri;

import n5.b0_2;

public final class y0_2 {
    public final Uri a;
    public final int d;
    public final int e;
    public final String f;

    public final String b, c;

    /**
     * Casts the builder's c, d, e and f to Uri or String, so any other type stored there throws
     * ClassCastException.
     */
    public y0_2(w.g_2 builder) {
        this.a = (Uri) builder.c;
        this.b = (String) builder.d;
        this.c = (String) builder.e;
        this.d = builder.a;
        this.e = builder.b;
        this.f = (String) builder.f;
    }

    public w.g_2 a() {
        return new w.g_2(this);
    }

    @Override
    public boolean equals(Object o) {
        return b(o);
    }

    @Override
    public int hashCode() {
        return c();
    }

    /**
     * Field a must be non-null, since a.equals is called on it directly.
     */
    public boolean b(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof y0_2))
            return false;
        y0_2 that = (y0_2) o;
        return this.a.equals(that.a)
                && b0_2.a(this.b, that.b)
                && b0_2.a(this.c, that.c)
                && this.d == that.d
                && this.e == that.e
                && b0_2.a(this.f, that.f);
    }

    /**
     * Folds in each field with multiplier 31, and a null string adds 0.
     */
    public int c() {
        int cnt = a.hashCode();
        cnt = 31 * cnt + (b != null ? b.hashCode() : 0);
        cnt = 31 * cnt + (c != null ? c.hashCode() : 0);
        cnt = 31 * cnt + d;
        cnt = 31 * cnt + e;
        cnt = 31 * cnt + (f != null ? f.hashCode() : 0);
        return cnt;
    }

}
