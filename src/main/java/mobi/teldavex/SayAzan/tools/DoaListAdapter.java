/*
 * Renders each ScheduleEntry as a card row in a ListView. The title and the optional subtitle go
 * through AppUtils.toPersianDigits and use the bold Vazir typeface. The card colour depends on the
 * entry's description and id. An icon shows only for ids found among the keys of the map given at
 * construction. The icon and the menu button both get click listeners that pass this adapter along
 * with the entry or its position.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.azan.AppUtils;
import app.clicks.ViewClickDispatcher;
import de.ScheduleEntry;
import app.ui2.ItemActionClickListener;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class DoaListAdapter extends ArrayAdapter<ScheduleEntry>
{

    public static final int defaultIndex = 0;
    public final Activity activity;

    /**
     * This is the same list handed to ArrayAdapter, so both read the same rows, and changing it
     * changes what getView sees.
     */
    public final ArrayList<ScheduleEntry> items;
    public ItemCallback listener;
    /**
     * This is the caller's own map. favoriteIds is a copy of its keys taken once in the
     * constructor, so keys added to this map later do not change which rows show the icon.
     */
    public final HashMap<Integer, Integer> doaMap;
    public final HashSet<Integer> favoriteIds;

    public DoaListAdapter(Activity activity, ArrayList<ScheduleEntry> items, HashMap<Integer, Integer> originMap) {
        super(activity, R.layout.doa_list_row, items);
        this.activity = activity;
        this.items = items;
        this.doaMap = originMap;
        this.favoriteIds = new HashSet<>(originMap.keySet());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not reused, so no view state from
        // an earlier row carries over.
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.doa_list_row, parent, false);
        TextView partnerNumberTextView = (TextView) rowView.findViewById(R.id.txtMatn);
        TextView partnerMobileTextView = (TextView) rowView.findViewById(R.id.txtSubTitle);
        ImageView menuBtn = (ImageView) rowView.findViewById(R.id.btnMenu);
        ImageView doaImage = (ImageView) rowView.findViewById(R.id.imgStat);
        CardView rowBackground = (CardView) rowView.findViewById(R.id.doaCard);
        ScheduleEntry entry = this.items.get(position);
        // The card is dark when the description has at least 8 chars and is not "sound954", or
        // when id is 1. For example, id 1 with a 3-char description is dark, while "sound954" with
        // any other id is light.
        if ((entry.description.length() >= 8 && !entry.description.equals("sound954")) || entry.id == 1) {
            rowBackground.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorPrimaryDark));
        } else {
            rowBackground.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorPrimary));
        }
        partnerNumberTextView.setText(AppUtils.toPersianDigits(entry.title));
        partnerNumberTextView.setTypeface(Alarmio.vazirBoldTypeface);
        if (entry.subtitle.isEmpty()) {
            partnerMobileTextView.setVisibility(View.GONE);
        } else {
            partnerMobileTextView.setVisibility(View.VISIBLE);
            partnerMobileTextView.setText(AppUtils.toPersianDigits(entry.subtitle));
            partnerMobileTextView.setTypeface(Alarmio.vazirBoldTypeface);
        }
        if (this.favoriteIds.contains(Integer.valueOf(entry.id))) {
            doaImage.setVisibility(View.VISIBLE);
        }else {
            doaImage.setVisibility(View.GONE);
        }
        // Both listeners are built per row. The icon one carries the entry itself, but the menu
        // one carries only the position, so that position must still index items when the menu is
        // clicked.
        doaImage.setOnClickListener(new ViewClickDispatcher(this, 14, entry));
        menuBtn.setOnClickListener(new ItemActionClickListener(position, 1, this));
        return rowView;
    }
}
