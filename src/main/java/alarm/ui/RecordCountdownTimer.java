/*
 * Counts recording time once per second for as long as the timer runs, since a Long.MAX_VALUE
 * duration never finishes in practice.
 */
package alarm.ui;

import android.os.CountDownTimer;

import mobi.teldavex.alarmclock.RecordActivity;

public final class RecordCountdownTimer extends CountDownTimer {
    public final RecordActivity activity;

    public RecordCountdownTimer(RecordActivity recordActivity) {
        super(Long.MAX_VALUE, 1000L);
        this.activity = recordActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        RecordActivity recordActivity = this.activity;
        long j2 = recordActivity.elapsedSeconds + 1;
        recordActivity.elapsedSeconds = j2;
        // Shows elapsed seconds as minutes and seconds with minutes wrapping at 60, e.g. 3725
        // gives "02:05".
        recordActivity.timerView.setText(String.format("%02d:%02d", Integer.valueOf(((int) (j2 / 60)) % 60), Long.valueOf(j2 % 60)));
    }
}
