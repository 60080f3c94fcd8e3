/*
 * Adapts java.sql.Timestamp by delegating to an adapter for java.util.Date.
 */
package sql.adapters;

import java.sql.Timestamp;
import java.util.Date;

import ma.TypeAdapter;
import pa.TypeAdapterFactory;
import ta.JsonReader;
import ta.JsonWriter;

/**
 * Adapter for {@link java.sql.Timestamp}. This adapter is null safe.
 */
public final class SqlTimestampAdapter extends TypeAdapter {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory(5);

  public final TypeAdapter delegate;

  public SqlTimestampAdapter(TypeAdapter dateTypeAdapter) {
    this.delegate = dateTypeAdapter;
  }

  @Override
  public void write(JsonWriter out, Object value) {
    Timestamp timestamp = (Timestamp) value;
    // Timestamp extends java.util.Date, so it is passed to the delegate as it is.
    delegate.write(out, timestamp);
  }

  @Override
  public Object read(JsonReader in) {
    final Date date = (Date) delegate.read(in);
    // A null from the delegate stays null; otherwise its milliseconds make a Timestamp.
    return date != null ? new Timestamp(date.getTime()) : null;
  }
}
