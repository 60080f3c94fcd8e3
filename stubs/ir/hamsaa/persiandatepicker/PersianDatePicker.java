package ir.hamsaa.persiandatepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Date;

/**
 * Replacement for the persian date picker library's picker view (the library is not served here):
 * three number wheels for the Persian year, month (by name) and day. The day wheel follows the
 * length of the chosen month, and every change is reported to the date-changed listener.
 */
public class PersianDatePicker extends LinearLayout {
    /** Told the shown Persian date (month 1 to 12) after each change. */
    public interface OnDateChangedListener {
        void onDateChanged(int newYear, int newMonth, int newDay);
    }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateChangedListener listener;

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        PersianCalendar today = new PersianCalendar();
        yearPicker.setMinValue(today.getPersianYear() - 100);
        yearPicker.setMaxValue(today.getPersianYear() + 100);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> onPickerChanged();
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);
        show(today.getPersianYear(), today.getPersianMonth(), today.getPersianDay());
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(picker, params);
        return picker;
    }

    private void show(int year, int month, int day) {
        year = Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year));
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setMaxValue(PersianCalendar.monthLength(year, month));
        dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
    }

    private void onPickerChanged() {
        // Keeps the day inside the chosen month, e.g. 31 becomes 30 when moving to Mehr.
        show(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        if (listener != null) {
            listener.onDateChanged(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public void setShowYearPicker(boolean show) {
        yearPicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowMonthPicker(boolean show) {
        monthPicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowDayPicker(boolean show) {
        dayPicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMaxYear(int maxYear) {
        int day = dayPicker.getValue();
        yearPicker.setMaxValue(maxYear);
        show(yearPicker.getValue(), monthPicker.getValue(), day);
    }

    public void setMinYear(int minYear) {
        int day = dayPicker.getValue();
        yearPicker.setMinValue(minYear);
        show(yearPicker.getValue(), monthPicker.getValue(), day);
    }

    /** Applies the typeface to the text that the wheels show as a view. */
    public void setTypeFace(Typeface typeface) {
        applyTypeface(this, typeface);
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    public void setDisplayPersianDate(PersianCalendar date) {
        show(date.getPersianYear(), date.getPersianMonth(), date.getPersianDay());
    }

    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar date = new PersianCalendar();
        date.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        return date;
    }

    public void setDisplayDate(Date date) {
        setDisplayPersianDate(new PersianCalendar(date.getTime()));
    }
}
