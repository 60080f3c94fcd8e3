/*
 * Replaces the platform fast scroller and scrollbar with a custom rounded thumb drawn along the
 * left edge of a ListView. Touch handling claims gestures that start on the thumb or in a left
 * edge strip. While `fastScrolling` is set, the finger's vertical position is mapped onto an item
 * index. The internal scroll listener shows the thumb during user scrolling and schedules a hide
 * once the list is idle. `scrollingProgrammatically`, set by the quiet scroll methods, stops
 * programmatic scrolls from showing it. Delayed work runs through `FastScrollRunnable` instances
 * posted on the view and cancelled on detach.
 */
package mobi.teldavex.SayAzan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;


import androidx.core.content.ContextCompat;


import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.QuranActivity;

import fastscroll.FastScrollListener;
import fastscroll.FastScrollRunnable;

public class NoTrackFastScrollListView extends ListView {
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF thumbRect = new RectF();

    /**
     * Touch-down point of a thumb press, compared against `touchSlop` on later moves to cancel the
     * press.
     */
    public float downX, downY;

    public boolean fastScrolling = false;
    public boolean thumbPressed = false;
    public boolean edgeTouched = false;
    public boolean thumbVisible = false;
    public int touchSlop;

    public boolean pressed = false;
    public int pressDelayMs;
    public boolean touchStarted = false;

    public FastScrollListener fastScrollListener;
    public boolean scrollingProgrammatically = false;
    /**
     * Last state reported to `scrollListener`, read by `isScrollStateActive` to avoid hiding the
     * thumb mid-scroll or mid-fling.
     */
    public int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * External listener that receives every callback forwarded from `scrollListener`; set through
     * the overridden `setOnScrollListener`.
     */
    public OnScrollListener userScrollListener;
    public final Context context;

    public NoTrackFastScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The built-in fast scroller and scrollbar are turned off so the thumb drawn in
        // `dispatchDraw` is the only indicator.
        setFastScrollEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        pressDelayMs = 150;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.colorThumb));

        // Calls the superclass directly because the override below would store the listener as
        // `userScrollListener` instead of installing it.
        super.setOnScrollListener(scrollListener);
    }

    /**
     * Compares AbsListView's estimated content range with the visible extent, so the thumb only
     * appears when the content overflows.
     */
    public final boolean canScroll() {
        return computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final boolean isScrollStateActive() {
        return scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == OnScrollListener.SCROLL_STATE_FLING;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The thumb is drawn after the children so it stays on top of the items.
        if (!thumbVisible || !canScroll()) return;

        updateThumbBounds();
        // The bounds can come out empty even when scrolling is possible, for example if the view
        // has no height yet.
        if (thumbRect.isEmpty()) return;

        // `updateThumbColor` only invalidates when the color actually changes, so calling it while
        // drawing does not cause endless redraws.
        updateThumbColor();

        float radius = dpToPx(3);
        canvas.drawRoundRect(thumbRect, radius, radius, thumbPaint);
    }

    /**
     * Schedules the thumb to be hidden after 1 second while nothing holds or scrolls it.
     */
    public final void scheduleThumbHide() {
        removeCallbacks(hideThumbRunnable);
        if (thumbVisible && !fastScrolling && !thumbPressed && !isScrollStateActive()) {
            postDelayed(hideThumbRunnable, 1000);
        }
    }

    // Static entry point for changing the thumb visibility from helper classes
    public static void applyThumbVisibility(NoTrackFastScrollListView view, boolean visible) {
        view.setThumbVisible(visible);
    }

    private void setThumbVisible(boolean visible) {
        // Skips the invalidate when nothing changes.
        if (thumbVisible == visible) return;
        thumbVisible = visible;
        invalidate();
    }

    public final void updateThumbColor() {

        // The pressed color is used while any of the three press or drag flags is set.
        int color = (pressed || thumbPressed || fastScrolling)
                ? ContextCompat.getColor(context, R.color.colorThumbPressed)
                : ContextCompat.getColor(context, R.color.colorThumb);

        if (thumbPaint.getColor() != color) {
            thumbPaint.setColor(color);
            invalidate();
        }
    }

    public final void updateThumbBounds() {
        if (!canScroll()) {
            thumbRect.setEmpty();
            return;
        }

        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        int offset = computeVerticalScrollOffset();
        // These are re-checked because the three compute calls may return zero or equal values
        // before layout.
        if (range <= 0 || extent <= 0 || range <= extent) {
            thumbRect.setEmpty();
            return;
        }

        float paddingTop = getPaddingTop();
        float trackHeight = getHeight() - getPaddingBottom() - paddingTop;
        if (trackHeight <= 0) {
            thumbRect.setEmpty();
            return;
        }

        float thumbWidth = dpToPx(8);
        float minThumbHeight = dpToPx(60);
        float padding = dpToPx(2);
        // The thumb is never shorter than its minimum height
        float thumbHeight = Math.max(minThumbHeight, trackHeight * extent / range);
        float maxMove = trackHeight - thumbHeight;
        float maxScroll = range - extent;

        float thumbTop = paddingTop;
        // Guards the division when the content cannot scroll or the thumb fills the track.
        // Example: maxScroll 800, maxMove 800 and offset 400 give scale 0.5, so the top sits 400
        // px below the padding.
        if (maxScroll > 0 && maxMove > 0) {
            float scale = (float) offset / maxScroll;
            thumbTop += scale * maxMove;
        }
        float left = padding;

        thumbRect.set(left, thumbTop, left + thumbWidth, thumbTop + thumbHeight);
    }


    @Override
    public final void onDetachedFromWindow() {
        // Cancels pending runnables so they do not run on a detached view.
        removeCallbacks(delayedPressRunnable);
        removeCallbacks(hideThumbRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch starts user scrolling, so an earlier programmatic scroll no longer applies.
            scrollingProgrammatically = false;
            float edgeWidth = dpToPx(36);
            // Touches within 36 dp of the left edge count as edge touches even when the thumb is
            // hidden.
            boolean inEdgeZone = ev.getX() <= edgeWidth;
            boolean isTouchOnThumb = false;

            if (thumbVisible && canScroll()) {
                updateThumbBounds();
                if (!thumbRect.isEmpty()) {
                    RectF touchTarget = new RectF(thumbRect);
                    // A negative inset grows the rectangle by 14 dp on every side, giving a larger
                    // hit area than the 8 dp wide thumb.
                    float expand = -dpToPx(14);
                    touchTarget.inset(expand, expand);
                    isTouchOnThumb = touchTarget.contains(ev.getX(), ev.getY());
                }
            }

            // A touch on the thumb takes precedence over the edge zone, so the two flags are never
            // both set by one down event.
            edgeTouched = inEdgeZone && !isTouchOnThumb;

            if (isTouchOnThumb) {
                downX = ev.getX();
                downY = ev.getY();
                thumbPressed = true;
                touchStarted = true;
                pressed = true;
                updateThumbColor();
                removeCallbacks(hideThumbRunnable);
                removeCallbacks(delayedPressRunnable);
                postDelayed(delayedPressRunnable, pressDelayMs);
                // Returning true takes the gesture from the children, so the rest of it goes to
                // `onTouchEvent`. The press color is applied at once, while `delayedPressRunnable`
                // fires after `pressDelayMs`.
                return true;
            } else if (edgeTouched) {
                removeCallbacks(hideThumbRunnable);
                return true;
            }
            touchStarted = true;
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            touchStarted = true;
        }

        // An edge-zone gesture is consumed without scrolling the list, unless `fastScrolling` has
        // been set in the meantime.
        if (edgeTouched && !fastScrolling) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                edgeTouched = false;
                thumbPressed = false;
                pressed = false;
                removeCallbacks(delayedPressRunnable);
                updateThumbColor();

                if (!isScrollStateActive()) {
                    scheduleThumbHide();
                }
            }
            return true;
        }

        if (thumbPressed && !fastScrolling) {
            if (action == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Moving beyond the slop drops the press state, but the gesture stays consumed, so
                // the list does not scroll either.
                if (dx > touchSlop || dy > touchSlop) {
                    thumbPressed = false;
                    pressed = false;
                    removeCallbacks(delayedPressRunnable);
                    updateThumbColor();

                    if (!isScrollStateActive()) {
                        scheduleThumbHide();
                    }
                }
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                thumbPressed = false;
                pressed = false;
                removeCallbacks(delayedPressRunnable);
                updateThumbColor();

                if (!isScrollStateActive()) {
                    scheduleThumbHide();
                }
                return true;
            }
            // Other actions of a thumb press are also swallowed.
            return true;
        }

        if (fastScrolling) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setThumbVisible(true);
                    float y = event.getY();
                    int count = getCount();
                    if (count > 0) {
                        float paddingTop = getPaddingTop();
                        float totalHeight = getHeight() - getPaddingBottom();
                        float trackHeight = totalHeight - paddingTop;
                        if (trackHeight > 0) {
                            // Clamping keeps a finger above or below the track at the first or
                            // last item.
                            float yClamped = Math.max(paddingTop, Math.min(y, totalHeight));
                            float fraction = (yClamped - paddingTop) / trackHeight;
                            // Example: 101 items, a 1000 px track, no top padding and y = 250 give
                            // fraction 0.25 and position round(0.25 * 100) = 25.
                            int targetPosition = Math.round(fraction * (count - 1));
                            targetPosition = Math.max(0, Math.min(targetPosition, count - 1));
                            setSelection(targetPosition);
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    thumbPressed = false;
                    pressed = false;
                    removeCallbacks(delayedPressRunnable);
                    updateThumbColor();

                    if (fastScrolling) {
                        // Ending the drag clears every press flag before notifying the listener.
                        // The thumb is then scheduled to hide, or hidden at once if the content no
                        // longer overflows.
                        fastScrolling = false;
                        edgeTouched = false;
                        pressed = false;
                        updateThumbColor();
                        if (fastScrollListener != null) {
                            fastScrollListener.onFastScrollEnd();
                        }
                        if (canScroll()) {
                            scheduleThumbHide();
                        } else {
                            setThumbVisible(false);
                        }
                        invalidate();
                    } else {
                        edgeTouched = false;
                        pressed = false;
                        updateThumbColor();
                        if (!isScrollStateActive()) {
                            scheduleThumbHide();
                        }
                    }
                    break;
            }
            return true;
        }

        // Ordinary scrolling is left to ListView. On release a hide is scheduled only when no
        // fling is running; otherwise the idle state change in `scrollListener` schedules it.
        boolean handled = super.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!fastScrolling && !isScrollStateActive()) {
                scheduleThumbHide();
            }
        }
        return handled;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only the view's own listener reaches the superclass; any other listener is stored so it
        // cannot replace the thumb logic.
        if (l == scrollListener) {
            super.setOnScrollListener(l);
        } else {
            userScrollListener = l;
        }
    }

    public void setFastScrollListener(FastScrollListener l) {
        this.fastScrollListener = l;
    }

    /**
     * Sets the selection without making the fast-scroll thumb visible.
     */
    public void setSelectionWithoutThumb(int position) {
        // The flag makes `scrollListener` skip showing the thumb. It is cleared on the next idle
        // state or ACTION_DOWN.
        scrollingProgrammatically = true;
        setThumbVisible(false);
        setSelection(position);

        post(new FastScrollRunnable(this, 2));
    }

    /**
     * Smoothly scrolls to a position without showing the thumb.
     */
    public final void scrollToPositionQuietly(int position) {
        // As with `setSelectionWithoutThumb`, the flag stays set until the smooth scroll reports
        // idle or the user touches the list.
        scrollingProgrammatically = true;
        setThumbVisible(false);
        smoothScrollToPositionFromTop(position, 0);
    }

    // Posted with a delay after the thumb is pressed
    public final FastScrollRunnable delayedPressRunnable = new FastScrollRunnable(this, 0);

    // Posted to hide the thumb after a timeout
    public final FastScrollRunnable hideThumbRunnable = new FastScrollRunnable(this, 1);

    // Shows the thumb while the user scrolls (not during a programmatic scroll), schedules its hide
    // once the list is idle, and passes every call on to the user's listener.
    public final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int state) {
            // Recorded before anything else so `scheduleThumbHide` and the touch handlers see the
            // current state.
            scrollState = state;
            if (state == SCROLL_STATE_IDLE) {
                scrollingProgrammatically = false;
                // Idle clears the programmatic flag, so later user scrolls show the thumb again.
                scheduleThumbHide();
            } else if (!scrollingProgrammatically && canScroll()) {
                removeCallbacks(hideThumbRunnable);
                setThumbVisible(true);
            }
            if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, state);
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            // Redraws on every scroll so the thumb position follows the offset.
            if (thumbVisible) invalidate();
            if (userScrollListener != null) userScrollListener.onScroll(view, first, visible, total);
        }
    };

}
