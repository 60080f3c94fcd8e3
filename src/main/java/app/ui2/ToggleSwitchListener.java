/*
 * Handles switch changes by kind. Two kinds store a preference and show or hide a companion view.
 * The first of these stores the reliable azan playback flag and may ask for notification
 * permission, and the second stores the Quran notification flag and reschedules. The alarm-list
 * kind loads the alarm whose id is in the switch's tag, sets its enabled flag, saves it and
 * reschedules through refreshAlarms, reporting the outcome in a toast. That path can flip the
 * switch back, which re-enters this listener.
 */
package app.ui2;

import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.alarmclock.AlarmListActivity;
import alarm.Alarm;
import alarm.AlarmDatabase;
import alarm.ui.AlarmListAdapter;
import app.spinner.PersianTypefaceSpan;

public final class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final Object host;
   /**
    * For kinds 0 and 1 this is the view shown or hidden with the switch; for the alarm kind it is
    * the row's SwitchCompat.
    */
   public final View view;

   public ToggleSwitchListener(int kind, View view, Object host) {
      this.kind = kind;
      this.host = host;
      this.view = view;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch (this.kind) {
         case 0:
            SettingsAzanActivity settingsAzanActivity = (SettingsAzanActivity) this.host;
            settingsAzanActivity.getClass();
            Alarmio.prefs.edit().putBoolean("USE_RELIABLE_AZAN_PLAYBACK", isChecked).apply();
            View view = this.view;
            // The dependent view follows the switch.
            view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
               boolean notificationsEnabled = androidx.core.app.NotificationManagerCompat.from(settingsAzanActivity).areNotificationsEnabled();
               boolean needsPermission;
               // From API 33 the runtime notification permission is needed as well
               if (Build.VERSION.SDK_INT >= 33) {
                  // A value other than 0 (PERMISSION_GRANTED) means the runtime permission is
                  // missing; a missing permission or app-level notifications being off both
                  // trigger the request.
                  needsPermission = androidx.core.content.ContextCompat.checkSelfPermission(settingsAzanActivity, "android.permission.POST_NOTIFICATIONS") != 0 || !notificationsEnabled;
               } else {
                  needsPermission = !notificationsEnabled;
               }
               if (needsPermission) {
                  // The permission result returns under request code 1003.
                  new mobi.teldavex.SayAzan.PermissionHelper(settingsAzanActivity).requestNotificationPermission(1003);
               }
            }
            return;
         case 1:
            SettingsQuranActivity settingsQuranActivity = (SettingsQuranActivity) this.host;
            settingsQuranActivity.getClass();
            Alarmio.prefs.edit().putBoolean("SHOW_NOTI_QURAN", isChecked).apply();
            this.view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Rescheduling after the write lets the Quran notification be added or removed to
            // match the new flag.
            NotificationHelper.refreshAlarms(settingsQuranActivity);
            return;
         default:
            AlarmListAdapter alarmListAdapter = (AlarmListAdapter) this.host;
            SwitchCompat alarmSwitch = (SwitchCompat) this.view;
            AlarmListActivity alarmListActivity = (AlarmListActivity) alarmListAdapter.activity;
            // The switch's tag must hold the alarm id as a Long, or the cast fails.
            long alarmId = ((Long) buttonView.getTag()).longValue();
            AlarmDatabase database = alarmListActivity.database;
            Alarm alarm = database.getAlarm(alarmId);
            alarm.enabled = isChecked;
            boolean kept = true;
            if (isChecked) {
               // A null result means there is no future time to fire.
               Calendar nextTime = Alarm.computeNextTrigger(alarm);
               // A repeat-mode 1 alarm with no next time cannot be enabled. Flipping the switch back
               // below fires this listener again with false, which stores the alarm disabled and
               // refreshes.
               if (alarm.repeatMode == 1 && nextTime == null) {
                  alarm.enabled = false;
                  PersianTypefaceSpan.showLongToast("تاریخ این هشدار گذشته است و نمیتواند فعال شود");
                  kept = false;
               } else if (nextTime != null) {
                  // The toast shows the time left, which is the next trigger minus the truncated
                  // current time; for example, a trigger 30 minutes ahead passes 1,800,000 ms to
                  // formatDuration.
                  PersianTypefaceSpan.showLongToast("هشدار برای " + NotificationHelper.formatDuration(nextTime.getTimeInMillis() - NotificationHelper.nowTruncated().getTimeInMillis()) + "دیگر فعال شد.");
                  database.updateAlarm(alarm);
                  NotificationHelper.refreshAlarms(alarmListActivity);
               } else {
                  // For repeat modes other than 1, a null next time still saves the alarm with
                  // enabled true and only shows this notice.
                  PersianTypefaceSpan.showLongToast("فعال نشد.");
                  database.updateAlarm(alarm);
                  NotificationHelper.refreshAlarms(alarmListActivity);
               }
            } else {
               database.updateAlarm(alarm);
               NotificationHelper.refreshAlarms(alarmListActivity);
            }
            // Only the repeat-mode-1 case with no next time clears kept; that path has not saved
            // the alarm, so the saving happens in the listener call that setChecked triggers.
            if (!kept) {
               alarmSwitch.setChecked(false);
               return;
            }
            return;
      }
   }
}
