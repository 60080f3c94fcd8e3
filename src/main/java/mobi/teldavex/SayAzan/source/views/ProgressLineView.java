/*
 * Draws a horizontal bar. A light gray fill covers the whole view, and a dark gray fill starts at
 * the left and spans the view width times progress. Callers set the public progress field. Each
 * onDraw then shrinks it and schedules another frame until the bar width reaches zero, so a single
 * invalidate starts an animation that keeps itself running.
 */
package mobi.teldavex.SayAzan.source.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public final class ProgressLineView extends View {

    public final Paint backgroundPaint;
    public final Paint progressPaint;

    public float progress = 0f;

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        backgroundPaint = paint;


        Paint paintTitle = new Paint();
        paintTitle.setStyle(Paint.Style.FILL);
        paintTitle.setColor(Color.DKGRAY);
        progressPaint = paintTitle;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {

        // Ease the progress toward zero on every frame
        if (progress!=0.0f) {
            // Multiplying by four fifths each frame gives a geometric decay: 1.0 becomes 0.8, then
            // 0.64, then 0.512.
            progress = (4*progress + 0f) / 5;
        }

        canvas.drawRect(0,0,(float)canvas.getWidth(), (float) canvas.getHeight(), backgroundPaint);
        canvas.drawRect(0,0,(float)canvas.getWidth()*progress , canvas.getHeight(), progressPaint);

        // Keep redrawing until the bar has fully shrunk
        if ((progress-0) * canvas.getWidth()!=0){
            postInvalidate();

        }


    }
}
