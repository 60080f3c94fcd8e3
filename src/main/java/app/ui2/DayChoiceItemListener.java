/*
 * Handles a tap in the day-choice dialog. The dialog is closed first; item 0 then opens the
 * personal-event dialog and item 1 the alarm settings, both for the day index given at
 * construction. Any other item only closes the dialog.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.async.AlertDialog2;

import mobi.teldavex.SayAzan.MainDayActivity;

/**
 * Dispatches the day-choice dialog selection.
 */
public final class DayChoiceItemListener implements AdapterView.OnItemClickListener {

    /** The host activity. */
    public final MainDayActivity activity;
    public final AlertDialog2 dialog;
    /**
     * Day index passed on to the activity, not the tapped item, which arrives as which.
     */
    public final int position;

    public DayChoiceItemListener(MainDayActivity activity,
                                 AlertDialog2 dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        dialog.dismiss();
        switch (which) {
            case 0:
                activity.showPersonalEventDialog(position);
                break;
            case 1:
                activity.openAlarmSettings(position);
                break;
        }
    }
}
