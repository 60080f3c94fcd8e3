/*
 * Empty interface used as the type of DoaListAdapter's listener field.
 */
package mobi.teldavex.SayAzan.tools;

public interface ItemCallback {
}
