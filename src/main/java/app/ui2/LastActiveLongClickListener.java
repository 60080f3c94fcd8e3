package app.ui2;

import android.view.View;

import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.Alarmio;

/** Shows the stored last-active value for this index on long press. */
public final class LastActiveLongClickListener implements View.OnLongClickListener {
	public final int index;

	public LastActiveLongClickListener(int index) {
		this.index = index;
	}

	@Override
	public boolean onLongClick(View v) {
		android.content.SharedPreferences sp = Alarmio.prefs;
		// Index 2 reads "LAST_ACTIVE_2". A missing key shows an empty string.
		PersianTypefaceSpan.showShortToast(sp.getString("LAST_ACTIVE_" + index, ""));
		// false leaves the long press unconsumed.
		return false;
	}
}
