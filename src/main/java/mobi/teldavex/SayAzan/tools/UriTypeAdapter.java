/*
 * Converts Android Uri values to and from JSON strings for Gson, writing each Uri's string form
 * and parsing that string back into a Uri on read.
 */
package mobi.teldavex.SayAzan.tools;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class UriTypeAdapter extends TypeAdapter<Uri> {
    @Override
    public void write(JsonWriter out, Uri value) throws IOException {
        // A null Uri is written as JSON null rather than as a string.
        out.value(value == null ? null : value.toString());
    }

    @Override
    public Uri read(JsonReader in) throws IOException {
        String uriString = in.nextString();
        return uriString == null ? null : Uri.parse(uriString);
    }
}
