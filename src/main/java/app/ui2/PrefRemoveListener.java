/*
 * Dialog listener that deletes one preference entry. It then rebuilds the month's events for the
 * date's year and month, redraws the calendar at the stored index and empties
 * NotificationHelper.pendingList.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.PersianDate;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;

/** Dialog click: removes the pref key, then rebuilds and redraws the events. */
public final class PrefRemoveListener implements DialogInterface.OnClickListener {
	public final MainDayActivity activity;
	public final String prefKey;
	public final PersianDate item;
	public final int index;

	public PrefRemoveListener(MainDayActivity activity, String prefKey,
	                   PersianDate item, int index) {
		this.activity = activity;
		this.prefKey = prefKey;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface d, int w) {
		MainDayActivity a = activity;
		SharedPreferences.Editor ed = Alarmio.prefs.edit();
		ed.remove(prefKey);
		ed.apply();
		// This runs after apply, which has already dropped the key from the in-memory preferences,
		// so any preference read during the rebuild no longer sees it.
		a.monthEvents = a.buildMonthEvents(item.year, item.month);
		a.renderCalendar(index);
		NotificationHelper.pendingList.clear();
	}
}
