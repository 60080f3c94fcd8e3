/*
 * Click handler for AzanActivity buttons. Action 0 and every other action value do the same thing:
 * stop the player service's playback, then call stopAzanAndFinish on the activity, so the action
 * code does not change the result.
 */
package azan.ui;

import android.view.View;

import mobi.teldavex.SayAzan.azan.AzanActivity;

public final class AzanClickListener implements View.OnClickListener {
    public final int action;
    public final AzanActivity activity;
    public AzanClickListener(AzanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        int i = this.action;
        AzanActivity activity = this.activity;
        switch (i) {
            case 0: {
                // Playback is stopped through the service before the activity is finished.
                activity.playerService.stopPlayback();
                activity.stopAzanAndFinish();
                break;
            }
            default: {
                activity.playerService.stopPlayback();
                activity.stopAzanAndFinish();
                break;
            }
        }
    }
}
