package mobi.teldavex.SayAzan.tools;

import android.view.MotionEvent;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;

/**
 * Touch listener for RekatShomarActivity.
 * Handles touches when REKAT_SENSOR_TYPE is 1 or the device has no proximity sensor (the
 * activity then has no proximityKey): a press calls onTapTick,
 * a release calls advanceCounter when REKAT_COUNT_TYPE is 0.
 * All kinds behave the same.
 */
public final class RekatShomarTouchListener implements View.OnTouchListener {

    public final RekatShomarActivity activity;
    public final int kind;

    public RekatShomarTouchListener(RekatShomarActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false for any sensor type other than 1, while a proximity sensor counts,
        // leaves the event to the view's normal touch and click handling.
        if (Alarmio.prefs.getInt("REKAT_SENSOR_TYPE", 0) != 1 && activity.proximityKey != null) {
            return false;
        }
        switch (kind) {
            case 0:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        activity.onTapTick();
                        // Returning true consumes the event, so the view's own touch handling
                        // never sees it.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Both prefs are read on every event, so a setting change applies without
                        // re-registering. With other count types, a release is consumed without
                        // advancing the counter.
                        if (Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0) == 0) {
                            activity.advanceCounter();
                        }
                        return true;
                    default:
                        // MOVE, CANCEL and other actions are left unconsumed.
                        return false;
                }
            default:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        activity.onTapTick();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0) == 0) {
                            activity.advanceCounter();
                        }
                        return true;
                    default:
                        return false;
                }
        }
    }
}
