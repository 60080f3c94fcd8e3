// Stand-in for the look settings of a first-run tutorial library (a showcase sequence) that is not
// served: a is the delay in ms, b the colour, c the typeface of the texts.
package hf;

import android.graphics.Typeface;

public final class g_2 {
    public long a;
    public int b;
    public Typeface c;
}
