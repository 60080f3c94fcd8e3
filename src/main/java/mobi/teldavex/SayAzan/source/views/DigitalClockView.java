/*
 * Draws the current time as centred HH:mm text, reading the clock anew on each draw, so it changes
 * only when the view is invalidated.
 */
package mobi.teldavex.SayAzan.source.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A clock face that shows the time as HH:mm; ads.TaskRunnable (task 4) invalidates it each tick.
 */
public class DigitalClockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DigitalClockView(Context context) {
        this(context, null);
    }

    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 48dp in pixels, for example 144 px at density 3.
        paint.setTextSize(48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        // Removing ascent and descent from the height and halving puts the text's vertical middle
        // at the view's centre; ascent is negative, so it adds to the height.
        canvas.drawText(time, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
