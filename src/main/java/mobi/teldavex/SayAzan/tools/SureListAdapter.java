/*
 * Shows surah entries as rows that read number and name, each with a menu button. An icon is
 * visible only for numbers found among the keys of the map given at construction. originalItems
 * keeps a copy of the full list, for the ListFilter of kind 3 that getFilter returns. items is the
 * live list shared with ArrayAdapter.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.clicks.ViewClickDispatcher;
import app.cursor.ListFilter;
import de.SearchEntry;
import app.ui2.ItemActionClickListener;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class SureListAdapter extends ArrayAdapter<SearchEntry>
{

    public static final int defaultIndex = 0;
    public final Activity activity;
    public final ArrayList<SearchEntry> originalItems;
    public final ArrayList<SearchEntry> items;
    public final HashMap<Integer , Integer> map;
    /**
     * A copy of the map's keys taken once in the constructor. Keys added to map later do not
     * change which rows show the icon.
     */
    public final HashSet<Integer> keys;
    public SureListCallback listener;

    public SureListAdapter(Activity activity, ArrayList<SearchEntry> items , HashMap<Integer,Integer> originMap)
    {
        super(activity, R.layout.quran_sure_list_row, items);
        this.activity = activity;
        this.items = items;
        // A separate copy, so it keeps every entry even after items is changed.
        this.originalItems = new ArrayList<>(items);
        this.map = originMap;
        this.keys = new HashSet<>(originMap.keySet());
    }

    @Override
    public Filter getFilter(){
        // A new ListFilter is returned on every call, each one bound to this adapter.
        return new ListFilter(this,3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and convertView is ignored.
        View rowView = layoutInflater.inflate(R.layout.quran_sure_list_row, parent, false);
        TextView partnerNumberTextView = (TextView) rowView.findViewById(R.id.txtMatn);
        ImageView menuBtn = (ImageView) rowView.findViewById(R.id.btnMenu);
        ImageView imgStat = (ImageView) rowView.findViewById(R.id.imgStat);

        SearchEntry entry = items.get(position);
        partnerNumberTextView.setText(entry.number + " ـ " + entry.name);
        partnerNumberTextView.setTypeface(Alarmio.vazirBoldTypeface);
        // The icon listener carries the entry, while the menu listener carries only the position.
        imgStat.setOnClickListener(new ViewClickDispatcher(this,18, entry));
        if (keys.contains(entry.number))
            imgStat.setVisibility(View.VISIBLE);
        else
            imgStat.setVisibility(View.GONE);
        menuBtn.setOnClickListener(new ItemActionClickListener(position,3,this));
        return rowView;
    }
}
