/*
 * Stores a picked time under SILENT_TIME as formatted text and updates MainDayActivity's static
 * silent-mode views to show that the app is paused until that time.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;

public final class SilentTimePickListener implements TimePickerDialog.OnTimeSetListener{

    public SilentTimePickListener () {
    }

    @Override
    public void onTimeSet(TimePicker view, int hour,
                          int minute) {
        // The same formatted string is saved and shown, so the stored value and the message always
        // agree.
        String silentFinish = NotificationHelper.formatTime(hour, minute);
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putString("SILENT_TIME", silentFinish);
        editor.apply();
        // These views are static fields of MainDayActivity, so they are updated without a
        // reference to an activity instance; the Persian text says the app is disabled until the
        // chosen time.
        MainDayActivity.silentStatusText.setText(
                "فعالیت اذانگو به صورت موقت تا ساعت " + silentFinish + " غیرفعال است.");
        MainDayActivity.silentPanel.setVisibility(
                android.view.View.VISIBLE);
        MainDayActivity.toolbarSilentIcon
                .setImageResource(R.drawable.toolbar_mute);

    }
}
