/*
 * Reacts to a notification settings switch. The index fixed at construction picks one boolean
 * preference key, and the new checked state is saved under it. Settings rows that depend on that
 * option are shown or hidden, and NotificationHelper.refreshAlarms is called with the activity.
 * Some branches read the key back right after apply; apply updates the in-memory map at once, so
 * that read returns the new checked value.
 */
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
		final SettingsNotificationActivity settingsActivity = activity;
		// Every branch saves first and then
		// refreshes the preview. Any index above 8 writes "SHOW_NOTI_RERESH".
		switch (index) {
		case 0:
			SharedPreferences.Editor alarmEditor = Alarmio.prefs.edit();
			alarmEditor.putBoolean("SHOW_NOTI_ALARM", checked);
			alarmEditor.apply();
			// Reading the key just applied returns checked, so the fallback true never takes
			// effect here; the same holds for indexes 1 to 3 and 8.
			settingsActivity.findViewById(R.id.pNotifFontAlarm)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_ALARM", true) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		// Indexes 1 to 3 repeat the pattern of index 0, each with its own key and its own panel.
		case 1:
			SharedPreferences.Editor eventEditor = Alarmio.prefs.edit();
			eventEditor.putBoolean("SHOW_NOTI_EVENT", checked);
			eventEditor.apply();
			settingsActivity.findViewById(R.id.panEventTime)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_EVENT", false) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 2:
			SharedPreferences.Editor quranEditor = Alarmio.prefs.edit();
			quranEditor.putBoolean("SHOW_NOTI_QURAN", checked);
			quranEditor.apply();
			settingsActivity.findViewById(R.id.panQuranTime)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 3:
			SharedPreferences.Editor hadithEditor = Alarmio.prefs.edit();
			hadithEditor.putBoolean("SHOW_NOTI_HADITH", checked);
			hadithEditor.apply();
			settingsActivity.findViewById(R.id.panHadithTime)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_HADITH", false) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 4:
			SharedPreferences.Editor owghatEditor = Alarmio.prefs.edit();
			owghatEditor.putBoolean("SHOW_NOTI_OWGHAT", checked);
			owghatEditor.apply();
			// The color panel stays visible while either this option or SHOW_NOTI_TAGHVIM is on.
			// For example, switching this off while SHOW_NOTI_TAGHVIM is true keeps the panel
			// shown.
			settingsActivity.findViewById(R.id.panNotificationColor).setVisibility(
				checked || Alarmio.prefs.getBoolean("SHOW_NOTI_TAGHVIM", true) ? View.VISIBLE : View.GONE);
			settingsActivity.findViewById(R.id.pNotifFontOwghat).setVisibility(checked ? View.VISIBLE : View.GONE);
			// The remaining-time font row shows only when NOTIFICATION_MODE is 1 and this switch
			// is on; an unset mode counts as 1.
			settingsActivity.findViewById(R.id.pNotifFontRemain).setVisibility(
				Alarmio.prefs.getInt("NOTIFICATION_MODE", 1) == 1 && checked
				? View.VISIBLE : View.GONE);
			settingsActivity.findViewById(R.id.pNotifIcon).setVisibility(checked ? View.VISIBLE : View.GONE);
			// This visibility follows NotificationHelper.areNotificationsEnabled, not the switch
			// state.
			settingsActivity.findViewById(R.id.panSmallIcon).setVisibility(
				NotificationHelper.areNotificationsEnabled() ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 5:
			SharedPreferences.Editor iconEditor = Alarmio.prefs.edit();
			iconEditor.putBoolean("SHOW_NOTI_ICON", checked);
			iconEditor.apply();
			// Indexes 5 and 7 change no layout; they only save and refresh.
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 6:
			SharedPreferences.Editor taghvimEditor = Alarmio.prefs.edit();
			taghvimEditor.putBoolean("SHOW_NOTI_TAGHVIM", checked);
			taghvimEditor.apply();
			// Mirrors the check under index 4, so the color panel hides only when both options are
			// off.
			settingsActivity.findViewById(R.id.panNotificationColor).setVisibility(
				checked || Alarmio.prefs.getBoolean("SHOW_NOTI_OWGHAT", true) ? View.VISIBLE : View.GONE);
			settingsActivity.findViewById(R.id.pNotifSubTaghvim).setVisibility(checked ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 7:
			SharedPreferences.Editor zekrEditor = Alarmio.prefs.edit();
			zekrEditor.putBoolean("SHOW_NOTI_ZEKR", checked);
			zekrEditor.apply();
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		case 8:
			SharedPreferences.Editor monasebatEditor = Alarmio.prefs.edit();
			monasebatEditor.putBoolean("SHOW_NOTI_MONASEBAT", checked);
			monasebatEditor.apply();
			// The label and its spinner are shown or hidden together from the same key.
			settingsActivity.findViewById(R.id.labelNotifFontMonasebat)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true) ? View.VISIBLE : View.GONE);
			settingsActivity.findViewById(R.id.spinNotifFontMonasebat)
				.setVisibility(Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true) ? View.VISIBLE : View.GONE);
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		default:
			SharedPreferences.Editor refreshEditor = Alarmio.prefs.edit();
			// The key is written exactly as spelled. It is also the target for a negative index.
			refreshEditor.putBoolean("SHOW_NOTI_RERESH", checked);
			refreshEditor.apply();
			NotificationHelper.refreshAlarms(settingsActivity);
			break;
		}
	}
}
