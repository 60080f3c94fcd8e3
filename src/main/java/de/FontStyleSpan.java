/*
 * A span that draws and measures text in a given Typeface, and fakes any style that the paint's
 * previous typeface had but the new one lacks.
 */
package de;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class FontStyleSpan extends TypefaceSpan
{
    public final Typeface typeface;

    public FontStyleSpan(Typeface tf) { super(""); typeface = tf; }

    @Override
    public final void updateDrawState(TextPaint ds) { applyTypeface(ds, typeface); }

    @Override
    public final void updateMeasureState(TextPaint paint) { applyTypeface(paint, typeface); }

    public static void applyTypeface(Paint p, Typeface tf)
    {
        Typeface old = p.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // These are the styles the old typeface has that tf lacks. For example, an old BOLD_ITALIC
        // with a NORMAL tf leaves both bits set, so both fake bold and skew are applied.
        int fakeStyle = oldStyle & ~tf.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0)
        {
            p.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0)
        {
            p.setTextSkewX(-0.25f);
        }

        p.setTypeface(tf);
    }
}
