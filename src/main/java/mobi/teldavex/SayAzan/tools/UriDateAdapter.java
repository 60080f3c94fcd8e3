package mobi.teldavex.SayAzan.tools;

import android.net.Uri;

import java.util.Date;

/**
 * Serializes one of two types, chosen by kind: 0 handles Uri values and any other kind handles
 * Date values.
 */
public final class UriDateAdapter extends ma.e0_2 {
    public final int kind;
    public UriDateAdapter(int kind) { this.kind = kind; }
    @Override public final void c(ta.b_2 out, Object value) {
        if (this.kind == 0) {
            Uri uri = (Uri) value;
            // A null Uri is written as a null string, so the read side gives null back instead of
            // parsing it.
            out.b0(uri == null ? null : uri.toString());
            return;
        }
        Date date = (Date) value;
        if (date == null) out.V();
        else out.Y(date.getTime());
    }
    @Override public final Object b(ta.a_2 in) {
        if (this.kind == 0) {
            String u = in.g0();
            return u == null ? null : Uri.parse(u);
        }
        // 9 is the null token
        if (in.i0() == 9) { in.e0(); return null; }
        return new Date(in.b0());
    }
}
