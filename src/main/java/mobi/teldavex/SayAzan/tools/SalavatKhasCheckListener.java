/*
 * Reacts to one of three switches on the salavat settings screen, chosen by mode. The day and
 * night switches each save their own flag, then show the settings panel while either flag is on.
 * Any other mode enables the volume slider, shows the auto-volume panel and saves the auto-volume
 * flag.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import util.PrefsUtil;

public final class SalavatKhasCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SalavatKhasSettingActivity activity;

    /**
     * 0 selects the day flag, 1 the night flag, and any other value the auto-volume flag.
     */
    public final int mode;

    public SalavatKhasCheckListener(SalavatKhasSettingActivity salavatKhasSettingActivity, int i) {
        this.mode = i;
        this.activity = salavatKhasSettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int visibility;
        int i = this.mode;
        SalavatKhasSettingActivity salavatKhasSettingActivity = this.activity;
        switch (i) {
            case 0:
                salavatKhasSettingActivity.getClass();
                SharedPreferences.Editor edit = Alarmio.prefs.edit();
                edit.putBoolean("ENABLE_SALAVAT_KHAS_DAY", z);
                edit.apply();
                View findViewById = salavatKhasSettingActivity.findViewById(R.id.panSalavatKhasSettings);
                // apply() updates the in-memory preferences at once, so this read already sees the
                // new day value. For example, turning day off while night is still on keeps the
                // panel visible.
                visibility = (Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false) || Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false)) ? View.VISIBLE : View.GONE;
                findViewById.setVisibility(visibility);
                return;
            case 1:
                salavatKhasSettingActivity.getClass();
                SharedPreferences.Editor edit2 = Alarmio.prefs.edit();
                edit2.putBoolean("ENABLE_SALAVAT_KHAS_NIGHT", z);
                edit2.apply();
                View findViewById2 = salavatKhasSettingActivity.findViewById(R.id.panSalavatKhasSettings);
                // Same rule as the day case: the panel hides only when both flags end up false.
                visibility = (Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false) || Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false)) ? View.VISIBLE : View.GONE;
                findViewById2.setVisibility(visibility);
                return;
            default:
                // Here the panel follows this switch alone, and the views are updated before the
                // flag is saved.
                salavatKhasSettingActivity.volumeSeekBar.setEnabled(z);
                salavatKhasSettingActivity.findViewById(R.id.panAutoVolKhas).setVisibility(z ? View.VISIBLE : View.GONE);
                PrefsUtil.saveBoolean(Alarmio.prefs, "AUTO_VOL_SALAVAT_KHAS", z);
                return;
        }
    }
}
