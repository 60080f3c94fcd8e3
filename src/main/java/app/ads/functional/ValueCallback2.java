/*
 * Callback that accepts one untyped value and returns nothing.
 */
package app.ads.functional;

public interface ValueCallback2 {
    void accept(Object obj);
}
