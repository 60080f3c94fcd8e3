/*
 * Provides a span that draws and measures text in a given typeface. Two helpers show a long or a
 * short toast whose whole text uses the vazir font resource and is enlarged to 1.2 times. Both
 * helpers get the font and the toast from Alarmio.appContext instead of a caller-supplied context,
 * and differ only in toast length.
 */
package app.spinner;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class PersianTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public PersianTypefaceSpan(Typeface typeface) {

        this.typeface = typeface;
    }

    public static void showLongToast(String text) {
        Typeface myTypeface = ResourcesCompat.getFont(Alarmio.appContext, R.font.vazir);

        Spannable spannable = new SpannableString(text);

        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the same flag that showShortToast
        // names.
        spannable.setSpan(new PersianTypefaceSpan(myTypeface), 0, spannable.length(), 33);

        // Enlarges the text by 20%
        spannable.setSpan(new RelativeSizeSpan(1.2f), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // makeText takes the Spannable as a CharSequence, so the spans stay attached to the text
        // it shows.
        Toast toast = Toast.makeText(Alarmio.appContext, spannable, Toast.LENGTH_LONG);

        toast.show();
    }

    public static void showShortToast(String text) {
        Typeface myTypeface = ResourcesCompat.getFont(Alarmio.appContext, R.font.vazir);

        Spannable spannable = new SpannableString(text);

        // Apply the custom font to the whole text
        spannable.setSpan(new PersianTypefaceSpan(myTypeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Enlarges the text by 20%
        spannable.setSpan(new RelativeSizeSpan(1.2f), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toast toast = Toast.makeText(Alarmio.appContext, spannable, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setTypeface(this.typeface);
        // 128 is Paint.SUBPIXEL_TEXT_FLAG; OR-ing it in keeps every flag the paint already had.
        ds.setFlags(ds.getFlags() | 128);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        // Measuring gets the same typeface and flag as drawing, so the measured widths fit the
        // drawn text.
        paint.setTypeface(this.typeface);
        paint.setFlags(paint.getFlags() | 128);
    }
}
