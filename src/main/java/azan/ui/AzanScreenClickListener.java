/*
 * Handles clicks on the azan full-screen screen according to the action code given at
 * construction. Codes 0 and 1 both stop playback and close the screen, and any other code toggles
 * the bound playback service between paused and playing.
 */
package azan.ui;

import android.view.View;

import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;

public final class AzanScreenClickListener implements View.OnClickListener {
    public final int action;
    public final AzanFullScreenActivity activity;

    public AzanScreenClickListener(AzanFullScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                activity.stopPlaybackAndFinish();
                break;
            }
            case 1: {
                activity.stopPlaybackAndFinish();
                break;
            }
            default: {
                AzanFullScreenActivity act = activity;
                // The click needs both the bound flag and a non-null service, so a tap before
                // binding completes or after unbinding does nothing.
                if (act.bound) {
                    PlaybackService playbackService = act.playbackService;
                    if (playbackService != null) {
                        if (playbackService.isPlaying()) {
                            act.playbackService.pausePlayback();
                        } else {
                            act.playbackService.resumePlayback();
                        }
                    }
                }
                break;
            }
        }
    }
}
