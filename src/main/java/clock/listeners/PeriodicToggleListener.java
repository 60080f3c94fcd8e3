/*
 * Persists each switch on a period's settings screen as a boolean in Alarmio preferences, keyed by
 * a per-switch prefix plus the activity's periodIndex. The mode picks the switch: 0 is the
 * AUTO_VOL switch, 1 to 7 are the listed periodic options, and 8 or any other value falls through
 * to the alarm key. Modes 1 to 5 also refresh the activity's preview after saving.
 */
package clock.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;

public final class PeriodicToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final int mode;
  public final SayClockSettingPeriodicActivity activity;

  public PeriodicToggleListener(SayClockSettingPeriodicActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (mode) {
      case 0:
        // The volume seek bar is enabled exactly while this switch is checked, and its state
        // changes before the value is saved.
        activity.volumeSeekBar.setEnabled(isChecked);
        SharedPreferences.Editor autoVolumeEditor = Alarmio.prefs.edit();
        autoVolumeEditor.putBoolean("AUTO_VOL_" + activity.periodIndex, isChecked);
        autoVolumeEditor.apply();
        break;

      case 1:
        SharedPreferences.Editor timeEditor = Alarmio.prefs.edit();
        timeEditor.putBoolean("PERIODIC_TIME_" + activity.periodIndex, isChecked);
        timeEditor.apply();
        // apply() changes the in-memory preferences at once and writes to disk later, so anything
        // updatePreview reads from prefs already holds the new value.
        activity.updatePreview();
        break;

      case 2:
        SharedPreferences.Editor daytimeEditor = Alarmio.prefs.edit();
        daytimeEditor.putBoolean("PERIODIC_DAYTIME_" + activity.periodIndex, isChecked);
        daytimeEditor.apply();
        activity.updatePreview();
        break;

      case 3:
        SharedPreferences.Editor shamsiEditor = Alarmio.prefs.edit();
        // For example, mode 3 with periodIndex 4 stores isChecked under "PERIODIC_SHMSI_4".
        shamsiEditor.putBoolean("PERIODIC_SHMSI_" + activity.periodIndex, isChecked);
        shamsiEditor.apply();
        activity.updatePreview();
        break;

      case 4:
        SharedPreferences.Editor gamariEditor = Alarmio.prefs.edit();
        gamariEditor.putBoolean("PERIODIC_GHAMARI_" + activity.periodIndex, isChecked);
        gamariEditor.apply();
        activity.updatePreview();
        break;

      case 5:
        SharedPreferences.Editor miladiEditor = Alarmio.prefs.edit();
        miladiEditor.putBoolean("PERIODIC_MILADI_" + activity.periodIndex, isChecked);
        miladiEditor.apply();
        activity.updatePreview();
        break;

      case 6:
        SharedPreferences.Editor zekrEditor = Alarmio.prefs.edit();
        // Modes 6 and 7 only save the value and do not refresh the preview.
        zekrEditor.putBoolean("PERIODIC_ZEKR_" + activity.periodIndex, isChecked);
        zekrEditor.apply();
        break;

      case 7:
        SharedPreferences.Editor vibrateEditor = Alarmio.prefs.edit();
        vibrateEditor.putBoolean("PERIODIC_VIBRATE_" + activity.periodIndex, isChecked);
        vibrateEditor.apply();
        break;

      default:
        // Mode 8 and any unlisted mode land here and write the PERIODIC_ALARM_ key.
        SharedPreferences.Editor alarmEditor = Alarmio.prefs.edit();
        alarmEditor.putBoolean("PERIODIC_ALARM_" + activity.periodIndex, isChecked);
        alarmEditor.apply();
        break;
    }
  }
}
