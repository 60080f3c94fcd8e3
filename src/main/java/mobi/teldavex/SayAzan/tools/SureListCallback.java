/*
 * Empty interface used as the type of SureListAdapter's listener field.
 */
package mobi.teldavex.SayAzan.tools;

public interface SureListCallback {
}
