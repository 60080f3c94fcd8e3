package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import util.PrefsUtil;

/**
 * Switches of the zekr reminder settings: mode 0 turns the reminder on or off and shows its
 * settings panel, any other mode is the auto-volume switch, which also enables the volume bar.
 */
public final class SalavatSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SalavatSettingActivity activity;
    public final int mode;

    public SalavatSettingCheckListener(SalavatSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0:
                PrefsUtil.saveBoolean(Alarmio.prefs, "ENABLE_ZEKR", isChecked);
                activity.findViewById(R.id.panZekrSetting).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            default:
                activity.volumeSeekBar.setEnabled(isChecked);
                PrefsUtil.saveBoolean(Alarmio.prefs, "AUTO_VOL_ZEKR", isChecked);
                break;
        }
    }
}
