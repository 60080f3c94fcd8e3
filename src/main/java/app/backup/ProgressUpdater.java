package app.backup;

import android.media.MediaPlayer;

import mobi.teldavex.alarmclock.AlarmSettingActivity;

/**
 * Repeating progress update. Kind 1: while AlarmSettingActivity plays its recording, the time
 * labels and both progress bars follow the player every 100 ms; the completion listener stops it.
 */
public final class ProgressUpdater implements Runnable {
    public final Object target;
    public final int kind;

    public ProgressUpdater(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 1) return;
        AlarmSettingActivity activity = (AlarmSettingActivity) target;
        MediaPlayer player = activity.player;
        if (player == null) return;
        long dur = player.getDuration();
        long cur = player.getCurrentPosition();
        activity.recTotalText.setText(AlarmSettingActivity.formatDuration(dur));
        activity.recCurrentText.setText(AlarmSettingActivity.formatDuration(cur));
        int progress = activity.calcProgressPercent(cur, dur);
        activity.recordSeekBar.setProgress(progress);
        activity.recordProgressBar.setProgress(progress);
        activity.handler.postDelayed(this, 100L);
    }
}
