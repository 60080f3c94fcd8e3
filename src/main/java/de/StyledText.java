/*
 * Pairs a SpannableStringBuilder with a highlight flag; text starts empty and can be changed
 * later.
 */
package de;

import android.text.SpannableStringBuilder;

public final class StyledText
{
    public final SpannableStringBuilder builder;
    public final boolean highlight;
    public String text;

    public StyledText(SpannableStringBuilder b, boolean hl) { builder = b; highlight = hl; text = ""; }
}
