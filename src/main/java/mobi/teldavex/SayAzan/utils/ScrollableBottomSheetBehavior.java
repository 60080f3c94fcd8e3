package mobi.teldavex.SayAzan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The only change from the base class is that onInterceptTouchEvent always returns false, whatever the base class
 * returned.
 */
public class ScrollableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public ScrollableBottomSheetBehavior() { }
    public ScrollableBottomSheetBehavior(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        super.onInterceptTouchEvent(parent, child, ev);
        return false; // the base class still sees the event, but it is never reported as handled
    }
}
