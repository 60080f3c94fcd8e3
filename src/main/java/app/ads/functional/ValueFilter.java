/*
 * Predicate over one untyped value, returning true when it passes.
 */
package app.ads.functional;

public interface ValueFilter {
    boolean test(Object obj);
}
