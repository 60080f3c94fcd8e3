/*
 * Binds each EntryInfo to a row with a title, a subtitle and an optional badge image. getView
 * inflates a new row per call, fills both texts through NumberClass.persianNumber with Alarmio's
 * shared bold typeface, hides empty texts, and picks the badge from the entry's id.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import de.EntryInfo;

import teldavex.NumberClass;

public class LiveListAdapter extends ArrayAdapter<EntryInfo> {
    private final Context context;
    /**
     * Same list reference given to the superclass, so the positions the list view asks for index
     * into this list.
     */
    private final ArrayList<EntryInfo> liveItems;

    public LiveListAdapter(Context context, ArrayList<EntryInfo> items) {
        super(context, R.layout.live_list_row, items);
        this.context = context;
        this.liveItems = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not reused.
        View rowView = inflater.inflate(R.layout.live_list_row, parent, false);
        TextView txtSubTitle = rowView.findViewById(R.id.txtMatn);
        TextView txtTitle = rowView.findViewById(R.id.txtSubTitle);
        ImageView razavi = rowView.findViewById(R.id.imgRazavi);
        // Hidden by default; the two strict ranges below pick the image, e.g. id 35 shows razavi,
        // id 25 shows alkafeel, and ids 20, 30 or 40 stay hidden.
        razavi.setVisibility(View.GONE);
        if (liveItems.get(position).id> 30 && liveItems.get(position).id < 40) {
            razavi.setVisibility(View.VISIBLE);
            razavi.setImageResource(R.drawable.razavi);
        }
        if (liveItems.get(position).id> 20 && liveItems.get(position).id < 30) {
            razavi.setVisibility(View.VISIBLE);
            razavi.setImageResource(R.drawable.alkafeel);
        }
        // The subtitle goes into the view with id txtMatn; if the converted text is empty, GONE
        // removes the view from layout.
        txtSubTitle.setText(NumberClass.persianNumber(liveItems.get(position).subtitle));
        txtSubTitle.setTypeface(Alarmio.vazirBoldTypeface);
        txtSubTitle.setVisibility(txtSubTitle.getText().length() <= 0 ? View.GONE: View.VISIBLE);
        txtTitle.setText(NumberClass.persianNumber(liveItems.get(position).title));
        txtTitle.setTypeface(Alarmio.vazirBoldTypeface);
        txtTitle.setVisibility(txtTitle.getText().length() <= 0 ? View.GONE: View.VISIBLE);
        return rowView;
    }

}
