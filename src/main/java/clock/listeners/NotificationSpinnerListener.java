/*
 * Saves a period's spinner choices to the shared Alarmio preferences, keyed by the activity's
 * periodIndex. Mode 0 stores the step spinner's position directly. Any other mode handles the
 * notification tone spinner, where the last entry opens a ringtone dialog instead of being stored.
 */
package clock.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;

public final class NotificationSpinnerListener implements AdapterView.OnItemSelectedListener {

  public final int mode;
  public final SayClockSettingPeriodicActivity activity;

  public NotificationSpinnerListener(SayClockSettingPeriodicActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (mode) {
      case 0:
        SharedPreferences.Editor stepEditor = Alarmio.prefs.edit();
        // For example, periodIndex 2 and position 3 store 3 under "PERIOD_STEPING_2".
        stepEditor.putInt("PERIOD_STEPING_" + activity.periodIndex, position);
        stepEditor.apply();
        break;

      default:
        // Only react once the selection counter has passed one event
        activity.selectedTone++;
        // The counter goes from 0 to 1 on the first event, which is skipped. It goes from 1 to 2
        // on the next event, which is handled and resets the counter to 0.
        if (activity.selectedTone > 1) {
          // The last entry lets the user pick a custom tone
          if (position == activity.getResources().getStringArray(R.array.NOTIFICATIONS).length - 1) {
            // With five entries, position 4 opens the dialog with the value 7 and the activity's
            // two request codes, and nothing is saved here.
            NotificationHelper.showRingtoneDialog(activity, 7, activity.pickRingtoneRequest,
                activity.pickFileRequest);
          }

          if (position != activity.getResources().getStringArray(R.array.NOTIFICATIONS).length - 1) {
            SharedPreferences.Editor toneEditor = Alarmio.prefs.edit();
            // In that five-entry example, positions 0 to 3 are stored under "NOTIFICATION_" plus
            // periodIndex.
            toneEditor.putInt("NOTIFICATION_" + activity.periodIndex, position);
            toneEditor.apply();
          }
          activity.selectedTone = 0;
          activity.notificationSpinner.setSelection(position);
        }
        break;
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {

  }
}
