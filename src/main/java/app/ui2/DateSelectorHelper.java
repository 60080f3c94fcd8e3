/*
 * Keeps a date as year, month and day in one of three calendars chosen by calendarType, and
 * converts between that triple and a java.util.Calendar. Hijri dates are shifted by
 * NotificationHelper.spareCounter days, forward when read and back when written. switchPickerMode
 * swaps the library's solar picker for a row of three NumberPickers for Hijri and Gregorian, built
 * on first use. A shared DatePickerValueListener copies picker values into year, month and day,
 * then updateDayRange clamps the day and refreshDisplay redraws the relative-day label and the
 * summary line. persianDatePicker, relativeLabel and summaryView must be set before
 * switchPickerMode or refreshDisplay runs.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.async.AlertDialog2;
import app.azan.AppUtils;
import de.CalendarNames;
import mobi.teldavex.SayAzan.cls.GhamariStrings;
import de.PersianDate;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import ir.hamsaa.persiandatepicker.PersianDatePicker;

import java.util.Calendar;

import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.ConvertDate;
import mobi.teldavex.SayAzan.cls.CustomDate;

public final class DateSelectorHelper {

    // ── Fields ──────────────────────────────────────────────────────────────
    public final Context              context;
    /**
     * A copy of the date passed in, so later changes to the caller's Calendar do not reach it.
     */
    public final Calendar             calendar;
    public AlertDialog2                     dialog;
    // The screen that receives the chosen date (null: nobody is told).
    public MainDayActivity            fragmentManager;
    
    public boolean usesCustomPicker;

    // Button labels
    public String confirmText  = "تایید";
    public String cancelText   = "انصراف";
    public String todayText    = "امروز";

    // State
    public Typeface typeface;
    public int      color = Color.BLACK;
    
    public int      calendarType = 0;   // 0=Solar, 1=Lunar, 2=Gregorian

    // The default solar picker
    public PersianDatePicker persianDatePicker;
    
    // Custom Pickers (Spinners for Hijri/Gregorian)
    public NumberPicker      yearPicker;
    public NumberPicker      monthPicker;
    public NumberPicker      dayPicker;

    // Other UI

    public TextView          summaryView;
    public TextView          relativeLabel;

    // Integer state for spinners
    public int year, month, day;

    // ── Constructor ─────────────────────────────────────────────────────────
    public DateSelectorHelper(MainDayActivity context, Calendar initialDate) {
        this.context  = context;
        this.calendar = (Calendar) initialDate.clone();
    }

    // -------------------------------------------------------------------------
    // RELATIVE DATE HELPER
    // -------------------------------------------------------------------------
    /** Returns a human-readable string of the calendar's day relative to today. */
    public static String describeRelativeDay(Calendar date) {
        // The sign of the day count picks the label. A positive count gives the days-ago text, a
        // negative one the days-left text with the sign dropped, and zero the today text.
        Calendar c = Calendar.getInstance();
        long diffDays = NotificationHelper.daysBetween(date.getTime(), c.getTime());

        if (diffDays > 0) return diffDays + " روز گذشته";
        if (diffDays < 0) return (-diffDays) + " روز مانده";
        return "امروز";
    }

    /**
     * Helper to format date triplets.
     */
    public static String formatDate(PersianDate pd, String[] mNames) {
        // PersianDate months are 1-based, hence the minus one: month 1 reads mNames[0].
        return pd.day + " " + mNames[pd.month - 1] + " " + pd.year;
    }

    // ── Internal Styling ────────────────────────────────────────────────────────
    public final void styleToggleButtons(TextView btnSolar, TextView btnLunar, TextView btnGreg) {
        // Array order matches calendarType values 0, 1, 2, so button i is the active one when i
        // equals calendarType.
        TextView[] btns = {btnSolar, btnLunar, btnGreg};
        int tint = context.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < 3; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(24f);
            boolean active = i == calendarType;
            // The active button is filled with the accent colour and gets white text. The others
            // stay transparent with accent text, and every button gets a 1 px accent outline.
            shape.setColor(active ? tint : Color.TRANSPARENT);
            shape.setStroke(1, tint);
            btns[i].setBackground(shape);
            btns[i].setTextColor(active ? Color.WHITE : tint);
            btns[i].setPadding(8, 10, 8, 10);
            btns[i].setTypeface(this.typeface);
        }
    }

    // ── Data Logic ──────────────────────────────────────────────────────────

    public final void setFromCalendar(Calendar cal) {
        // Gregorian fields are read straight from the Calendar, with MONTH moved from 0-based to
        // 1-based.
        if (calendarType == 2) { // Gregorian
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DAY_OF_MONTH);
            return;
        }
        // Solar or Hijri
        PersianDate pd = PersianDate.fromCalendar(cal);
        // For Hijri the day is moved forward by spareCounter before conversion, so with
        // spareCounter 1 the Hijri date of the next day is shown. toCalendar subtracts the same
        // shift, so the two methods round-trip.
        if (calendarType == 1 && NotificationHelper.spareCounter != 0) {
            // lunar
            Calendar lunar = PersianDate.toCalendar(pd);
            lunar.add(Calendar.DATE, NotificationHelper.spareCounter);
            pd = PersianDate.fromCalendar(lunar);
        }
        // Only type 1 can get here with a non-zero type, since Gregorian returned above.
        if (calendarType != 0) {
            pd = toHijri(pd); // Hijri
        }
        year = pd.year;
        month = pd.month;
        day = pd.day;
    }

    /** Converts a Persian date to the Hijri date of the same day. */
    public static PersianDate toHijri(PersianDate date) {
        // ConvertDate does the conversion; the PersianDate only holds the Hijri year, month and
        // day.
        CustomDate hijri = new ConvertDate(date.year, date.month, date.day).Jalali2Hijri();
        return new PersianDate(hijri.getYear(), hijri.getMonth(), hijri.getDay());
    }

    public final Calendar toCalendar() {
        if (calendarType == 2) { // Gregorian
            Calendar c = Calendar.getInstance();
            // clear() zeroes the time fields so the result is midnight of that day, and the month
            // goes back to 0-based.
            c.clear();
            c.set(year, month - 1, day);
            return c;
        } else { // Solar or Hijri
            PersianDate pd;
            if (calendarType == 0) {
                pd = new PersianDate(year, month, day);
            } else {
                // Hijri: convert to a day number, then to a Persian date.
                CustomDate jalali = new ConvertDate(year, month, day).Hijri2Jalali();
                pd = new PersianDate(jalali.getYear(), jalali.getMonth(), jalali.getDay());
            }
            // Solar and Hijri both pass through a solar date, so PersianDate.toCalendar is their
            // one way into a Calendar.
            Calendar c = PersianDate.toCalendar(pd);
            if (calendarType == 1) {
                int shift = NotificationHelper.spareCounter;
                if (shift != 0) {
                    // Undoes the forward shift applied in setFromCalendar.
                    c.add(Calendar.DATE, -shift);
                }
            }
            return c;
        }
    }

    public final void updateDayRange() {
        // Every non-Gregorian type uses the Hijri rule. Odd months get 30 days and even months 29,
        // except month 12 when (11 * year + 14) % 30 < 11. For 1445 that is 15909 % 30 = 9, so
        // month 12 has 30 days. && binds tighter than ||, so the year test applies only to month
        // 12.
        int maxDays;
        if (calendarType == 2) { // Gregorian
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            // getActualMaximum on the first of the month gives 28 to 31, with February following
            // leap years.
            maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            // Hijri months alternate 30/29 days; month 12 has 30 days in a leap year.
            if (month == 12 && ((11 * year) + 14) % 30 < 11 || month % 2 == 1) {
                maxDays = 30;
            } else {
                maxDays = 29;
            }
        }

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(maxDays);
        // The range is set before the value and the day is clamped in between, so a day of 30
        // becomes 29 when a 29-day month is picked.
        day = Math.max(1, Math.min(maxDays, day));
        dayPicker.setValue(day);
    }

    public final void updateSummary() {
        // All three texts start from this one Calendar, so they describe the same day whichever
        // calendar is active.
        Calendar selected = toCalendar();
        
        PersianDate solarDate = PersianDate.fromCalendar(selected);

        // The lunar date is taken from the selected day shifted by the configured offset.
        Calendar spared = (Calendar) selected.clone();
        if (NotificationHelper.spareCounter != 0) spared.add(Calendar.DATE, NotificationHelper.spareCounter);
        PersianDate meccaPos = PersianDate.fromCalendar(spared);

        // An override for that day wins over the computed Hijri date.
        PersianDate displayedLunar;
        String ov = GhamariStrings.convertToGhamari(meccaPos.year, meccaPos.month, meccaPos.day);
        if (!ov.isEmpty()) {
            // An override is read as year,month,day separated by commas, each parsed as an
            // integer.
            String[] p = ov.split(",");
            displayedLunar = new PersianDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } else {
            displayedLunar = toHijri(meccaPos);
        }
        
        String solarTxt = formatDate(solarDate, CalendarNames.persianMonthNames);
        
        String lunarTxt = formatDate(displayedLunar, CalendarNames.lunarMonthNames);
        
        // Calendar.MONTH is already 0-based, so it indexes gregorianMonthNames directly, unlike the
        // 1-based months passed to formatDate.
        String gregTxt  = selected.get(Calendar.DAY_OF_MONTH) + " "
                        + CalendarNames.gregorianMonthNames[selected.get(Calendar.MONTH)] + " "
                        + selected.get(Calendar.YEAR);

        // Show the two calendars other than the active one.
        String fullLabel;
        if (calendarType == 0) { // Solar style: Lunar and Gregorian
            fullLabel = lunarTxt + " / " + gregTxt;
        } else if (calendarType == 1) { // Hijri style: Solar and Gregorian
            fullLabel = solarTxt + " / " + gregTxt;
        } else { // Gregorian style: Solar and Lunar
            fullLabel = solarTxt + " / " + lunarTxt;
        }
        // Digits are turned into Persian digits only after the full label is joined.
        summaryView.setText(AppUtils.toPersianDigits(fullLabel));
    }

    public final void switchPickerMode() {
        // Find our containers
        android.widget.LinearLayout container = (android.widget.LinearLayout) persianDatePicker.getParent();
        android.widget.LinearLayout customRow = (android.widget.LinearLayout) container.findViewWithTag("customDatePicker");

        if (calendarType == 0) { // Solar (Default Library)
            persianDatePicker.setVisibility(View.VISIBLE);
            if (customRow != null) customRow.setVisibility(View.GONE);
            
            // Sync the default picker to the current state (Y, M, D)
            PersianCalendar df = new PersianCalendar();
            df.set(year, month, day);
            persianDatePicker.setDisplayPersianDate(df);

            // Solar mode refreshes the labels without touching the NumberPickers, which may not
            // exist yet.
            relativeLabel.setText(describeRelativeDay(toCalendar()));
            updateSummary();
        } else { // Hijri / Gregorian (custom spinners)
            persianDatePicker.setVisibility(View.GONE);
            
            if (customRow == null) {
                // Create them once and inject into tree
                customRow = new android.widget.LinearLayout(context);
                customRow.setTag("customDatePicker");
                customRow.setGravity(android.view.Gravity.CENTER);
                
                yearPicker = new NumberPicker(context);
                yearPicker.setWrapSelectorWheel(false);
                monthPicker = new NumberPicker(context);
                monthPicker.setWrapSelectorWheel(false);
                dayPicker = new NumberPicker(context);
                dayPicker.setWrapSelectorWheel(false);
                
                customRow.addView(yearPicker, new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                customRow.addView(monthPicker, new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                customRow.addView(dayPicker, new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                
                // Add to container
                container.addView(customRow, container.indexOfChild(persianDatePicker));
                
                // One listener serves all three pickers and reads all three back, whichever one
                // changed.
                DatePickerValueListener listener = new DatePickerValueListener(this);
                yearPicker.setOnValueChangedListener(listener);
                monthPicker.setOnValueChangedListener(listener);
                dayPicker.setOnValueChangedListener(listener);
            }
            customRow.setVisibility(View.VISIBLE);

            // Configure spinners for selected mode
            int minY = calendarType == 1 ? 1340 : 1921;
            int maxY = calendarType == 1 ? 1525 : 2122;
            // Year bounds are 1340–1525 for Hijri and 1921–2122 for Gregorian. The stored year is
            // clamped into them, so 1300 in Hijri mode becomes 1340.
            yearPicker.setMinValue(minY);
            yearPicker.setMaxValue(maxY);
            year = Math.max(minY, Math.min(maxY, year));
            yearPicker.setValue(year);

            // The names are cleared before the 1–12 range is set, and the names for the new mode
            // are applied after it. Each names array needs at least 12 entries for that range.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setDisplayedValues(calendarType == 1 ? CalendarNames.lunarMonthNames : CalendarNames.gregorianMonthNames);
            monthPicker.setValue(month);

            // updateDayRange reads year and month, so it runs after both pickers are set.
            updateDayRange();
            refreshDisplay();
        }
    }

    public final void refreshDisplay() {
        // Both labels come from toCalendar, so year, month and day must already be current when
        // this runs.
        relativeLabel.setText(describeRelativeDay(toCalendar()));
        updateSummary();
    }
}
