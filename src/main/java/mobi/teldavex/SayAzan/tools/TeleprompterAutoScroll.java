/*
 * Scrolls an AbsListView downward at a steady pace on the main thread. start posts a Runnable that
 * moves the list by speedPx pixels and re-posts itself after frameDelay ms. It stops itself once
 * the last row's bottom fits inside the view. Both fields are read on every frame, so
 * setSpeedLevel takes effect while scrolling.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

public class TeleprompterAutoScroll {

    public interface ScrollStateListener {
        void onStart();
        void onStop();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    public final AbsListView listView;
    private ScrollStateListener listener;

    private boolean isScrolling = false;
    private int speedPx = 1;          // pixels per frame
    private long frameDelay = 1;      // ms between frames
    private Runnable runnable;

    public TeleprompterAutoScroll(AbsListView listView) {
        this.listView = listView;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    /** Speed level: from 1 (very slow) to 20 (very fast) */
    public void setSpeedLevel(int speed) {
        if (speed < 1) speed = 1;
        if (speed > 20) speed = 20;

        // Level 5 gives 110 - 50 = 60 ms per 1-pixel step; level 15 gives 1 ms per 6-pixel step.
        if (speed <= 10) {
            // Adjust speed by changing delay only from 100ms down to 10ms
            frameDelay = 110 - (speed * 10); // delay = 100-10 ms
            speedPx = 1;
        } else {
            // Faster: move multiple pixels per step with minimal delay
            frameDelay = 1;
            speedPx = speed - 9; // speedPx = 2..11
        }
    }

    public void start() {
        // Prevents a second self-posting Runnable chain and a duplicate onStart.
        if (isScrolling) return;
        isScrolling = true;
        if (listener != null) listener.onStart();

        runnable = new Runnable() {
            @Override
            public void run() {
                // Covers a frame already queued when stop runs.
                if (!isScrolling) return;

                if (!canScrollFurther()) {
                    stop();
                    return;
                }

                listView.scrollListBy(speedPx);

                handler.postDelayed(this, frameDelay);
            }
        };
        handler.post(runnable);
    }

    public void stop() {
        isScrolling = false;
        if (listener != null) listener.onStop();
        if (runnable != null) handler.removeCallbacks(runnable);
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    private boolean canScrollFurther() {
        // An empty list counts as finished, so the first frame stops.
        if (listView.getChildCount() == 0) return false;

        if (listView.getLastVisiblePosition() < listView.getCount() - 1) return true;

        // The last item is visible, so scrolling remains only while its row extends below the
        // view's height.
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        return lastChild.getBottom() > listView.getHeight();
    }

    public void release() {
        stop();
    }
}
