/*
 * Content frame that routes input to a SelectClickListener host. A press landing more than 5 px
 * beyond the frame closes the host's panel 0 and is consumed. Key events reach the host before
 * normal dispatch.
 */
package app.async;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import theme.ThemedContext;

public final class TouchDismissFrameLayout extends ContentFrameLayout {

    public final SelectClickListener host;

    public TouchDismissFrameLayout(SelectClickListener listener, ThemedContext context) {
        super(context, null);
        this.host = listener;
    }

    @Override
    public final void setBackgroundResource(int drawableRes) {
        setBackgroundDrawable(com.bumptech.glide.e_2.s(getContext(), drawableRes));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Only action 0 (ACTION_DOWN) is checked, so moves and ups always take the normal
        // interception path.
        if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A touch more than 5 px outside the bounds closes the panel
            int inside;
            // Coordinates are relative to this view, so with width 100 a press at x 105 still
            // counts as inside, while x 106 closes the panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                inside = 0;
            } else {
                inside = 1;
            }
            if (inside < 1) {
                this.host.closePanel(this.host.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The host sees each key first, and the normal dispatch runs only when the host returns
        // false.
        return this.host.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
