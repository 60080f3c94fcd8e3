/*
 * Holds one event row's views so that recycled rows skip repeated findViewById lookups.
 */
package app.events;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class EventViewHolder {
    public TextView titleView;
    public TextView dateView;
    public TextView distanceView;
    public CardView cardView;
}
