package app.ui2;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsActivity;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.SayAzan.SettingsWidgetActivity;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;
import util.PrefsUtil;

// Stores the state of a settings switch; the index selects the preference key.
public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The index is fixed per listener and alone picks the key, so renumbering the cases changes
     * what every existing switch writes. Indexes 0 to 7 are the panel flags that the close items
     * in MainDayMenuListener set to false, so a switch and a panel close act on the same key.
     */
    public final int settingIndex;

    /**
     * No range check is made; any index is accepted, and one outside 0 to 28 reaches the default
     * branch.
     */
    public PrefSwitchListener(int settingIndex) {
        this.settingIndex = settingIndex;
    }

    /**
     * Each branch stores isChecked under one key and returns. No view is refreshed here; only the
     * stored flag changes.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = settingIndex;
        switch (i) {
            case 0: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_MONASEBAT", isChecked);
                return;
            }
            case 1: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_OWGHAT_BTN", isChecked);
                return;
            }
            case 2: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_NOTICE", isChecked);
                return;
            }
            case 3: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_OWGHAT", isChecked);
                return;
            }
            case 4: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_QURAN", isChecked);
                return;
            }
            case 5: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_ZEKR", isChecked);
                return;
            }
            case 6: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_SOFRE", isChecked);
                return;
            }
            case 7: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_HADITH", isChecked);
                return;
            }
            case 8: {
                int initialValue = SettingsAzanActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "KEEP_SCREEN_ON", isChecked);
                return;
            }
            case 9: {
                int initialValue = SettingsAzanActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SWIPE_MODE", isChecked);
                return;
            }
            case 10: {
                int initialValue = SettingsAzanActivity.INITIAL_VALUE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "PLAY_IN_SILENT", isChecked);
                return;
            }
            case 11: {
                int initialValue = SettingsAzanActivity.INITIAL_VALUE;
                // This writes through the editor instead of PrefsUtil. apply() changes the
                // in-memory value at once and saves to disk later, so a read right after already
                // sees the new value.
                Alarmio.prefs.edit().putBoolean("SUPPRESS_PLAYBACK_ACTIVITY_WHEN_IN_USE", isChecked).apply();
                return;
            }
            case 12: {
                int none = SettingsNarratorActivity.NONE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "AUTO_VOL", isChecked);
                return;
            }
            case 13: {
                int none = SettingsNarratorActivity.NONE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "CHK_TA", isChecked);
                return;
            }
            case 14: {
                int initialValue = SettingsQuranActivity.INITIAL_VALUE;
                Alarmio.prefs.edit().putBoolean("QURAN_BOOKMARK_CONFIRM", isChecked).apply();
                return;
            }
            case 15: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_ZEKR", isChecked);
                return;
            }
            case 16: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_REMAIN", isChecked);
                return;
            }
            case 17: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_TIME", isChecked);
                return;
            }
            case 18: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_24Hour", isChecked);
                return;
            }
            case 19: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_GHAMARI", isChecked);
                return;
            }
            case 20: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_MILADI", isChecked);
                return;
            }
            case 21: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_SHAMSI", isChecked);
                return;
            }
            case 22: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_REFRESH", isChecked);
                return;
            }
            case 23: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_EVENTS", isChecked);
                return;
            }
            case 24: {
                int noRequest = SettingsWidgetActivity.NO_REQUEST;
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_PRAY_TIMES", isChecked);
                return;
            }
            case 25: {
                SwitchCompat switchCompat = AzanSettingOwghatActivity.volumeIncSwitch;
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                int[][] offsets = NotificationHelper.defaultOffsets;
                editor.putBoolean("INC_VOL_PLAYER8", isChecked);
                editor.apply();
                return;
            }
            case 26: {
                int none = MonasebatSettingActivity.NONE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_SHAMSI", isChecked);
                // The calendar toggles, 26 and up, also empty NotificationHelper.pendingList after
                // storing the flag. No lower index touches that list.
                NotificationHelper.pendingList.clear();
                return;
            }
            case 27: {
                int none = MonasebatSettingActivity.NONE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_GHAMARI", isChecked);
                NotificationHelper.pendingList.clear();
                return;
            }
            case 28: {
                int none = MonasebatSettingActivity.NONE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_MILADI", isChecked);
                NotificationHelper.pendingList.clear();
                return;
            }
            // Every index not listed above lands here, including negatives and anything past 28. A
            // wrong index therefore sets SHOW_BASTANI and empties the pending list instead of
            // failing.
            default: {
                int none = MonasebatSettingActivity.NONE;
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_BASTANI", isChecked);
                NotificationHelper.pendingList.clear();
                return;
            }
        }
    }
}
