package com.ebanx.swipebtn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replacement for the ebanx swipe button (not served here): a rounded bar with an arrow label.
 * Only a drag across (nearly) its whole width counts as the swipe and reports active to the state
 * listener; a tap or a shorter drag does nothing.
 */
public class SwipeButton extends FrameLayout {
    private final FrameLayout backgroundGroup;
    private OnStateChangeListener listener;
    private float downX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundGroup = new FrameLayout(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(100f);
        shape.setColor(Color.GRAY);
        backgroundGroup.setBackground(shape);
        TextView label = new TextView(context);
        label.setText(">>>");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        backgroundGroup.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(backgroundGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** The rounded bar; its background is a GradientDrawable that callers may recolour. */
    public FrameLayout getBackgroundGroup() {
        return backgroundGroup;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a drag from left to right across nearly the whole bar is the swipe.
                if (event.getX() - downX > getWidth() * 0.9f) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onStateChange(true);
        }
        return handled;
    }
}
