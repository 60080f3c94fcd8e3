/*
 * Shows a filterable list of Quran part entries, each row displaying only the entry's numeric id
 * in bold type. The full list is copied once at construction into quranItemsAll. The filter
 * matches typed text against each id's decimal string on a worker thread, then replaces the
 * adapter's contents with the matches, so quranItemsAll stays the only unfiltered source.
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

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.QuranPartTitle;

import teldavex.NumberClass;

public class QuranPageListAdapter extends ArrayAdapter<QuranPartTitle> {

    private final Context context;
    private final ArrayList<QuranPartTitle> quranItems;
    /**
     * Snapshot taken at construction. Every filter pass starts from it because clear() in
     * publishResults empties the list shared with quranItems and the superclass.
     */
    private ArrayList<QuranPartTitle> quranItemsAll;

    public QuranPageListAdapter(Context context, ArrayList<QuranPartTitle> items) {
        super(context, R.layout.quran_page_list_row, items);
        this.context = context;
        // This is the same list object handed to super, so the adapter's clear and addAll change
        // what getView reads here.
        this.quranItems = items;
        this.quranItemsAll = new ArrayList<>(items); // Keep a copy of all items
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.quran_page_list_row, parent, false);

        TextView txtTitle = rowView.findViewById(R.id.txtMatn);
        txtTitle.setText(String.valueOf(quranItems.get(position).id));
        txtTitle.setTypeface(Alarmio.vazirBoldTypeface);

        txtTitle.setVisibility((txtTitle.getText().length() > 0) ? View.VISIBLE: View.GONE);

        return rowView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint is treated as empty, which restores the full list.
                CharSequence filterPattern = NumberClass.englishNumber(constraint == null ? "" : constraint.toString());
                ArrayList<QuranPartTitle> items = new ArrayList<>(quranItemsAll); // Ensure a safe copy

                FilterResults results = new FilterResults();
                if (filterPattern.toString().length() > 0) {
                    ArrayList<QuranPartTitle> filteredList = new ArrayList<>();
                    for (QuranPartTitle item : items) {
                        // Substring match on the decimal id, so the pattern "1" keeps ids 1, 10
                        // and 21.
                        if (String.valueOf(item.id).contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                } else {
                    results.values = quranItemsAll;
                    results.count = quranItemsAll.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. Clearing and then re-adding from the result keeps
                // quranItems in step with the rows shown.
                clear();
                addAll((ArrayList<QuranPartTitle>) results.values);
                notifyDataSetChanged();
            }
        };
    }

}
