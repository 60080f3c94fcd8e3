/*
 * ArrayAdapter over PositionItem rows for the Quran juz and page lists, with mode choosing the row
 * layout and the filter. Each row shows only the item's number, set in Alarmio.vazirBoldTypeface.
 * Alongside the live list handed to the superclass, it keeps a separate copy of the starting items
 * in originalItems.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import app.cursor.ListFilter;
import de.PositionItem;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class QuranListAdapter extends ArrayAdapter<PositionItem> {
    // 0: juz list, otherwise page list
    public final int mode;
    public final Context context;
    public final ArrayList<PositionItem> items;
    public final ArrayList<PositionItem> originalItems;

    public QuranListAdapter(int mode, Context c, ArrayList<PositionItem> items) {
        // Mode 1 selects the page row layout for the superclass and any other value selects the
        // juz row. getView inflates its own rows, so this resource only reaches ArrayAdapter's own
        // paths such as getDropDownView.
        super(c, mode == 1 ? R.layout.quran_page_list_row : R.layout.quran_joz_list_row, items);
        this.mode = mode;
        this.context = c;
        this.items = items;
        // originalItems is a new ArrayList holding the same elements, so later additions to or
        // removals from items leave it unchanged.
        this.originalItems = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        switch (mode) {
            case 0:
                // Each call builds a new ListFilter with this adapter and kind 1 for the juz list,
                // or kind 2 for the page list.
                return new ListFilter(this, 1);
            default:
                return new ListFilter(this, 2);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                LayoutInflater jozInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                // convertView is replaced, not reused, so every call inflates a new row.
                convertView = jozInflater.inflate(R.layout.quran_joz_list_row, parent, false);
                TextView jozTextView = convertView.findViewById(R.id.txtMatn);
                jozTextView.setText(String.valueOf(items.get(position).number));
                jozTextView.setTypeface(Alarmio.vazirBoldTypeface);
                jozTextView.setVisibility(jozTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);
                return convertView;
            default:
                LayoutInflater pageInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                // The page branch matches the juz branch except for the layout it inflates.
                convertView = pageInflater.inflate(R.layout.quran_page_list_row, parent, false);
                TextView pageTextView = convertView.findViewById(R.id.txtMatn);
                pageTextView.setText(String.valueOf(items.get(position).number));
                pageTextView.setTypeface(Alarmio.vazirBoldTypeface);
                pageTextView.setVisibility(pageTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);
                return convertView;
        }
    }
}
