/*
 * Item-selected listener for settings spinners. Index 0 stores the chosen position as
 * NOTIFICATION_MODE and updates the remaining-time font row. Every other index stores the position
 * as SMALL_ICON. Both paths then call NotificationHelper.refreshAlarms.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;

/** Shared OnItemSelectedListener for SettingsNotificationActivity spinners. */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	public final int index;
	public final SettingsNotificationActivity activity;

	public SpinnerSelectionListener(SettingsNotificationActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		final SettingsNotificationActivity a = activity;
		switch (index) {
		case 0: {
			Alarmio.prefs.edit().putInt("NOTIFICATION_MODE", pos).apply();
			// The row shows only for position 1 with SHOW_NOTI_OWGHAT on, which counts as on when
			// unset; picking position 0 hides it.
			boolean showFont = pos == 1 && Alarmio.prefs.getBoolean("SHOW_NOTI_OWGHAT", true);
			a.findViewById(R.id.pNotifFontRemain).setVisibility(showFont ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		}
		default: {
			SharedPreferences.Editor ed1 = Alarmio.prefs.edit();
			ed1.putInt("SMALL_ICON", pos);
			ed1.apply();
			NotificationHelper.refreshAlarms(a);
			break;
		}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> p) {
	}
}
