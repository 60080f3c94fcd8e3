/*
 * Shows a list of MyDay entries as cards, each with the event text, a weekday and Shamsi date line
 * in Persian digits, and a label giving the number of days since or until that day. getView binds
 * each row, reading the font and size from shared preferences on every bind. The constructor keeps
 * a full copy of the entries, and filter rebuilds the shown list from that copy and then refreshes
 * the view.
 */
package mobi.teldavex.SayAzan.calander;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.DateStrings;
import mobi.teldavex.SayAzan.cls.MyDay;

import teldavex.NumberClass;

public class EventAdapter extends BaseAdapter {
    /**
     * The list the ListView reads, which is the caller's own list, so filter clears and refills
     * the caller's list as well.
     */
    private final List<MyDay> myDayList;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Every entry present at construction; filter always rebuilds from this copy, so entries added
     * to the caller's list later are dropped on the next filter.
     */
    private final ArrayList<MyDay> arraylist;

    public EventAdapter(Context context, List<MyDay> myDayList) {
        mContext = context;
        this.myDayList = myDayList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<MyDay>();
        this.arraylist.addAll(myDayList);
    }

    @Override
    public int getCount() {
        return myDayList.size();
    }

    @Override
    public MyDay getItem(int position) {
        return myDayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's child views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        TextView monasebat, date;
        TextView txtDistance;
        CardView card;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        View v;
        if (view == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.day_event_item, null);
            holder.monasebat = v.findViewById(R.id.monasebat);
            holder.date = v.findViewById(R.id.date);
            holder.txtDistance = v.findViewById(R.id.txtDistance);
            // Saves the layout's original text colours on the view, keyed by its own id, so the
            // "today" branch can put them back later.
            holder.txtDistance.setTag(R.id.txtDistance, holder.txtDistance.getTextColors());
            holder.card = v.findViewById(R.id.cardDay);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            v = view;
        }
        holder.monasebat.setText(myDayList.get(position).monasebat.spanString);
        holder.monasebat.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)]));
        holder.monasebat.setTextSize(TypedValue.COMPLEX_UNIT_SP, Alarmio.preferences.getInt("FONT_SIZE_TEXT_MONASEBAT", 14));
        // getMonth is 1-based, hence the minus one: month 1 reads index 0 of shamsiMonthName.
        holder.date.setText(NumberClass.persianNumber(myDayList.get(position).dayOfWeek + " " + myDayList.get(position).shamsi.getDay() + " " + DateStrings.shamsiMonthName[myDayList.get(position).shamsi.getMonth() - 1]));
        // Sizes step down from the event text: with the default 14sp, the date is 12sp and the
        // distance label is 10sp.
        holder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, Alarmio.preferences.getInt("FONT_SIZE_TEXT_MONASEBAT", 14) - 2);
        holder.date.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)]));
        // Holiday entries get a red card and all others get the primary colour; both branches are
        // set because a recycled card may still carry the other colour.
        if (myDayList.get(position).monasebat.isHoliday) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(Alarmio.context, R.color.holiday_red));
        } else {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimary));
        }
        // Positive means the day is in the past and negative means it is still to come. For
        // example, -3 shows as 3 days remaining in green, and 0 shows today in the row's own colour.
        long d = myDayList.get(position).daysBetween;
        String str = "امروز";
        if (d > 0) {
            str = d + " روز گذشته ";
            holder.txtDistance.setTextColor(ContextCompat.getColor(Alarmio.context, R.color.red_light));
        } else if (d < 0) {
            holder.txtDistance.setTextColor(ContextCompat.getColor(Alarmio.context, R.color.green_light));
            str = d * -1 + " روز مانده ";
        } else {
            // Without this, a recycled row that once showed a past or future day would keep its
            // red or green colour on a "today" row.
            holder.txtDistance.setTextColor((ColorStateList) holder.txtDistance.getTag(R.id.txtDistance));
        }
        holder.txtDistance.setText(NumberClass.persianNumber(str));
        holder.txtDistance.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)]));
        holder.txtDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Alarmio.preferences.getInt("FONT_SIZE_TEXT_MONASEBAT", 14) - 4);
        v.setOnClickListener(v1 -> {
        });
        return v;
    }

    /**
     * Case-insensitive substring match on the event text in the default locale; for example "ID"
     * and "id" keep the same entries, and an empty string brings back every entry.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        myDayList.clear();
        if (charText.length() == 0) {
            myDayList.addAll(arraylist);
        } else {
            for (MyDay wp : arraylist) {
                if (wp.monasebat.spanString.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    myDayList.add(wp);
                }
            }
        }
        // Makes the ListView read the new count and rebind the visible rows.
        notifyDataSetChanged();
    }
}
