/*
 * Lets the user drag a floating overlay window owned by SalavatCounterOverlayService, and opens
 * the full counter screen when a touch is held longer than 500 ms. ACTION_DOWN saves the finger's
 * screen position and the window's position. Each ACTION_MOVE offsets the window from those saved
 * values and pushes the result through the service's WindowManager. ACTION_UP measures how long
 * the touch was held and, on a long hold, starts the activity and takes down the service and its
 * overlay.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

public final class OverlayTouchListener implements View.OnTouchListener {
    /**
     * Screen coordinates and window position captured on ACTION_DOWN; ACTION_MOVE measures every
     * offset from these, so they must be set before any move is handled.
     */
    public float touchStartRawX;
    public float touchStartRawY;
    public int startWindowX;
    public int startWindowY;
    public final SalavatCounterOverlayService service;

    public OverlayTouchListener(SalavatCounterOverlayService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startWindowX = service.params.x;
                startWindowY = service.params.y;
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Both times come from the same MotionEvent clock in milliseconds, so a 600 ms
                // hold opens the activity while a 300 ms tap returns false and the touch is left
                // unconsumed.
                long tapDuration = event.getEventTime() - event.getDownTime();
                if (tapDuration > 500) {
                    // long press: open full salavat counter activity
                    Intent intent = new Intent(service.getApplicationContext(), SalavatCounterActivity.class);
                    // The flag is needed because the activity is started from a Service context,
                    // not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                    service.stopSelf();
                    service.windowManager.removeView(service.overlayView);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Offsets are taken from the DOWN point, not from the previous move, so rounding
                // does not build up. For example, with a down at (100, 200), a window at (10, 20)
                // and the finger now at (130, 180), the window moves to (40, 0); the int cast
                // truncates 2.7 to 2.
                float movedX = event.getRawX() - touchStartRawX;
                float movedY = event.getRawY() - touchStartRawY;
                service.params.x = startWindowX + (int) movedX;
                service.params.y = startWindowY + (int) movedY;
                service.windowManager.updateViewLayout(service.overlayView, service.params);
                return true;
            default:
                return false;
        }
    }
}
