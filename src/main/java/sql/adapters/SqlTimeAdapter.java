/*
 * Converts java.sql.Time to and from JSON strings of the form hh:mm:ss with an AM/PM marker,
 * mapping JSON null to null in both directions.
 */
package sql.adapters;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import ma.JsonSyntaxException;
import ma.TypeAdapter;
import pa.TypeAdapterFactory;
import ta.JsonReader;
import ta.JsonWriter;

/**
 * Adapter for {@link java.sql.Time}. This adapter is null safe.
 */
public final class SqlTimeAdapter extends TypeAdapter {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory(4);

  /**
   * The hh field runs from 1 to 12, so the a marker tells morning from afternoon. Access is
   * synchronized because every call on this adapter shares this one SimpleDateFormat.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

  public SqlTimeAdapter() {
  }

  @Override
  public void write(JsonWriter out, Object value) {
    Time time = (Time) value;
    if (time == null) {
      out.nullValue();
    } else {
      String timeString;
      synchronized (this) {
        timeString = format.format(time);
      }
      out.value(timeString);
    }
  }

  @Override
  public Object read(JsonReader in) {
    // 9 is the reader's null token
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    String json = in.nextString();
    try {
      synchronized (this) {
        final java.util.Date date = format.parse(json);
        return new Time(date.getTime());
      }
    } catch (ParseException e) {
      // The message carries the unparsable text and its JSON path.
      throw new JsonSyntaxException(
          "Failed parsing '" + json + "' as SQL Time; at path " + in.getPath(true), e);
    }
  }
}
