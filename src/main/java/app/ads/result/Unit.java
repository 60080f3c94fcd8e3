/*
 * Single shared instance standing for an empty result, printing as kotlin.Unit.
 */
package app.ads.result;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override  // java.lang.Object
    public final String toString() {
        return "kotlin.Unit";
    }
}
