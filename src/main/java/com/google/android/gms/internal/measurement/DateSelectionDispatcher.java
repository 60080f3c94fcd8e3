package com.google.android.gms.internal.measurement;

import com.travijuu.numberpicker.library.NumberPicker;

import de.PersianDate;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import picker.dialog.DateSelectionListener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * A shrinker-merged class in the package of Google's measurement library: a holder of two objects
 * (target, payload) and a kind, of which the measurement side only reads payload. Kind 24 is the app's date
 * listener of the narrator settings: target is the SettingsNarratorActivity and payload its day picker; the
 * chosen Persian date (month field counted from 0) becomes the shown date and sets the day
 * picker's range and value. It lives with the app's code, not in stubs/, because it needs the
 * app's classes.
 */
public class DateSelectionDispatcher implements DateSelectionListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DateSelectionDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onDateSet(PersianCalendar date) {
        if (kind == 24) {
            SettingsNarratorActivity activity = (SettingsNarratorActivity) target;
            NumberPicker dayPicker = (NumberPicker) payload;
            PersianDate chosen = new PersianDate(date.year, date.month + 1, date.day);
            activity.dateText.setTag(PersianDate.formatCompact(chosen));
            activity.dateText.setText(PersianDate.formatFull(chosen));
            dayPicker.setMax(SettingsNarratorActivity.daysInMonth(chosen.year, chosen.month));
            dayPicker.setValue(chosen.day);
        }
    }

    @Override
    public void onCancel() {
    }
}
