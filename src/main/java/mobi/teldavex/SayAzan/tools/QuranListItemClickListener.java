package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.PositionItem;
import de.SearchEntry;

/**
 * Opens QuranActivity for a sura (mode 0), a juz list entry (mode 1) or a page list entry (any
 * other mode).
 */
public final class QuranListItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final QuranListActivity activity;

    public QuranListItemClickListener(QuranListActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                // The sura list has a header row at position 0
                Intent surah = new Intent(activity, QuranActivity.class);
                surah.putExtra("ALARM_INDEX", -1);
                // Subtracting one maps the list position past that header onto suras.
                surah.putExtra("TONE", ((SearchEntry) activity.suras.get(position - 1)).tone);
                // All three launches use request code 300, the same as the bookmark button.
                activity.startActivityForResult(surah, 300);
                break;
            case 1:
                Intent page = new Intent(activity, QuranActivity.class);
                page.putExtra("ALARM_INDEX", -1);
                // Juz and page lists have no header, so position indexes them directly; the
                // tone gets the "forooghi" prefix.
                page.putExtra("TONE", "forooghi" + ((PositionItem) activity.jozItems.get(position)).tone);
                page.putExtra("AYE", ((PositionItem) activity.jozItems.get(position)).aye);
                activity.startActivityForResult(page, 300);
                break;
            default:
                Intent bookmark = new Intent(activity, QuranActivity.class);
                bookmark.putExtra("ALARM_INDEX", -1);
                bookmark.putExtra("TONE", "forooghi" + ((PositionItem) activity.pageItems.get(position)).tone);
                bookmark.putExtra("AYE", ((PositionItem) activity.pageItems.get(position)).aye);
                activity.startActivityForResult(bookmark, 300);
                break;
        }
    }
}
