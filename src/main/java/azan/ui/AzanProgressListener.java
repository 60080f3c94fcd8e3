/*
 * Drives the full-screen azan screen from playback progress. Each progress tick updates the clock
 * labels and seek bar and, for azan indexes in range, fades in the phrase whose start second has
 * been reached. When the swipe button reports a finished state, playback stops and the activity
 * closes. The listener keeps no state of its own; lastIndex on the activity remembers which phrase
 * is showing, so the same phrase is not animated twice.
 */
package azan.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import playback.ProgressListener;
import com.ebanx.swipebtn.OnStateChangeListener;

public final class AzanProgressListener implements OnStateChangeListener, ProgressListener {

    @Override
    public final void onProgress(int position, int duration) {
        AzanFullScreenActivity activity = this.activity;

        // Position and duration arrive in milliseconds, and integer division truncates, so 61999
        // ms shows as 61 seconds.
        int currentSeconds = position / 1000;
        int totalSeconds = duration / 1000;

        activity.timePosView.setText(NotificationHelper.formatClock(currentSeconds));
        activity.timeTotalView.setText(NotificationHelper.formatClock(totalSeconds));

        // Negative values are clamped to 0 before they reach the seek bar.
        activity.seekBar.setMax(Math.max(duration, 0));
        activity.seekBar.setProgress(Math.max(position, 0));

        // Phrase sync runs only when azanIndex is between 1 and 93 and the activity has a timing
        // pattern.
        if (activity.azanIndex != 0 && activity.azanIndex < 94 && activity.azanPattern != null) {
            // Find the last text segment whose start time has been reached
            int foundIndex = -1;
            for (int i = activity.azanPattern.length - 1; i >= 0; i--) {
                int pattern = activity.azanPattern[i];
                // Entries of -1 are skipped; with the pattern {0, 5, -1, 12} at second 7, the scan
                // passes 12 and -1 and stops at index 1.
                if (pattern <= currentSeconds && pattern != -1) {
                    foundIndex = i;
                    break;
                }
            }
            // Only indexes 0 to 11 are shown, and only when they differ from lastIndex, so each
            // phrase animates once as it is reached.
            if (foundIndex != -1 && activity.lastIndex != foundIndex && foundIndex < 12) {
                activity.lastIndex = foundIndex;
                String text = app.azan.AppUtils.azanPhrases[foundIndex];
                if (!activity.azanTextView.getText().toString().equals(text)) {
                    Animation fadeInAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in_azan);
                    Animation fadeOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out_azan);
                    activity.azanTextView.startAnimation(fadeOutAnim);
                    // The new text and the fade-in animation go to an AnimationEndListener
                    // attached to the fade-out, so they act once the old text has faded.
                    fadeOutAnim.setAnimationListener(new AnimationEndListener(activity, text, fadeInAnim, 1));
                }
            }
        }
    }

    @Override
    public final void onStateChange(boolean isFinished) {
        AzanFullScreenActivity activity = this.activity;
        if (isFinished) {
            activity.stopPlaybackAndFinish();
        }
    }

    public final AzanFullScreenActivity activity;

    public AzanProgressListener(AzanFullScreenActivity activity) {
        this.activity = activity;
    }

}
