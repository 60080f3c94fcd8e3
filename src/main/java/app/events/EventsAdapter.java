/*
 * List adapter for the event days of a year. It keeps the full list in allEvents and exposes a
 * filtered subset through items. applyFilter rebuilds items from allEvents using the filter mode
 * and the lower-cased search text, both of which callers set first. getView binds each row's text,
 * fonts and colors, reading font settings from the app preferences on every call.
 */
package app.events;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import fonts.FontLoader;

import de.CalendarNames;
import de.DayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.calander.EventsActivity;

import enums.EnumOrdinals;

import app.azan.AppUtils;

import app.ui2.NotificationHelper;

public final class EventsAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, not a copy; applyFilter clears and
     * refills it, so the caller's list changes as well.
     */
    public final List items;
    public final Context context;
    /**
     * Full snapshot taken at construction; filtering always starts from it, so clearing items
     * never loses entries.
     */
    public final ArrayList<DayInfo> allEvents;
    public final LayoutInflater inflater;
    /**
     * Must be lower case, because it is compared against lower-cased description text.
     */
    public String searchText = "";
    /**
     * Mapped through EnumOrdinals.ordinal before the switch; if the ordinal matches no case,
     * matchesFilter stays false and every item is dropped.
     */
    public int filterMode = 1;

    public final void applyFilter() {
        items.clear();

        for (DayInfo item : allEvents) {
            boolean matchesFilter = false;

            // Filter: all entries, holidays only, or entries that carry a description
            switch (EnumOrdinals.ordinal(filterMode)) {
                case 0:
                    matchesFilter = true;
                    break;
                case 1:
                    matchesFilter = item.description != null && item.description.highlight;
                    break;
                case 2:
                    matchesFilter = item.description != null && item.description.text != null && !item.description.text.trim().isEmpty();
                    break;
            }

            // An empty search matches every item; otherwise the match is a lower-cased substring
            // of the description's text, and entries without a description or builder never match.
            boolean matchesSearch = searchText.isEmpty()
                    || (item.description != null && item.description.builder != null
                    && item.description.builder.toString().toLowerCase(Locale.getDefault()).contains(searchText));

            if (matchesFilter && matchesSearch) {
                items.add(item);
            }
        }

        notifyDataSetChanged();
    }


    public EventsAdapter(EventsActivity c, List i) {
        this.context = c;
        this.items = i;
        inflater = LayoutInflater.from(c);

        allEvents = new ArrayList<>();
        allEvents.addAll(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Ids are positions, so the same event gets a different id whenever the filter changes.
        return pos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder holder;


        if (convertView == null) {
            holder = new EventViewHolder();
            convertView = inflater.inflate(R.layout.day_event_item, null);
            holder.titleView = convertView.findViewById(R.id.monasebat);
            holder.dateView = convertView.findViewById(R.id.date);
            holder.distanceView = convertView.findViewById(R.id.txtDistance);
            // Stores the layout's original text colors so that a recycled row can restore them for
            // the "today" case after earlier rows set it to red or green.
            holder.distanceView.setTag(R.id.txtDistance, holder.distanceView.getTextColors());
            holder.cardView = convertView.findViewById(R.id.cardDay);
            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }

        holder.titleView.setText(((DayInfo) items.get(position)).description.builder);
        // The font preset index is the preference value, 1 by default, used as a direct index into
        // fontPresets.
        holder.titleView.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)], Alarmio.appContext));
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Alarmio.prefs.getInt("FONT_SIZE_TEXT_MONASEBAT", 14));
        // Month numbers start at 1 and the names array starts at 0, so month 1 reads index 0.
        holder.dateView.setText(AppUtils.toPersianDigits(((DayInfo) items.get(position)).weekdayName + " " + ((DayInfo) items.get(position)).persian.day + " " + CalendarNames.persianMonthNames[((DayInfo) items.get(position)).persian.month - 1]));
        // The date is 2sp smaller than the title, and the distance label below is 4sp smaller, so
        // the default 14 gives 12 and 10.
        holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Alarmio.prefs.getInt("FONT_SIZE_TEXT_MONASEBAT", 14) - 2);
        holder.dateView.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)], Alarmio.appContext));
        if (((DayInfo) items.get(position)).description.highlight) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.holiday_red));
        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        String distance = "";
        // A positive count shows in red as is; a negative count is negated and shown in green, so
        // -3 shows as 3; zero shows the word for today in the original color.
        if (((DayInfo) items.get(position)).daysFromToday > 0) {
            distance = ((DayInfo) items.get(position)).daysFromToday + " روز گذشته ";
            holder.distanceView.setTextColor(ContextCompat.getColor(context, R.color.red_light));
        } else if (((DayInfo) items.get(position)).daysFromToday < 0) {
            distance = -1 * ((DayInfo) items.get(position)).daysFromToday + " روز مانده ";
            holder.distanceView.setTextColor(ContextCompat.getColor(context, R.color.green_light));
        } else {
            distance = "امروز";
            holder.distanceView.setTextColor((ColorStateList) holder.distanceView.getTag(R.id.txtDistance));
        }

        holder.distanceView.setText(AppUtils.toPersianDigits(distance));
        holder.distanceView.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)], Alarmio.appContext));
        holder.distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Alarmio.prefs.getInt("FONT_SIZE_TEXT_MONASEBAT", 14) - 4);

        return convertView;
    }
}
