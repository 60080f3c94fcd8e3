package volume;

import android.media.AudioManager;

import mobi.teldavex.SayAzan.azan.PlayerActivity;

/**
 * The gradual volume increase of PlayerActivity (kind 8): the music stream goes up one step every
 * 5 s until it reaches the chosen level. step is a one-element counter kept across runs.
 */
public final class VolumeRampRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int[] step;
    public final int target;
    public final int kind;

    public VolumeRampRunnable(PlayerActivity activity, int[] step, int target, int kind) {
        this.activity = activity;
        this.step = step;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (step[0] < target) {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ++step[0], 0);
            activity.volumeHandler.postDelayed(this, 5000);
        }
    }
}
