package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Replacement for the persian date picker library's date dialog (the library is not served here):
 * an AlertDialog holding a PersianDatePicker. Confirm hands the shown date to the listener, the
 * today button moves the picker to today, and closing the dialog in any way tells the listener.
 */
public class PersianDateDistanceDialog {
    private final Context context;
    private String positiveText = "OK";
    private String negativeText = "Cancel";
    private String todayText = "Today";
    private boolean todayVisible;
    private boolean cancelable = true;
    private boolean showYear = true;
    private boolean showMonth = true;
    private PersianCalendar initDate;
    private int maxYear;
    private int minYear;
    private Typeface typeface;
    private Listener listener;

    public PersianDateDistanceDialog(Context context) {
        this.context = context;
    }

    public PersianDateDistanceDialog setPositiveButtonString(String text) {
        positiveText = text;
        return this;
    }

    public PersianDateDistanceDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    public PersianDateDistanceDialog setTodayButton(String text) {
        todayText = text;
        return this;
    }

    public PersianDateDistanceDialog setTodayButtonVisible(boolean visible) {
        todayVisible = visible;
        return this;
    }

    public PersianDateDistanceDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PersianDateDistanceDialog showYear(boolean show) {
        showYear = show;
        return this;
    }

    public PersianDateDistanceDialog showMonth(boolean show) {
        showMonth = show;
        return this;
    }

    public PersianDateDistanceDialog setInitDate(PersianCalendar date) {
        initDate = date;
        return this;
    }

    public PersianDateDistanceDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDateDistanceDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDateDistanceDialog setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PersianDateDistanceDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final PersianDatePicker picker = new PersianDatePicker(context);
        picker.setShowYearPicker(showYear);
        picker.setShowMonthPicker(showMonth);
        if (minYear > 0) picker.setMinYear(minYear);
        if (maxYear > 0) picker.setMaxYear(maxYear);
        if (initDate != null) picker.setDisplayPersianDate(initDate);
        if (typeface != null) picker.setTypeFace(typeface);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(picker)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (listener != null) listener.onDateSelected(picker.getDisplayPersianDate());
                })
                .setNegativeButton(negativeText, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) listener.onDismissed();
                });
        if (todayVisible) {
            builder.setNeutralButton(todayText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        if (todayVisible) {
            // Set after show so that the today button leaves the dialog open.
            Button today = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            today.setOnClickListener(v -> picker.setDisplayPersianDate(new PersianCalendar()));
        }
    }
}
