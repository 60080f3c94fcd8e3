/*
 * Saves checkbox and switch changes from several settings screens as booleans in Alarmio.prefs,
 * choosing the screen by kind and forming each key from the index. Kind 0 controls whether a
 * prayer-time slot shows in the notification and then recomputes and reschedules. Kind 1 marks
 * Quran reading days and refreshes that screen. The remaining kinds keep weekday sets for the
 * periodic clock and two salavat schedules. Each of those three refuses to leave all seven days
 * unchecked.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.Calendar;

import app.spinner.PersianTypefaceSpan;
import util.ErrorThrower;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;
import mobi.teldavex.SayAzan.tools.SalavatKhasSettingActivity;
import mobi.teldavex.SayAzan.tools.SalavatSettingActivity;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final FontScaleBaseActivity host;
   public final int index;

   public SettingsCheckedListener(FontScaleBaseActivity host, int index, int kind) {
      this.kind = kind;
      this.host = host;
      this.index = index;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch (this.kind) {
         case 0:
            SettingsAzanActivity settingsAzanActivity = (SettingsAzanActivity) this.host;
            settingsAzanActivity.getClass();
            int index = this.index;
            // Slots 0, 2 and 5 cannot be hidden. Re-checking the box fires this listener again
            // with true, and that second pass stores the flag and reschedules.
            if ((index == 0 || index == 2 || index == 5) && !isChecked) {
               buttonView.setChecked(true);
               // A duration of 0 is Toast.LENGTH_SHORT.
               Toast.makeText(settingsAzanActivity, "قابلیت حذف این وقت شرعی از نمایش وجود ندارد", 0).show();
               return;
            }
            SharedPreferences.Editor notifEditor = Alarmio.prefs.edit();
            // For example, index 3 writes the key "SHOW_IN_NOTIF_3".
            notifEditor.putBoolean("SHOW_IN_NOTIF_" + index, isChecked);
            notifEditor.apply();
            // Prayer times are recomputed for now before the alarms are refreshed, so the
            // rescheduled notification reflects the new flag.
            Alarmio.calendar.computePrayerTimes(Calendar.getInstance());
            NotificationHelper.refreshAlarms(settingsAzanActivity);
            return;
         case 1:
            SettingsQuranActivity settingsQuranActivity = (SettingsQuranActivity) this.host;
            settingsQuranActivity.getClass();
            // apply() updates the in-memory preferences at once, so the two refresh calls that
            // follow already read the new day flag.
            Alarmio.prefs.edit().putBoolean("QURAN_READ_DAY_" + this.index, isChecked).apply();
            settingsQuranActivity.updateSelectedPage();
            settingsQuranActivity.refreshEndDate();
            return;
         case 2:
            SayClockSettingPeriodicActivity sayClockSettingPeriodicActivity = (SayClockSettingPeriodicActivity) this.host;
            boolean noPeriodicDay = true;
            // This runs after the box has changed, so unchecking the last checked day finds none
            // checked; dayChecks needs at least seven entries.
            for (int day = 0; day < 7; day++) {
               if (sayClockSettingPeriodicActivity.dayChecks[day].isChecked()) {
                  noPeriodicDay = false;
               }
            }
            if (noPeriodicDay) {
               PersianTypefaceSpan.showShortToast("حداقل یک مورد را باید انتخاب کنید");
               // Re-checking fires the listener again with true; that pass finds one day checked
               // and stores true.
               sayClockSettingPeriodicActivity.dayChecks[this.index].setChecked(true);
               return;
            }
            SharedPreferences.Editor periodicEditor = Alarmio.prefs.edit();
            // The key includes periodIndex, so each period keeps its own set of day flags.
            periodicEditor.putBoolean(ErrorThrower.concat("DAY", this.index, "_").append(sayClockSettingPeriodicActivity.periodIndex).toString(), isChecked);
            periodicEditor.apply();
            return;
         case 3:
            SalavatKhasSettingActivity salavatKhasSettingActivity = (SalavatKhasSettingActivity) this.host;
            boolean noKhasDay = true;
            for (int day = 0; day < 7; day++) {
               if (salavatKhasSettingActivity.dayCheckBoxes[day].isChecked()) {
                  noKhasDay = false;
               }
            }
            // Same at-least-one-day rule as the periodic clock case, applied to this screen's
            // boxes.
            if (noKhasDay) {
               PersianTypefaceSpan.showShortToast("حداقل یک مورد را باید انتخاب کنید");
               salavatKhasSettingActivity.dayCheckBoxes[this.index].setChecked(true);
               return;
            }
            SharedPreferences.Editor khasEditor = Alarmio.prefs.edit();
            // There is no separator, so for example index 2 gives "DAY_SALAVAT_KHAS2".
            khasEditor.putBoolean("DAY_SALAVAT_KHAS" + this.index, isChecked);
            khasEditor.apply();
            return;
         default:
            SalavatSettingActivity salavatSettingActivity = (SalavatSettingActivity) this.host;
            boolean noZekrDay = true;
            for (int day = 0; day < 7; day++) {
               if (salavatSettingActivity.dayCheckBoxes[day].isChecked()) {
                  noZekrDay = false;
               }
            }
            if (noZekrDay) {
               PersianTypefaceSpan.showShortToast("حداقل یک مورد را باید انتخاب کنید");
               salavatSettingActivity.dayCheckBoxes[this.index].setChecked(true);
               return;
            }
            SharedPreferences.Editor zekrEditor = Alarmio.prefs.edit();
            // For example, index 4 gives "DAY_ZEKR4".
            zekrEditor.putBoolean("DAY_ZEKR" + this.index, isChecked);
            zekrEditor.apply();
            return;
      }
   }
}
