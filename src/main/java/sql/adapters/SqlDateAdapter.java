/*
 * Converts java.sql.Date to and from JSON strings in the pattern month abbreviation, day,
 * four-digit year, writing and reading JSON null as null.
 */
package sql.adapters;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import ma.JsonSyntaxException;
import ma.TypeAdapter;
import pa.TypeAdapterFactory;
import ta.JsonReader;
import ta.JsonWriter;

/**
 * Adapter for {@link java.sql.Date}. This adapter is null safe.
 */
public final class SqlDateAdapter extends TypeAdapter {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory(3);

  /**
   * Each adapter has one SimpleDateFormat, so every use is synchronized on the adapter, since
   * SimpleDateFormat is not thread-safe. Month names follow the default locale.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

  public SqlDateAdapter() {}

  @Override
  public void write(JsonWriter out, Object value) {
    Date date = (Date) value;
    if (date == null) {
      out.nullValue();
    } else {
      String dateString;
      synchronized (this) {
        dateString = format.format(date);
      }
      out.value(dateString);
    }
  }

  @Override
  public Object read(JsonReader in) {
    // 9 is the reader's null token
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    final String json = in.nextString();
    try {
      final java.util.Date date;
      synchronized (this) {
        date = format.parse(json);
      }
      // Parsing yields a java.util.Date, whose milliseconds build the java.sql.Date that is
      // returned.
      return new Date(date.getTime());
    } catch (ParseException e) {
      throw new JsonSyntaxException(
          "Failed parsing '" + json + "' as SQL Date; at path " + in.getPath(true), e);
    }
  }
}
