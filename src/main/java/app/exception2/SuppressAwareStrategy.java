/*
 * Attaches the second throwable to the first with addSuppressed when the SDK level in gd.a_2.a is
 * 19 or higher. A null level counts as new enough. On lower levels it defers to the superclass.
 */
package app.exception2;

import z7.c0_2;

public class SuppressAwareStrategy extends fd.b_2 {
    @Override
    public final void a(Throwable cause, Throwable exception) {
        c0_2.i(cause, "cause");
        c0_2.i(exception, "exception");

        Integer sdkInt = gd.a_2.a;
        boolean sdkhq =
                sdkInt == null ? true : sdkInt.intValue() >= 19;

        if (sdkhq) {
            cause.addSuppressed(exception);
        } else {
            super.a(cause, exception);
        }
    }
}
