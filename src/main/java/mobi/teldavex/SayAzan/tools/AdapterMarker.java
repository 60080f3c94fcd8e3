/*
 * Empty marker interface; TasbihSpinnerAdapter takes an instance and keeps it in its marker field.
 */
package mobi.teldavex.SayAzan.tools;

public interface AdapterMarker {}
