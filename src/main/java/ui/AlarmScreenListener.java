package ui;

import android.os.Handler;
import android.view.View;

import com.ebanx.swipebtn.OnStateChangeListener;

import app.spinner.DismissCallback;
import mobi.teldavex.alarmclock.AlarmFullScreenActivity;

/**
 * Listens on the full-screen alarm: a completed swipe dismisses it, and when the spoken clips end
 * the next ring follows after the repeat delay until repeatCount rings have played.
 */
public final class AlarmScreenListener implements OnStateChangeListener, DismissCallback {
    public final AlarmFullScreenActivity activity;

    public AlarmScreenListener(AlarmFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChange(boolean active) {
        if (active) {
            activity.dismissAlarm();
        }
    }

    @Override
    public final void onDone(int reason) {
        AlarmFullScreenActivity a = activity;
        if (a.dismissed) return;
        if (AlarmFullScreenActivity.snoozeCount < a.repeatCount) {
            AlarmFullScreenActivity.snoozeCount++;
            AlarmFullScreenActivity.alarmHandler = new Handler();
            AlarmFullScreenActivity.alarmHandler.postDelayed(a::speakTime, a.repeatDelay);
        } else {
            a.swipeButton.setVisibility(View.GONE);
            a.dismissButton.setText("بستن");
            a.dismissButton.setVisibility(View.VISIBLE);
        }
    }
}
