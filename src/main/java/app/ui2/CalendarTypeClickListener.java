/*
 * Works out which calendar was tapped by comparing the clicked view with the three stored toggles,
 * then has the shared DateSelectorHelper carry the shown day over, restyle the toggles and switch
 * the picker.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Switches the date dialog between its solar (0), lunar (1) and Gregorian (2) views: the day
 * shown so far is kept, re-expressed in the chosen calendar.
 */
public final class CalendarTypeClickListener implements View.OnClickListener {
    public final DateSelectorHelper helper;
    public final TextView shamsiView;
    public final TextView ghamariView;
    public final TextView miladiView;
    public final int kind;

    public CalendarTypeClickListener(DateSelectorHelper helper, TextView shamsiView, TextView ghamariView,
                                     TextView miladiView, int kind) {
        this.helper = helper;
        this.shamsiView = shamsiView;
        this.ghamariView = ghamariView;
        this.miladiView = miladiView;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any view that is neither the solar nor the lunar toggle counts as Gregorian (2); the
        // kind field plays no part.
        int type = v == shamsiView ? 0 : v == ghamariView ? 1 : 2;
        if (type == helper.calendarType) {
            return;
        }
        // The day is read while calendarType still holds the old type and set again after the
        // change, which carries the same day across.
        Calendar shown = helper.toCalendar();
        helper.calendarType = type;
        helper.setFromCalendar(shown);
        helper.styleToggleButtons(shamsiView, ghamariView, miladiView);
        helper.switchPickerMode();
    }
}
