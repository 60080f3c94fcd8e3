/*
 * Builds and shows a Persian date picker dialog from public fields that are set before show().
 * show() inflates the layout and applies the year bounds, initial date, fonts, colors and labels
 * to the picker and buttons. It then wires the buttons and creates the dialog. The confirm and
 * today buttons use ClickHandler, which reads this object's listener, bounds and selectedDate.
 * updateDaysLeft renders the day count from selectedDate into the label.
 */
package picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.async.AlertDialogBuilder;
import app.azan.AppUtils;
import app.clicks.ViewClickDispatcher;
import app.ui2.NotificationHelper;
import app.work.PickerChangeListener;

import ir.hamsaa.persiandatepicker.PersianDatePicker;

import java.util.Calendar;
import java.util.Date;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * This is a simple dialog that let user to select date in Persian calendar.
 */
public final class PersianDatePickerDialog {

    /**
     * This is shared by all dialogs. When set, it overrides Alarmio.vazirTypeface on the label,
     * buttons and picker.
     */
    public static Typeface fontTypeface;
    public final Context context;
    public String confirmText = "تایید";
    public String cancelText = "انصراف";
    /**
     * A value of 0 means no upper bound. A value of -1 caps the picker at the year of a fresh
     * PersianCalendar in show(), and the today button does not re-apply that case.
     */
    public int maxYear = 0;
    public int minYear = 0;
    public String todayText = "امروز";
    /**
     * When false, the today button keeps whatever visibility the layout gives it, since show()
     * only ever makes it visible.
     */
    public boolean showToday = false;
    public boolean cancelable = true;
    /**
     * Takes effect only while cancelable is also true.
     */
    public boolean canceledOnTouchOutside = true;
    public PersianCalendar initialDate;
    public PersianCalendar selectedDate;
    /**
     * Applied to the three buttons, not to the day label.
     */
    public int textColor = Color.BLACK;
    public boolean showYearPicker = true;
    public boolean showMonthPicker = true;
    public DateSelectionListener listener;

    public PersianDatePickerDialog(final Context context) {
        this.context = context;
    }

    public void show() {

        // Set before the bounds so that maxYear -1 can read a year from it; at the end of setup it
        // is replaced by the picker's displayed date.
        selectedDate = new PersianCalendar();
        final View rootView = View.inflate(context, R.layout.day_dialog_distance, null);
        final PersianDatePicker picker = rootView.findViewById(R.id.datePicker);
        picker.setShowYearPicker(showYearPicker);
        picker.setShowMonthPicker(showMonthPicker);
        picker.setShowDayPicker(true);

        picker.setTypeFace(Alarmio.vazirTypeface);

        TextView daysLeftView = rootView.findViewById(R.id.dateText);
        daysLeftView.setTypeface(Alarmio.vazirTypeface);
        TextView confirmButton = rootView.findViewById(R.id.positive_button);
        TextView cancelButton = rootView.findViewById(R.id.negative_button);
        TextView todayButton = rootView.findViewById(R.id.today_button);
        View lunar1 =  rootView.findViewById(R.id.calendarTypeGroup);
        TextView lunar2  = rootView.findViewById(R.id.otherDatesText);
        // These two views may be missing from the layout, hence the null checks; the buttons and
        // label above are used without such checks.
        if (lunar1  != null) lunar1.setVisibility(View.GONE);
        if (lunar2 != null ) lunar2.setVisibility(View.GONE);

        if (maxYear > 0) {

            picker.setMaxYear(maxYear);
        } else if (maxYear == -1) {
            int selectedPersianYear = selectedDate.year;
            picker.setMaxYear(selectedPersianYear);
        }
        if (minYear > 0) {
            picker.setMinYear(minYear);
        }
        if (initialDate != null) {
            picker.setDisplayPersianDate(initialDate);
        }


        // Applied after vazirTypeface, so fontTypeface wins when set.
        if (fontTypeface != null) {
            daysLeftView.setTypeface(fontTypeface);
            confirmButton.setTypeface(fontTypeface);
            cancelButton.setTypeface(fontTypeface);
            todayButton.setTypeface(fontTypeface);

            picker.setTypeFace(fontTypeface);

        }
        confirmButton.setTextColor(textColor);
        cancelButton.setTextColor(textColor);
        todayButton.setTextColor(textColor);


        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        todayButton.setText(todayText);

        if (showToday) {
            todayButton.setVisibility(View.VISIBLE);
        }

        // Read back from the picker so the day count reflects initialDate when one was given.
        selectedDate = picker.getDisplayPersianDate();
        updateDaysLeft(daysLeftView);

        picker.setOnDateChangedListener(new PickerChangeListener(this, 26, daysLeftView));
        AlertDialogBuilder builder = new AlertDialogBuilder(context).setView(rootView);
        builder.params.cancelable = cancelable;
        Dialog Dialog = builder.create();
        // Outside touches can dismiss only a cancelable dialog, whatever canceledOnTouchOutside
        // says.
        Dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);

        cancelButton.setOnClickListener(new ViewClickDispatcher(this, 1, Dialog));

        // Confirm gets the dialog so it can dismiss it, and today gets the label so it can refresh
        // it; the last argument selects the ClickHandler action.
        confirmButton.setOnClickListener(new ClickHandler(this, picker, Dialog,0));
        todayButton.setOnClickListener(new ClickHandler(this, picker, daysLeftView,1));


        Dialog.show();


    }

    /**
     * Shown only when both the year and month pickers are visible. It counts the days between
     * selectedDate and now. A positive count takes one suffix, a negative count is negated first
     * (so -5 shows 5 with the other suffix), and zero shows the today word, all in Persian digits.
     * selectedDate must already be set, as show() and the today button do.
     */
    public void updateDaysLeft(TextView daysLeftView) {
        if (showYearPicker && showMonthPicker) {
            daysLeftView.setVisibility(View.VISIBLE);
            Date selectedDateDate = selectedDate.getTime();
            Calendar today = Calendar.getInstance();
            Date todayDate = today.getTime();
            long days = NotificationHelper.daysBetween(selectedDateDate, todayDate);
            daysLeftView.setText(AppUtils.toPersianDigits(days > 0 ? days + " روز گذشته " : days < 0 ? (-1 * days) + " روز مانده " : "امروز"));
        } else {
            daysLeftView.setVisibility(View.GONE);
        }
    }





}
