package app.work;

import android.widget.TextView;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

import app.ui2.NotificationHelper;
import de.PersianDate;
import ir.hamsaa.persiandatepicker.PersianDatePicker;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import picker.dialog.PersianDatePickerDialog;

/**
 * Value changes of the date and time pickers; the kind picks the owner: 26 the Persian date
 * dialog (takes the shown date and refreshes its days-left line), 27 the narrator screen's day
 * picker (moves the chosen date to that day of its month), 28 the narrator screen's minute picker
 * (sets the minutes of the time text).
 */
public final class PickerChangeListener implements PersianDatePicker.OnDateChangedListener, ValueChangedListener {
    public final Object owner;
    public final int kind;
    public final Object view;

    public PickerChangeListener(Object owner, int kind, Object view) {
        this.owner = owner;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onDateChanged(int newYear, int newMonth, int newDay) {
        PersianDatePickerDialog dialog = (PersianDatePickerDialog) owner;
        dialog.selectedDate.setDate(newYear, newMonth, newDay);
        dialog.updateDaysLeft((TextView) view);
    }

    @Override
    public void valueChanged(int value, ActionEnum action) {
        SettingsNarratorActivity activity = (SettingsNarratorActivity) owner;
        if (kind == 27) {
            PersianDate date = activity.getCurrentDate();
            date.day = value;
            activity.dateText.setText(PersianDate.formatFull(date));
            activity.dateText.setTag(PersianDate.formatCompact(date));
        } else {
            TextView timeText = (TextView) view;
            String[] parts = timeText.getText().toString().split(":");
            timeText.setText(NotificationHelper.formatTime(Integer.parseInt(parts[0]), value));
        }
    }
}
