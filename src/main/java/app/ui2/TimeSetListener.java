/*
 * Receives the time picked in a TimePickerDialog and writes it into the TextView through
 * NotificationHelper.formatTime. It then saves hour and minute as two int preferences chosen by
 * the index: 0 for the NOTIF_QURAN pair, 1 for the NOTIF_HADITH pair, and any other value for the
 * NOTIF_EVENT pair.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.TimePicker;

import mobi.teldavex.SayAzan.Alarmio;

/** TimePickerDialog result: shows the time and saves hour/min to SharedPreferences. */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	public final int index;
	public final TextView timeView;

	public TimeSetListener(TextView timeView, int index) {
		this.index = index;
		this.timeView = timeView;
	}

	@Override
	public void onTimeSet(TimePicker tp, int h, int m) {
		final TextView timeView = this.timeView;
		switch (index) {
		case 0:
			timeView.setText(NotificationHelper.formatTime(h, m));
			SharedPreferences.Editor ed = Alarmio.prefs.edit();
			// Hour and minute share one editor and one apply, so they are committed together.
			ed.putInt("NOTIF_QURAN_HOUR", h);
			ed.putInt("NOTIF_QURAN_MIN", m);
			ed.apply();
			break;
		case 1:
			timeView.setText(NotificationHelper.formatTime(h, m));
			SharedPreferences.Editor ed1 = Alarmio.prefs.edit();
			ed1.putInt("NOTIF_HADITH_HOUR", h);
			ed1.putInt("NOTIF_HADITH_MIN", m);
			ed1.apply();
			break;
		default:
			timeView.setText(NotificationHelper.formatTime(h, m));
			SharedPreferences.Editor ed2 = Alarmio.prefs.edit();
			ed2.putInt("NOTIF_EVENT_HOUR", h);
			ed2.putInt("NOTIF_EVENT_MIN", m);
			ed2.apply();
			break;
		}
	}
}
