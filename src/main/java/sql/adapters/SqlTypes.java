/*
 * Probes once, in the static initializer, whether java.sql.Date can be loaded, then fills all five
 * factory fields or sets them all to null. SQL_TYPES_SUPPORTED records the result, so a single
 * flag tells which case applies.
 */
package sql.adapters;

import pa.TypeAdapterFactory;

/**
 * Factories for the java.sql date types; they are null where java.sql is not available.
 */
public abstract class SqlTypes {

  public static final boolean SQL_TYPES_SUPPORTED;
  public static TypeAdapterFactory DATE_FACTORY;
  public static TypeAdapterFactory TIME_ADAPTER_FACTORY;
  public static TypeAdapterFactory TIMESTAMP_ADAPTER_FACTORY;
  public static SqlTypeFactory DATE_TYPE_FACTORY;
  public static SqlTypeFactory TIMESTAMP_TYPE_FACTORY;

  static {
    boolean sqlTypesSupported;
    try {
      // Class.forName throws ClassNotFoundException when the runtime lacks java.sql, which selects
      // the null branch.
      Class.forName("java.sql.Date");
      sqlTypesSupported = true;
    } catch (ClassNotFoundException classNotFound) {
      sqlTypesSupported = false;
    }
    SQL_TYPES_SUPPORTED = sqlTypesSupported;
    if (SQL_TYPES_SUPPORTED) {
      DATE_TYPE_FACTORY = new SqlTypeFactory(java.sql.Date.class, 0);
      TIMESTAMP_TYPE_FACTORY = new SqlTypeFactory(java.sql.Timestamp.class, 1);
      DATE_FACTORY = SqlDateAdapter.FACTORY;
      TIME_ADAPTER_FACTORY = SqlTimeAdapter.FACTORY;
      TIMESTAMP_ADAPTER_FACTORY = SqlTimestampAdapter.FACTORY;
    } else {
      DATE_TYPE_FACTORY = null;
      TIMESTAMP_TYPE_FACTORY = null;
      DATE_FACTORY = null;
      TIME_ADAPTER_FACTORY = null;
      TIMESTAMP_ADAPTER_FACTORY = null;
    }
  }
}
