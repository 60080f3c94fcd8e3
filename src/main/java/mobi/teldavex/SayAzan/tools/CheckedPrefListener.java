/*
 * Saves a switch's checked state at once as a boolean preference through PrefsUtil, with the key
 * picked by the kind given at construction; nothing else in the UI changes.
 */
package mobi.teldavex.SayAzan.tools;

import android.widget.CompoundButton;

import util.PrefsUtil;

import mobi.teldavex.SayAzan.Alarmio;

public final class CheckedPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public CheckedPrefListener(int kind) { this.kind = kind; }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: { // sound
                PrefsUtil.saveBoolean(Alarmio.prefs, "ZEKR_SOUND", isChecked);
                break;
            }
            case 1: { // volUp
                PrefsUtil.saveBoolean(Alarmio.prefs, "ZEKR_VOL_UP", isChecked);
                break;
            }
            case 2: { // fullscreen
                PrefsUtil.saveBoolean(Alarmio.prefs, "FULLSCREEN_CLICK", isChecked);
                break;
            }
            // Any kind other than 0, 1 or 2 lands here, so kinds 3, 7 or -1 all write
            // ZEKR_SHOW_DEC.
            default: { // showDec
                PrefsUtil.saveBoolean(Alarmio.prefs, "ZEKR_SHOW_DEC", isChecked);
                break;
            }
        }
    }
}
