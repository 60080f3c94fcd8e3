/*
 * Click handler for QuranListActivity with four behaviours picked by mode. Mode 0 runs a search,
 * and modes 1 and 2 show and hide the search bar through setSearchVisible. Any other mode opens
 * QuranActivity at the bookmark saved in NotificationHelper.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import app.events.DataLoadTask;
import app.ui2.NotificationHelper;
import app.spinner.PersianTypefaceSpan;

public final class QuranListClickListener implements View.OnClickListener {

    public final int mode;
    public final QuranListActivity activity;

    public QuranListClickListener(QuranListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The query is normalised with AlarmUtils.normalizeArabic before the empty check,
                // so both the check and the search use the normalised text.
                String query = AlarmUtils.normalizeArabic(activity.searchEdit.getText().toString());
                if (query.isEmpty()) {
                    PersianTypefaceSpan.showShortToast("عبارت جستجو را وارد کنید");
                } else {
                    // The Quran panel is hidden, and the result adapter gets the new query and a
                    // refresh, before DataLoadTask is run with the same query.
                    activity.quranPanel.setVisibility(View.GONE);
                    activity.searchResultAdapter.query = query;
                    activity.searchResultAdapter.notifyDataSetChanged();
                    new DataLoadTask(activity).execute(query);
                }
                break;
            case 1:
                activity.setSearchVisible(true);
                break;
            case 2:
                activity.setSearchVisible(false);
                break;
            default:
                Intent bookmark = new Intent(activity, QuranActivity.class);
                bookmark.putExtra("ALARM_INDEX", -1);
                bookmark.putExtra("TONE", "forooghi" + NotificationHelper.bookmarkSurah);
                // The bookmark holds a row; AYE takes the aye, one more in suras 1 and 9, which
                // have no opening row.
                bookmark.putExtra("AYE", NotificationHelper.bookmarkAye + (NotificationHelper.bookmarkSurah == 1 || NotificationHelper.bookmarkSurah == 9 ? 1 : 0));
                // Request code 300 is the same one the list item listener uses when it opens
                // QuranActivity.
                activity.startActivityForResult(bookmark, 300);
                break;
        }
    }
}
