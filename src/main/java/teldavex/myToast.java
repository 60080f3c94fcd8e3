/*
 * Shows Android toasts rendered in the bundled vazir font at 1.2 times the normal text size. The
 * class is itself a MetricAffectingSpan that carries the typeface. Each static helper wraps the
 * message in a SpannableString covering its full length and attaches this span and a
 * RelativeSizeSpan. The two helpers differ only in toast duration.
 */
package teldavex;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class myToast extends MetricAffectingSpan {
    private Typeface mTypeface;

    public myToast(Typeface typeface) {
        mTypeface = typeface;
    }

    public static void showCustomToast(String message) {
        Typeface tf = ResourcesCompat.getFont(Alarmio.appContext, R.font.vazir);
        SpannableString ss = new SpannableString(message);
        // SPAN_EXCLUSIVE_EXCLUSIVE over 0..length covers the whole message.
        ss.setSpan(new myToast(tf), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A RelativeSizeSpan of 1.2 makes a 14sp default text render at about 16.8sp.
        ss.setSpan(new RelativeSizeSpan((float) 1.2), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast.makeText(Alarmio.appContext, ss, Toast.LENGTH_LONG).show();
    }

    public static void showCustomToastShort(String message) {
        Typeface tf = ResourcesCompat.getFont(Alarmio.appContext, R.font.vazir);
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new myToast(tf), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan((float) 1.2), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast.makeText(Alarmio.appContext, ss, Toast.LENGTH_SHORT).show();
    }

    /**
     * Measurement must use the same typeface as drawing, or line widths are computed with the
     * default font and the text gets clipped or misplaced.
     */
    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.setTypeface(mTypeface);
        // Adds subpixel positioning while keeping any flags already on the paint.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}//end of class
