/*
 * Click listener that reads the time shown in a TextView and opens a 24-hour TimePickerDialog
 * preset to it. The picked time goes to a TimeSetListener that writes it back into the same view.
 * The constructor index chooses the TimeSetListener index, and so which preference pair receives
 * the result.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import mobi.teldavex.SayAzan.SettingsNotificationActivity;

/** Opens a TimePickerDialog preset to the shown "hour:minute"; the result goes to TimeSetListener. */
public final class TimePickerClickListener implements View.OnClickListener {
	public final int index;
	public final SettingsNotificationActivity activity;
	public final TextView timeView;

	public TimePickerClickListener(SettingsNotificationActivity activity, TextView timeView, int index) {
		this.index = index;
		this.activity = activity;
		this.timeView = timeView;
	}

	@Override
	public void onClick(View v) {
		final TextView timeView = this.timeView;
		final SettingsNotificationActivity a = activity;
		switch (index) {
		case 0: {
			// The text must be "H:M" in digits. For example, "05:30" gives hour 5 and minute 30.
			// Text without a colon throws ArrayIndexOutOfBoundsException, and text that is not
			// digits throws NumberFormatException.
			String[] parts = timeView.getText().toString().split(":");
			int hour = Integer.parseInt(parts[0]);
			int minute = Integer.parseInt(parts[1]);
			// Index 0 maps to TimeSetListener index 2, which falls into its default branch and
			// saves NOTIF_EVENT_HOUR and NOTIF_EVENT_MIN.
			TimePickerDialog dialog = new TimePickerDialog(a, new TimeSetListener(timeView, 2), hour, minute, true);
			dialog.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0632\u0645\u0627\u0646");
			dialog.show();
			break;
		}
		case 1: {
			String[] parts = timeView.getText().toString().split(":");
			int hour = Integer.parseInt(parts[0]);
			int minute = Integer.parseInt(parts[1]);
			// Index 1 maps to TimeSetListener index 0, which saves the NOTIF_QURAN pair.
			TimePickerDialog dialog = new TimePickerDialog(a, new TimeSetListener(timeView, 0), hour, minute, true);
			dialog.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0632\u0645\u0627\u0646");
			dialog.show();
			break;
		}
		default: {
			String[] parts = timeView.getText().toString().split(":");
			int hour = Integer.parseInt(parts[0]);
			int minute = Integer.parseInt(parts[1]);
			// Any other index maps to index 1, which saves the NOTIF_HADITH pair.
			TimePickerDialog dialog = new TimePickerDialog(a, new TimeSetListener(timeView, 1), hour, minute, true);
			dialog.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0632\u0645\u0627\u0646");
			dialog.show();
			break;
		}
		}
	}
}
