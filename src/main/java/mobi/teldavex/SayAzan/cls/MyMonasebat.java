/*
 * Pairs styled occasion text, held as a SpannableStringBuilder, with a flag marking the day as a
 * holiday.
 */
package mobi.teldavex.SayAzan.cls;

import android.text.SpannableStringBuilder;

public class MyMonasebat {
    public SpannableStringBuilder spanString;
    public boolean isHoliday;

    public MyMonasebat(SpannableStringBuilder spanString, boolean isHoliday) {
        this.spanString = spanString;
        this.isHoliday = isHoliday;
    }
}
