/*
 * Shows a day's events list with three filter buttons for all, holiday and personal entries.
 * onCreate reads the Y, M and D extras and wires every child of the filter row to one
 * ViewClickDispatcher. It then styles the row with the all button active and starts a DataLoadTask
 * on this activity. setFilter takes effect only once eventsAdapter has been assigned; it sets the
 * adapter's filterMode before asking the adapter to refilter.
 */
package mobi.teldavex.SayAzan.calander;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.events.DataLoadTask;
import app.events.EventsAdapter;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import app.clicks.ViewClickDispatcher;

import app.ui2.FontScaleBaseActivity;

public class EventsActivity extends FontScaleBaseActivity  {
    public static final int NONE = 0;
    public int year, month, day;
    public ListView eventsList;
    public EventsAdapter eventsAdapter;
    public EditText searchBox;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_events);
        Bundle extras = getIntent().getExtras();
        // Without extras the method stops right after setting the layout, so no list, filters,
        // load task or title are set up, and year, month and day stay 0.
        if (extras == null) return;
        year = extras.getInt("Y");
        month = extras.getInt("M");
        day = extras.getInt("D");

        eventsList = findViewById(R.id.listview);
        LinearLayout filterGroup = findViewById(R.id.rgFilter);

        // Every filter button starts disabled, and nothing in this class enables them again.
        for (int i = 0; i < filterGroup.getChildCount(); i++) {
            filterGroup.getChildAt(i).setEnabled(false);
        }
// کلیک روی فیلترها
        ViewClickDispatcher filterClickListener = new ViewClickDispatcher(EventsActivity.this, 9, filterGroup);

        for (int i = 0; i < filterGroup.getChildCount(); i++) {
            (filterGroup.getChildAt(i)).setOnClickListener(filterClickListener);
        }

        updateFilterButtons(filterGroup, R.id.rbAll);
        new DataLoadTask(EventsActivity.this).execute();
        TextView txtTitle = findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("رویدادها و مناسبت‌های سال " + year);
    }//onCreate


    public final void setFilter(int viewID){

        // Clicks that arrive before an adapter exists are ignored, and any id other than the three
        // filter buttons changes nothing.
        if (eventsAdapter == null) return;
        if (viewID == R.id.rbAll) {
            eventsAdapter.filterMode = 1;
            eventsAdapter.applyFilter();
        }

        else if (viewID == R.id.rbHoliday) {
            eventsAdapter.filterMode = 2;
            eventsAdapter.applyFilter();
        }
        else if (viewID == R.id.rbPersonal) {
            eventsAdapter.filterMode = 3;
            eventsAdapter.applyFilter();
        }

    }//setfilter

    /**
     * Restyles every child of the row, not just the old and new active ones, so only the child
     * whose id matches activeViewID is filled; each child must be a TextView or the cast fails.
     */
    public final void updateFilterButtons(LinearLayout btngroup, int activeViewID) {
        int color = getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < btngroup.getChildCount(); i++) {
            TextView btn = (TextView) btngroup.getChildAt(i);
            boolean active = btn.getId() == activeViewID;
            GradientDrawable bg = new GradientDrawable();
            // Radius, stroke and padding are raw pixel values, not dp.
            bg.setCornerRadius(24);
            bg.setColor(active ? color : Color.TRANSPARENT);
            bg.setStroke(1, color);
            btn.setBackground(bg);
            btn.setTextColor(active ? Color.WHITE : color);
            btn.setPadding(8, 10, 8, 10);
            btn.setTypeface(Alarmio.vazirTypeface);
        }
    }//updateFilterButtons

}//EventsActivity
