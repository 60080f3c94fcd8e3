/*
 * ClassCastException subtype that only passes its message to the superclass.
 */
package app.ads.result;

public final class KotlinClassCastException extends ClassCastException {
    public KotlinClassCastException(String s) {
        super(s);
    }
}
