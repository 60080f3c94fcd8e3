package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;

/** Checked-change listener for the notification settings switches; the index picks the preference key. */
public final class NotifToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final int index;
	public final SettingsNotificationActivity activity;

	public NotifToggleListener(SettingsNotificationActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton b, boolean checked) {
		final SettingsNotificationActivity a = activity;
		// Every branch saves first and then
		// refreshes the preview. Any index above 8 writes "SHOW_NOTI_RERESH".
		switch (index) {
		case 0:
			SharedPreferences.Editor ed = Alarmio.prefs.edit();
			ed.putBoolean("SHOW_NOTI_ALARM", checked);
			ed.apply();
			// Read back after apply(), so this equals checked. The default only matters if the put
			// is removed.
			a.findViewById(R.id.pNotifFontAlarm)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_ALARM", true) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		case 1:
			SharedPreferences.Editor ed1 = Alarmio.prefs.edit();
			ed1.putBoolean("SHOW_NOTI_EVENT", checked);
			ed1.apply();
			a.findViewById(R.id.panEventTime)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_EVENT", false) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		case 2:
			SharedPreferences.Editor ed2 = Alarmio.prefs.edit();
			ed2.putBoolean("SHOW_NOTI_QURAN", checked);
			ed2.apply();
			a.findViewById(R.id.panQuranTime)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		case 3:
			SharedPreferences.Editor ed3 = Alarmio.prefs.edit();
			ed3.putBoolean("SHOW_NOTI_HADITH", checked);
			ed3.apply();
			a.findViewById(R.id.panHadithTime)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_HADITH", false) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		case 4:
			SharedPreferences.Editor ed4 = Alarmio.prefs.edit();
			ed4.putBoolean("SHOW_NOTI_OWGHAT", checked);
			ed4.apply();
			// The color panel stays visible while either OWGHAT or TAGHVIM is on. Case 6 mirrors
			// this, and both defaults must stay true.
			a.findViewById(R.id.panNotificationColor).setVisibility(
				checked || Alarmio.prefs.getBoolean("SHOW_NOTI_TAGHVIM", true) ? View.VISIBLE : View.GONE);
			a.findViewById(R.id.pNotifFontOwghat).setVisibility(checked ? View.VISIBLE : View.GONE);
			// Visible only with mode 1 and this switch on. SpinnerSelectionListener case 0 applies
			// the same rule from the other side.
			a.findViewById(R.id.pNotifFontRemain).setVisibility(
				Alarmio.prefs.getInt("NOTIFICATION_MODE", 1) == 1 && checked
				? View.VISIBLE : View.GONE);
			a.findViewById(R.id.pNotifIcon).setVisibility(checked ? View.VISIBLE : View.GONE);
			// Depends on whether notifications are enabled, not on this switch.
			a.findViewById(R.id.panSmallIcon).setVisibility(
				NotificationHelper.areNotificationsEnabled() ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		case 5:
			SharedPreferences.Editor ed5 = Alarmio.prefs.edit();
			ed5.putBoolean("SHOW_NOTI_ICON", checked);
			ed5.apply();
			NotificationHelper.refreshAlarms(a);
			break;
		case 6:
			SharedPreferences.Editor ed6 = Alarmio.prefs.edit();
			ed6.putBoolean("SHOW_NOTI_TAGHVIM", checked);
			ed6.apply();
			// Mirror of case 4, using the other flag and the same default true.
			a.findViewById(R.id.panNotificationColor).setVisibility(
				checked || Alarmio.prefs.getBoolean("SHOW_NOTI_OWGHAT", true) ? View.VISIBLE : View.GONE);
			a.findViewById(R.id.pNotifSubTaghvim).setVisibility(checked ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		case 7:
			SharedPreferences.Editor ed7 = Alarmio.prefs.edit();
			ed7.putBoolean("SHOW_NOTI_ZEKR", checked);
			ed7.apply();
			NotificationHelper.refreshAlarms(a);
			break;
		case 8:
			SharedPreferences.Editor ed8 = Alarmio.prefs.edit();
			ed8.putBoolean("SHOW_NOTI_MONASEBAT", checked);
			ed8.apply();
			// The label and the spinner toggle together.
			a.findViewById(R.id.labelNotifFontMonasebat)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true) ? View.VISIBLE : View.GONE);
			a.findViewById(R.id.spinNotifFontMonasebat)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(a);
			break;
		default:
			SharedPreferences.Editor ed9 = Alarmio.prefs.edit();
			ed9.putBoolean("SHOW_NOTI_RERESH", checked);
			ed9.apply();
			NotificationHelper.refreshAlarms(a);
			break;
		}
	}
}
