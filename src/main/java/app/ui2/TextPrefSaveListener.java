/*
 * Dialog listener that stores the typed text under the given key, prefixed with a color tag made
 * from the first colors element. It then rebuilds that month's events, redraws the calendar at the
 * stored index and empties NotificationHelper.pendingList.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import de.PersianDate;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;

/** Dialog click: saves the entered text, tagged with the first color, then rebuilds and redraws the events. */
public final class TextPrefSaveListener implements DialogInterface.OnClickListener {
	public final MainDayActivity activity;
	public final EditText input;
	public final String prefKey;
	public final String[] colors;
	public final PersianDate item;
	public final int index;

	public TextPrefSaveListener(MainDayActivity activity, EditText input, String prefKey,
	                   String[] colors, PersianDate item, int index) {
		this.activity = activity;
		this.input = input;
		this.prefKey = prefKey;
		this.colors = colors;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface d, int w) {
		MainDayActivity a = activity;
		SharedPreferences.Editor ed = Alarmio.prefs.edit();
		// Empty input is still saved, which leaves only the tag in the stored value.
		String val = input.getText().toString();
		// With colors[0] "#FF0000" and input "Hi", the stored value is "[#COLOR:#FF0000]Hi". The
		// colors array must hold at least one element.
		String tag = "[#COLOR:" + colors[0] + "]";
		ed.putString(prefKey, tag + val);
		ed.apply();
		a.monthEvents = a.buildMonthEvents(item.year, item.month);
		a.renderCalendar(index);
		NotificationHelper.pendingList.clear();
	}
}
