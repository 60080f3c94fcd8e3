/*
 * Handles clicks on the player full-screen screen: action 1 opens FontSettingActivity with TYPE
 * set to PLAYER, while 0, 2 and any unknown code stop playback and close the screen.
 */
package azan.ui;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;

public final class PlayerClickListener2 implements View.OnClickListener {
    public final int action;
    public final PlayerFullScreenActivity activity;

    public PlayerClickListener2(PlayerFullScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            // default shares case 0's body, so an unexpected code still stops playback.
            default:
            case 0: {
                activity.stopPlaybackAndFinish();
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, FontSettingActivity.class);
                intent.putExtra("TYPE", "PLAYER");
                // Request code 600 identifies this return in the activity's onActivityResult.
                activity.startActivityForResult(intent, 600);
                break;
            }
            case 2: {
                activity.stopPlaybackAndFinish();
                break;
            }
        }
    }
}
