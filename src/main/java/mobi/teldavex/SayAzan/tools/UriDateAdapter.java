/*
 * Gson type adapter chosen by kind. Kind 0 writes a Uri as its string form and reads it back with
 * Uri.parse. Any other kind writes a Date as epoch milliseconds and reads a JSON null back as
 * null.
 */
package mobi.teldavex.SayAzan.tools;

import android.net.Uri;

import java.io.IOException;
import java.util.Date;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class UriDateAdapter extends TypeAdapter<Object> {
    public final int kind;
    public UriDateAdapter(int kind) { this.kind = kind; }
    @Override public final void write(JsonWriter out, Object value) throws IOException {
        if (this.kind == 0) {
            Uri uri = (Uri) value;
            out.value(uri == null ? null : uri.toString());
            return;
        }
        Date date = (Date) value;
        // A null Date is written as JSON null, and read() checks for that token first.
        if (date == null) out.nullValue();
        else out.value(date.getTime());
    }
    @Override public final Object read(JsonReader in) throws IOException {
        if (this.kind == 0) {
            String u = in.nextString();
            return u == null ? null : Uri.parse(u);
        }
        if (in.peek() == JsonToken.NULL) { in.nextNull(); return null; }
        return new Date(in.nextLong());
    }
}
