/*
 * Turns a view into a hold-to-repeat button. A press clicks once immediately, then repeats the
 * click every interval ms after initialDelay ms; a release or cancel stops the repeats and clears
 * the pressed state.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class RepeatTouchListener implements View.OnTouchListener {
    public final Handler handler = new Handler();
    /** While the view stays pressed, clicks it again every interval. */
    public final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the click keeps the loop going for the next tick.
            handler.postDelayed(this, interval);
            clickListener.onClick(pressedView);
        }
    };
    public final int initialDelay;
    public final View.OnClickListener clickListener;
    public final int interval;
    public View pressedView;

    public RepeatTouchListener(int i, int i2, View.OnClickListener onClickListener) {
        if (i < 0 || i2 < 0) {
            throw new IllegalArgumentException("negative interval");
        }
        this.initialDelay = i;
        this.interval = i2;
        this.clickListener = onClickListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Handler handler = this.handler;
        Runnable eVar = this.repeatTask;
        int action = motionEvent.getAction();
        // Action codes 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Removing pending
        // callbacks first keeps a second down from starting a second loop.
        if (action == 0) {
            handler.removeCallbacks(eVar);
            handler.postDelayed(eVar, this.initialDelay);
            this.pressedView = view;
            view.setPressed(true);
            this.clickListener.onClick(this.pressedView);
            return true;
        } else if (action != 1 && action != 3) {
            // Other actions, such as moves, are not consumed.
            return false;
        } else {
            handler.removeCallbacks(eVar);
            this.pressedView.setPressed(false);
            this.pressedView = null;
            return true;
        }
    }
}
