/*
 * Handles clicks on the main day screen, choosing the action by kind. Those actions step the
 * selected day, share the day's occasions as text, open the alarm list or the events or shift
 * screens for the selected date, build and show a date-jump dialog, or forward to permission
 * prompts and settings. Every date-based case reads the activity's shared selectedDate Calendar;
 * case 0 changes it in place and then asks the activity to redraw. Kinds 6 and up only delegate,
 * and several pairs make the same call (6 and 16, 12 and 17, 13 and 18, 14 and 19, 15 and the
 * default).
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import ir.hamsaa.persiandatepicker.PersianDatePicker;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.calander.EventsActivity;
import mobi.teldavex.SayAzan.tools.ShiftActivity;
import mobi.teldavex.alarmclock.AlarmListActivity;
import de.PersianDate;
import de.CalendarNames;
import app.azan.AppUtils;
import picker.ActionCallback;

public final class MainDayClickListener3 implements View.OnClickListener {
   /**
    * Selects the action; values above 19 all reach the default lock-screen branch.
    */
   public final int kind;
   public final MainDayActivity activity;

   public MainDayClickListener3(MainDayActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            this.activity.getClass();
            // Tag ">" steps back one day and any other tag steps forward.
            if (((ImageView) view).getTag().equals(">")) {
               // Calendar normalizes day-of-year arithmetic, so stepping back from the first day
               // of a year rolls into the previous year.
               this.activity.selectedDate.add(Calendar.DAY_OF_YEAR, -1);
            } else {
               this.activity.selectedDate.add(Calendar.DAY_OF_YEAR, 1);
            }
            // The same Calendar object is passed back, so updateDate sees the already-shifted
            // date.
            this.activity.updateDate(this.activity.selectedDate);
            return;
         case 1:
            MainDayActivity mainDayActivity = this.activity;
            // The shared text is read from what the screen currently displays, not recomputed from
            // the date.
            String monasebatText = ((TextView) mainDayActivity.findViewById(R.id.txtMonasebat)).getText().toString();
            PersianDate shareDate = PersianDate.fromCalendar(this.activity.selectedDate);
            StringBuilder shareText = new StringBuilder("📅 رویدادها و مناسبت\u200cهای ");
            // DAY_OF_WEEK is 1–7, so weekdayNames needs at least 8 entries.
            shareText.append(CalendarNames.weekdayNames[this.activity.selectedDate.get(Calendar.DAY_OF_WEEK)]);
            shareText.append(" ");
            shareText.append(PersianDate.formatFull(shareDate));
            shareText.append("\n\n");
            shareText.append("🔸 ");
            // Each " - " separator starts a new bullet line; for example, "A - B" becomes a line
            // "🔸 A" followed by a line "🔸 B".
            shareText.append(monasebatText.replace(" - ", "\n🔸 "));
            // Digit conversion runs on the body only; the footer is appended afterwards and keeps
            // its characters as written.
            String text = AppUtils.toPersianDigits(shareText.toString()) + "\n\n📱اذانگو، همراه لحظه\u200cهای معنوی شما\n🔗 channel.example/share";
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", text);
            // Wrapping in a chooser lets the user pick the receiving app each time.
            mainDayActivity.startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری ..."));
            return;
         case 2:
            this.activity.getClass();
            this.activity.startActivity(new Intent(this.activity, AlarmListActivity.class));
            return;
         case 3:
            this.activity.getClass();
            Intent eventsIntent = new Intent(this.activity, EventsActivity.class);
            PersianDate eventsDate = PersianDate.fromCalendar(this.activity.selectedDate);
            // The date is sent as separate Persian year, month and day extras; request code 1021
            // tells this result apart from the shift screen's 1020.
            eventsIntent.putExtra("Y", eventsDate.year);
            eventsIntent.putExtra("M", eventsDate.month);
            eventsIntent.putExtra("D", eventsDate.day);
            this.activity.startActivityForResult(eventsIntent, 1021);
            return;
         case 4:
            this.activity.getClass();
            Intent shiftIntent = new Intent(this.activity, ShiftActivity.class);
            PersianDate shiftDate = PersianDate.fromCalendar(this.activity.selectedDate);
            shiftIntent.putExtra("Y", shiftDate.year);
            shiftIntent.putExtra("M", shiftDate.month);
            shiftIntent.putExtra("D", shiftDate.day);
            this.activity.startActivityForResult(shiftIntent, 1020);
            return;
         case 5:
            // The helper starts from the selected date, and its text, colour and typeface fields
            // are set first because the view setup below reads them.
            DateSelectorHelper dateHelper = new DateSelectorHelper(this.activity, this.activity.selectedDate);
            dateHelper.confirmText = "برو";
            dateHelper.cancelText = "انصراف";
            dateHelper.todayText = "امروز";
            dateHelper.usesCustomPicker = true;
            dateHelper.color = androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorAccent);
            dateHelper.typeface = Alarmio.vazirTypeface;
            dateHelper.fragmentManager = this.activity;
            // Loads the helper's own calendar into its date state before the picker views are
            // bound.
            dateHelper.setFromCalendar(dateHelper.calendar);
            View dialogView = View.inflate(this.activity, R.layout.day_dialog_distance, null);
            dateHelper.relativeLabel = (TextView) dialogView.findViewById(R.id.dateText);
            dateHelper.summaryView = (TextView) dialogView.findViewById(R.id.otherDatesText);
            dateHelper.persianDatePicker = (PersianDatePicker) dialogView.findViewById(R.id.datePicker);
            dateHelper.persianDatePicker.setTypeFace(dateHelper.typeface);
            // The picker is limited to Persian years 1300 to 1500.
            dateHelper.persianDatePicker.setMinYear(1300);
            dateHelper.persianDatePicker.setMaxYear(1500);
            // Date changes in the picker are routed to the helper through ActionCallback mode 3.
            dateHelper.persianDatePicker.setOnDateChangedListener(new ActionCallback(dateHelper, 3));
            dateHelper.relativeLabel.setTypeface(dateHelper.typeface);
            dateHelper.summaryView.setTypeface(dateHelper.typeface);
            TextView shamsiView = (TextView) dialogView.findViewById(R.id.calendarTypeShamsi);
            TextView ghamariView = (TextView) dialogView.findViewById(R.id.calendarTypeGhamari);
            TextView miladiView = (TextView) dialogView.findViewById(R.id.calendarTypeMiladi);
            shamsiView.setTypeface(dateHelper.typeface);
            ghamariView.setTypeface(dateHelper.typeface);
            miladiView.setTypeface(dateHelper.typeface);
            dateHelper.styleToggleButtons(shamsiView, ghamariView, miladiView);
            TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive_button);
            TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative_button);
            TextView todayButton = (TextView) dialogView.findViewById(R.id.today_button);
            positiveButton.setText(dateHelper.confirmText);
            negativeButton.setText(dateHelper.cancelText);
            todayButton.setText(dateHelper.todayText);
            positiveButton.setTextColor(dateHelper.color);
            negativeButton.setTextColor(dateHelper.color);
            todayButton.setTextColor(dateHelper.color);
            positiveButton.setTypeface(dateHelper.typeface);
            negativeButton.setTypeface(dateHelper.typeface);
            todayButton.setTypeface(dateHelper.typeface);
            // usesCustomPicker was set to true a few lines above, so the today button is shown on
            // this path.
            todayButton.setVisibility(dateHelper.usesCustomPicker ? View.VISIBLE : View.GONE);
            app.async.AlertDialogBuilder builder = new app.async.AlertDialogBuilder(this.activity).setView(dialogView);
            builder.params.cancelable = true;
            // The dialog must be stored on the helper before setOnCancelListener below, which goes
            // through dateHelper.dialog.
            dateHelper.dialog = builder.create();
            positiveButton.setOnClickListener(new DatePickerClickListener(dateHelper, 0));
            negativeButton.setOnClickListener(new DatePickerClickListener(dateHelper, 1));
            todayButton.setOnClickListener(new DatePickerClickListener(dateHelper, 2));
            // One listener serves all three calendar-type labels and is given all three views, so
            // it can restyle the whole set on any click.
            CalendarTypeClickListener typeListener = new CalendarTypeClickListener(dateHelper, shamsiView, ghamariView, miladiView, 0);
            shamsiView.setOnClickListener(typeListener);
            ghamariView.setOnClickListener(typeListener);
            miladiView.setOnClickListener(typeListener);
            dateHelper.dialog.setOnCancelListener(new SelectionCancelListener(dateHelper, 0));
            // The picker mode is applied before the dialog is shown, so the first frame already
            // uses it.
            dateHelper.switchPickerMode();
            dateHelper.dialog.show();
            return;
         case 6:
            this.activity.permissionChecker.requestDisableBatteryOptimization();
            return;
         case 7:
            // Kinds 7 to 11 differ only in the key passed to the activity's permission dialog.
            this.activity.showPermissionDialog("BatteryIgnore_Permission");
            return;
         case 8:
            this.activity.showPermissionDialog("OverlayIgnore_Permission");
            return;
         case 9:
            this.activity.showPermissionDialog("NotifIgnore_Permission");
            return;
         case 10:
            this.activity.showPermissionDialog("AutoIgnore_Permission");
            return;
         case 11:
            this.activity.showPermissionDialog("LockIgnore_Permission");
            return;
         case 12:
            this.activity.permissionChecker.requestOverlayPermission();
            return;
         case 13:
            // Request code 1001 identifies the notification permission result when it returns to
            // the activity.
            this.activity.permissionChecker.requestNotificationPermission(1001);
            return;
         case 14:
            this.activity.permissionChecker.openAutostartSettings();
            return;
         case 15:
            this.activity.permissionChecker.openLockScreenPermissionSettings();
            return;
         case 16:
            this.activity.permissionChecker.requestDisableBatteryOptimization();
            return;
         case 17:
            this.activity.permissionChecker.requestOverlayPermission();
            return;
         case 18:
            this.activity.permissionChecker.requestNotificationPermission(1001);
            return;
         case 19:
            this.activity.permissionChecker.openAutostartSettings();
            return;
         default:
            this.activity.permissionChecker.openLockScreenPermissionSettings();
            return;
      }
   }
}
