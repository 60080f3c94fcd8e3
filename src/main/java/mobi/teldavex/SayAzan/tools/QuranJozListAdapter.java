/*
 * Lists Quran part entries by their numeric id and filters them to ids containing the typed
 * digits. The constructor keeps an unfiltered copy in quranItemsAll, while quranItems is the same
 * list the ArrayAdapter displays. The filter's clear and addAll rewrite that list, and getView
 * then reads the filtered contents by position.
 */
package mobi.teldavex.SayAzan.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.QuranPartTitle;

import teldavex.NumberClass;

public class QuranJozListAdapter extends ArrayAdapter<QuranPartTitle> {

    private final Context context;
    private final ArrayList<QuranPartTitle> quranItems;
    private ArrayList<QuranPartTitle> quranItemsAll;

    public QuranJozListAdapter(Context context, ArrayList<QuranPartTitle> quranItems) {
        super(context, R.layout.quran_joz_list_row, quranItems);
        this.context = context;
        this.quranItems = quranItems;
        // This copy stays the full source for every later filter, since the displayed list itself
        // is emptied on each publish.
        this.quranItemsAll=new ArrayList<>(quranItems);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"ViewHolder", "InflateParams"}) View itemView = inflater
                .inflate(R.layout.quran_joz_list_row, parent, false);

        //--- Set Texts
        TextView txtMatn = itemView.findViewById(R.id.txtMatn);
        // The row shows only the id, as its decimal string.
        txtMatn.setText(String.valueOf(quranItems.get(position).id));
        txtMatn.setTypeface(Alarmio.vazirBoldTypeface);
        txtMatn.setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        return itemView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Persian digits typed by the user are turned into English digits so they can
                // match String.valueOf(id). A null constraint is no filter.
                String str= NumberClass.englishNumber(constraint == null ? "" : constraint.toString());
                CharSequence QUERY = str;

                // Filtering runs off the UI thread, so the loop goes over a fresh copy of the full
                // list.
                ArrayList<QuranPartTitle> filteredItems = new ArrayList<>(quranItemsAll);

                FilterResults results = new FilterResults();
                // Matching is by substring of the id's decimal text, so a query of 1 keeps ids 1,
                // 10 to 19 and 21; an empty query returns the whole list unchanged.
                if (QUERY.toString().length() > 0) {
                    ArrayList<QuranPartTitle> founded = new ArrayList<>();
                    for (QuranPartTitle quran : filteredItems) {
                        if (String.valueOf(quran.id).contains(QUERY)) {
                            founded.add(quran);
                        }
                    }
                    results.values = founded;
                    results.count = founded.size();

                } else {
                    results.values = quranItemsAll;
                    results.count = quranItemsAll.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing and refilling the adapter changes the list also held in quranItems,
                // which is why getView sees only the matches.
                clear();
                addAll((ArrayList<QuranPartTitle>) results.values);
                notifyDataSetChanged();

            }
        };
    }
}
