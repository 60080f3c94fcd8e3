package com.google.android.gms.internal.measurement;

import com.travijuu.numberpicker.library.NumberPicker;

import de.PersianDate;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import picker.dialog.DateSelectionListener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * A shrinker-merged class under a name of Google's measurement library: a holder of two objects
 * (b, c) and a kind (a), of which the measurement side only reads c. Kind 24 is the app's date
 * listener of the narrator settings: b is the SettingsNarratorActivity and c its day picker; the
 * chosen Persian date (month field counted from 0) becomes the shown date and sets the day
 * picker's range and value. It lives with the app's code, not in stubs/, because it needs the
 * app's classes.
 */
public class u_2 implements DateSelectionListener {
    public final int a;
    public final Object b;
    public final Object c;

    public u_2(Object b, Object c, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void onDateSet(PersianCalendar date) {
        if (a == 24) {
            SettingsNarratorActivity activity = (SettingsNarratorActivity) b;
            NumberPicker dayPicker = (NumberPicker) c;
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
