/*
 * Click handler for icon buttons that toggle player or preference state and update the ImageView
 * given at construction to match. Action 0 plays or pauses the shared PlayerService. The other
 * actions read a boolean from the shared Alarmio.prefs. All of them except action 2 save its
 * inverse through PrefsUtil.saveBoolean, show a toast and swap the icon.
 */
package azan.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import util.PrefsUtil;
import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.services.PlayerService;

public final class ToggleClickListener implements View.OnClickListener {
    public final int action;
    public final ImageView view;

    public ToggleClickListener(ImageView imageView, int action) {
        this.action = action;
        this.view = imageView;
    }

    @Override
    public final void onClick(View clickedView) {
        int i = this.action;
        switch (i) {
            case 0: {
                PlayerService playerService = PlayerActivity.playerService;
                // The icon shows what the next tap will do: pausing shows the play icon, and
                // resuming shows the pause icon.
                if (playerService.mediaPlayer.isPlaying()) {
                    view.setImageResource(R.drawable.icons_play);
                    playerService.pausePlayback();
                } else {
                    view.setImageResource(R.drawable.icons_pause);
                    playerService.startPlayback();
                }
                return;
            }
            case 1: {
                SharedPreferences sharedPref = Alarmio.prefs;
                // REKAT_MOKABER defaults to true, so when the key is unset the first tap turns it
                // off.
                boolean isEnabled = sharedPref.getBoolean("REKAT_MOKABER", true);
                boolean newState = !isEnabled;
                PrefsUtil.saveBoolean(sharedPref, "REKAT_MOKABER", newState);
                // The message and the icon both follow the newly saved value, not the old one.
                String message = newState ? "مکبر صوتی فعال شد" : "مکبر صوتی غیرفعال شد";
                PersianTypefaceSpan.showShortToast(message);
                view.setImageResource(newState ? R.drawable.mic_on : R.drawable.mic_off);
                return;
            }
            case 2: {
                // Only refreshes the icon from the stored setting.
                SharedPreferences sharedPref2 = Alarmio.prefs;
                // REKAT_AUTO_SILENT defaults to false, which gives the dnd_off icon when the key
                // is unset.
                boolean isEnabled = sharedPref2.getBoolean("REKAT_AUTO_SILENT", false);
                int resId = isEnabled ? R.drawable.dnd_on : R.drawable.dnd_off;
                view.setImageResource(resId);
                return;
            }
            case 3: {
                SharedPreferences sharedPref3 = Alarmio.prefs;
                // SALAVAT_TICK defaults to false, so when the key is unset the first tap enables
                // it and shows the unmute icon.
                boolean isEnabled = sharedPref3.getBoolean("SALAVAT_TICK", false);
                boolean newState = !isEnabled;
                PrefsUtil.saveBoolean(sharedPref3, "SALAVAT_TICK", newState);
                int resId = newState ? R.drawable.toolbar_unmute : R.drawable.toolbar_mute;
                view.setImageResource(resId);
                String message = newState ? "شمارنده صوتی فعال شد" : "شمارنده صوتی غیرفعال شد";
                PersianTypefaceSpan.showShortToast(message);
                return;
            }
            default: {
                SharedPreferences sharedPref4 = Alarmio.prefs;
                // SALAVAT_VIBRATE also defaults to false. Any action value above 3 reaches this
                // branch.
                boolean isEnabled = sharedPref4.getBoolean("SALAVAT_VIBRATE", false);
                boolean newState = !isEnabled;
                PrefsUtil.saveBoolean(sharedPref4, "SALAVAT_VIBRATE", newState);
                String message = newState ? "لرزش شمارنده فعال شد" : "لرزش شمارنده غیرفعال شد";
                PersianTypefaceSpan.showShortToast(message);
                int resId = newState ? R.drawable.toolbar_vibration_on : R.drawable.toolbar_vibration_off;
                view.setImageResource(resId);
                return;
            }
        }
    }
}
