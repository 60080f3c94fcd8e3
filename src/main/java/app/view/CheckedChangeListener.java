/*
 * Passes a CompoundButton's new checked state to one of several targets, chosen by an integer kind
 * set at construction; the target must be of the type its kind casts to. Kinds 0 to 2 copy the
 * state into a checkbox or switch preference. Kind 3 shows or hides the time-selection panel of
 * the narrator settings screen. Any other kind keeps the alarm type checkboxes consistent with
 * each other and then refreshes the alarm settings panels.
 */
package app.view;

import android.view.View;
import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TwoStatePreference twoStatePreference;
        TwoStatePreference twoStatePreference2;
        TwoStatePreference twoStatePreference3;
        int kind = this.kind;
        Object obj = this.target;
        // It becomes VISIBLE only when checked.
        int visibility = View.GONE;
        switch (kind) {
            case 0:
                twoStatePreference = (CheckBoxPreference) obj;
                // Calling getClass() on a null target throws NullPointerException here, before
                // setChecked is reached.
                twoStatePreference.getClass();
                twoStatePreference.setChecked(isChecked);
                return;
            case 1:
                twoStatePreference3 = (SwitchPreference) obj;
                twoStatePreference3.getClass();
                twoStatePreference3.setChecked(isChecked);
                return;
            case 2:
                twoStatePreference2 = (SwitchPreferenceCompat) obj;
                twoStatePreference2.getClass();
                twoStatePreference2.setChecked(isChecked);
                return;
            case 3:
                SettingsNarratorActivity settingsNarratorActivity = (SettingsNarratorActivity) obj;
                if (isChecked) {
                    visibility = View.VISIBLE;
                }
                settingsNarratorActivity.findViewById(R.id.panSelectTime).setVisibility(visibility);
                return;
            default:
                // Doa and Quran types exclude every other type; voice and time only exclude those two
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) obj;
                // CompoundButton fires listeners only on an actual state change. If this listener
                // is also attached to the other boxes, each setChecked(false) calls back in with
                // isChecked false. No branch matches that call, so it only reruns
                // updatePanelVisibility.
                if (compoundButton == alarmSettingActivity.chkTypeDoa && isChecked) {
                    alarmSettingActivity.chkTypeQuran.setChecked(false);
                    alarmSettingActivity.chkTypeVoice.setChecked(false);
                    alarmSettingActivity.chkTypeTime.setChecked(false);
                }
                if (compoundButton == alarmSettingActivity.chkTypeQuran && isChecked) {
                    alarmSettingActivity.chkTypeDoa.setChecked(false);
                    alarmSettingActivity.chkTypeVoice.setChecked(false);
                    alarmSettingActivity.chkTypeTime.setChecked(false);
                }
                // For example, checking Voice while Quran is checked unchecks Quran but leaves
                // Time as it is. Voice and Time can therefore be on together.
                if ((compoundButton == alarmSettingActivity.chkTypeVoice || compoundButton == alarmSettingActivity.chkTypeTime) && isChecked) {
                    if (alarmSettingActivity.chkTypeDoa.isChecked()) {
                        alarmSettingActivity.chkTypeDoa.setChecked(false);
                    }
                    if (alarmSettingActivity.chkTypeQuran.isChecked()) {
                        alarmSettingActivity.chkTypeQuran.setChecked(false);
                    }
                }
                // Runs after every change in this kind, whether checked or unchecked, so the
                // panels follow the final state of all four boxes.
                alarmSettingActivity.updatePanelVisibility();
                return;
        }
    }
}
