package app.callback;

import com.downloader.OnPauseListener;
import com.ebanx.swipebtn.OnStateChangeListener;

import app.ui2.ShomarClickListener;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import playback.PlayerListener;
import playback.ProgressListener;

/**
 * Callback whose kind fixes the owner's type: 5, 8 and 10 are the swipe buttons of AzanActivity,
 * PlayerActivity and PlayerFullScreenActivity (swiping to the end stops the sound and closes the
 * screen, as each screen's own stop does), 14 a DoaActivity audio download being paused (the
 * button offers the download again). 6, 9 and 11
 * are a player screen's progress, with the ShomarClickListener that connected it as owner: 6 moves
 * AzanActivity's seek bar, 9 (PlayerActivity) has nothing to show, 11 refreshes
 * PlayerFullScreenActivity.
 */
public final class ActionCallback implements OnPauseListener, OnStateChangeListener, PlayerListener, ProgressListener {
    public final Object owner;
    public final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPause() {
        if (kind == 14) {
            DoaActivity activity = (DoaActivity) owner;
            activity.playFab.setImageResource(R.drawable.ic_file_download);
        }
    }

    @Override
    public void onStateChange(boolean active) {
        if (!active) {
            return;
        }
        if (kind == 5) {
            if (((AzanActivity) owner).playerService != null) ((AzanActivity) owner).playerService.stopPlayback();
            ((AzanActivity) owner).stopAzanAndFinish();
        } else if (kind == 8) {
            if (PlayerActivity.playerService != null) PlayerActivity.playerService.stopPlayback();
            ((PlayerActivity) owner).restoreAndFinish();
        } else if (kind == 10) {
            ((PlayerFullScreenActivity) owner).stopPlaybackAndFinish();
        }
    }

    /** A legacy PlayerService's progress in percent. */
    public void onProgress(int percent) {
        if (kind == 6) {
            ((AzanActivity) ((ShomarClickListener) owner).activity).seekBar.setProgress(percent);
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        if (kind == 11) {
            ((PlayerFullScreenActivity) ((ShomarClickListener) owner).activity).refreshPlayback();
        }
    }
}
