/*
 * Handles the switches of the narrator settings screen. kind 0 shows or hides the two narrator
 * panels to match the switch and stores the state under NARRATOR_AZAN. Any other kind only asks
 * the activity to update its date panel.
 */
package app.ui2;

import android.view.View;
import android.widget.CompoundButton;

import util.PrefsUtil;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;

/**
 * Checked-change listeners on SettingsNarratorActivity; {@code kind}
 * selects which switch this instance handles.
 */
public final class NarratorSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    /** The host activity. */
    public final SettingsNarratorActivity activity;

    public NarratorSwitchListener(SettingsNarratorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                // Enable-narrator switch.
                activity.findViewById(R.id.panNarrator)
                        .setVisibility(isChecked ? View.VISIBLE : View.GONE);
                activity.findViewById(R.id.panNarratorAutoVol)
                        .setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The stored flag follows the checked state directly, after both panels are
                // updated.
                PrefsUtil.saveBoolean(Alarmio.prefs, "NARRATOR_AZAN", isChecked);
                break;
            default:
                // The new checked state is not passed on; the activity works out the panel state
                // itself.
                activity.updateDatePanelVisibility();
                break;
        }
    }
}
