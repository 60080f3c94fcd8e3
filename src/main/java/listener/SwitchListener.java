package listener;

import android.view.View;
import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.PermissionHelper;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

/**
 * Switches of the settings screens; the kind picks the screen: 1 the translation switch of the
 * text style screen, 2 "stop during calls" of the azan settings (which needs the phone-state
 * permission), 3 the alarm editor's background-sound switch.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Object activity;
    public final int kind;

    public SwitchListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 1: {
                FontSettingActivity a = (FontSettingActivity) activity;
                Alarmio.prefs.edit().putBoolean("SHOW_TRANSLATE_" + a.type, isChecked).apply();
                a.findViewById(R.id.panTranslate).setVisibility(
                        isChecked && !a.type.equals("DATE") ? View.VISIBLE : View.GONE);
                break;
            }
            case 2: {
                SettingsAzanActivity a = (SettingsAzanActivity) activity;
                // Stored first: a request that cannot be shown turns it off again, and
                // onActivityResult follows the result.
                Alarmio.prefs.edit().putBoolean("STOP_DURING_CALL", isChecked).apply();
                if (isChecked && !PermissionHelper.checkCallPermission()) {
                    PermissionHelper.requestCallPermission(a);
                }
                break;
            }
            default:
                ((AlarmSettingActivity) activity).backSoundSettingPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
