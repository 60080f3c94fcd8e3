/*
 * Click handler for PlayerActivity buttons. Action 1 opens font settings. Action 0 and any other
 * value stop the shared player service's playback and call restoreAndFinish.
 */
package azan.ui;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        PlayerActivity activity = this.activity;
        switch (i) {
            case 0: {
                // playerService is a static field of PlayerActivity, so playback stops through
                // that shared instance before the activity finishes.
                PlayerActivity.playerService.stopPlayback();
                activity.restoreAndFinish();
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, FontSettingActivity.class);
                intent.putExtra("TYPE", "PLAYER");
                // Request code 600 is the code the player's onActivityResult receives with the
                // settings result.
                activity.startActivityForResult(intent, 600);
                break;
            }
            default: {
                PlayerActivity.playerService.stopPlayback();
                activity.restoreAndFinish();
                break;
            }
        }
    }
}
