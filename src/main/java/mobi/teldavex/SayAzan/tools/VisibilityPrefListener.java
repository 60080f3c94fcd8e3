/*
 * Saves a switch's state as a boolean preference and shows or hides a linked view to match. Kinds
 * 0 and 1 pick the voice and tick keys, and any other kind picks the vibrate key.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.widget.CompoundButton;

import util.PrefsUtil;

import mobi.teldavex.SayAzan.Alarmio;

public final class VisibilityPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind; public final View target;

    public VisibilityPrefListener(View target, int kind) { this.kind = kind; this.target = target; }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: { // voice
                // GONE rather than INVISIBLE, so the hidden view also gives up its space in the
                // layout.
                PrefsUtil.saveBoolean(Alarmio.prefs, "ZEKR_VOICE", isChecked); target.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
            case 1: { // tick
                PrefsUtil.saveBoolean(Alarmio.prefs, "ZEKR_TICK", isChecked); target.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
            default: { // vibrate
                PrefsUtil.saveBoolean(Alarmio.prefs, "ZEKR_VIBRATE", isChecked); target.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
