/*
 * Saves the new checked state of a settings switch under a preference key chosen by the index
 * given at construction. Indices 0 to 28 each map to one key, and any other value writes
 * SHOW_BASTANI. The SHOW_PAN_* keys are the flags MainDayMenuListener sets to false when a panel
 * is closed, so turning a switch on here lets that panel show again.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.Alarmio;
import util.PrefsUtil;

// Stores the state of a settings switch; the index selects the preference key.
public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed for the switch's lifetime; reordering the cases below changes which preference a given
     * switch writes.
     */
    public final int settingIndex;

    public PrefSwitchListener(int settingIndex) {
        this.settingIndex = settingIndex;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The button argument is ignored; only the index and the new state decide what is written.
        switch (settingIndex) {
            case 0: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_MONASEBAT", isChecked);
                return;
            }
            case 1: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_OWGHAT_BTN", isChecked);
                return;
            }
            case 2: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_NOTICE", isChecked);
                return;
            }
            case 3: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_OWGHAT", isChecked);
                return;
            }
            case 4: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_QURAN", isChecked);
                return;
            }
            case 5: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_ZEKR", isChecked);
                return;
            }
            case 6: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_SOFRE", isChecked);
                return;
            }
            case 7: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_PAN_HADITH", isChecked);
                return;
            }
            case 8: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "KEEP_SCREEN_ON", isChecked);
                return;
            }
            case 9: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SWIPE_MODE", isChecked);
                return;
            }
            case 10: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "PLAY_IN_SILENT", isChecked);
                return;
            }
            case 11: {
                // This writes through the editor instead of PrefsUtil. apply() changes the
                // in-memory value at once and saves to disk later, so a read right after already
                // sees the new value.
                Alarmio.prefs.edit().putBoolean("SUPPRESS_PLAYBACK_ACTIVITY_WHEN_IN_USE", isChecked).apply();
                return;
            }
            case 12: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "AUTO_VOL", isChecked);
                return;
            }
            case 13: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "CHK_TA", isChecked);
                return;
            }
            case 14: {
                // Written through the editor with apply(), so the in-memory value changes at once,
                // as in case 11.
                Alarmio.prefs.edit().putBoolean("QURAN_BOOKMARK_CONFIRM", isChecked).apply();
                return;
            }
            case 15: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_ZEKR", isChecked);
                return;
            }
            case 16: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_REMAIN", isChecked);
                return;
            }
            case 17: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_TIME", isChecked);
                return;
            }
            case 18: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_24Hour", isChecked);
                return;
            }
            case 19: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_GHAMARI", isChecked);
                return;
            }
            case 20: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_MILADI", isChecked);
                return;
            }
            case 21: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_SHAMSI", isChecked);
                return;
            }
            case 22: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_REFRESH", isChecked);
                return;
            }
            case 23: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_EVENTS", isChecked);
                return;
            }
            case 24: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "WIDGET_PRAY_TIMES", isChecked);
                return;
            }
            case 25: {
                // Same editor-and-apply path as cases 11 and 14, done in separate steps.
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("INC_VOL_PLAYER8", isChecked);
                editor.apply();
                return;
            }
            case 26: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_SHAMSI", isChecked);
                // The calendar display keys, cases 26 and up and the default, also empty
                // NotificationHelper.pendingList right after saving, so the list keeps nothing
                // built before the change.
                NotificationHelper.pendingList.clear();
                return;
            }
            case 27: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_GHAMARI", isChecked);
                NotificationHelper.pendingList.clear();
                return;
            }
            case 28: {
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_MILADI", isChecked);
                NotificationHelper.pendingList.clear();
                return;
            }
            default: {
                // Negative indices and any index of 29 or more all end here and write this key.
                PrefsUtil.saveBoolean(Alarmio.prefs, "SHOW_BASTANI", isChecked);
                NotificationHelper.pendingList.clear();
                return;
            }
        }
    }
}
