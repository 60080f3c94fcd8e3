package com.google.android.material.datepicker;

/**
 * Stand-in for the calendar fragment of the material date picker, which keeps its day/year
 * selector switch package-private in the served material 1.2.1. Only mode 5 of
 * app.async.ClickDispatcher names it, and nothing builds that mode.
 */
public class k_2 {
    /** The shown selector: 1 for days, 2 for years. */
    public int w0;

    /** Shows the given selector. */
    public void N(int selector) {
        w0 = selector;
    }
}
