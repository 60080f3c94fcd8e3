package alarm.ui;

import android.os.Handler;
import android.view.View;

import app.spinner.DismissCallback;
import mobi.teldavex.alarmclock.AlarmActivity;

/**
 * Called when the spoken clips of AlarmActivity end: the next ring follows after the repeat delay
 * while ringCount is below repeatCount, then only the close button is left.
 */
public final class StateListener implements DismissCallback {
    public final AlarmActivity activity;

    public StateListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone(int reason) {
        AlarmActivity a = activity;
        if (a.isFinishing()) return;
        if (AlarmActivity.ringCount < a.repeatCount) {
            AlarmActivity.ringCount++;
            AlarmActivity.handler = new Handler();
            AlarmActivity.handler.postDelayed(a::speakTime, a.delaySeconds);
        } else {
            a.swipeButton.setVisibility(View.GONE);
            a.dismissButton.setText("بستن");
            a.dismissButton.setVisibility(View.VISIBLE);
        }
    }
}
