/*
 * Measures a text view as usual, then widens it by a fixed 50 pixels with the height unchanged.
 */
package mobi.teldavex.SayAzan.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PaddingTextView extends AppCompatTextView {
    public PaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The 50 is in raw pixels, not dp, and the measure spec is ignored, so the width can
        // exceed an exact or at-most limit.
        setMeasuredDimension(getMeasuredWidth() + 50, getMeasuredHeight());
    }
}
