/*
 * Declares an interface with no members.
 */
package mobi.teldavex.SayAzan.tools;

public interface EmptyMarker {
}
