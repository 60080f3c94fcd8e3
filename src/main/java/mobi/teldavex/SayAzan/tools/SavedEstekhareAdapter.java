/*
 * BaseAdapter that reads its rows from SavedEstekhareActivity's savedList on each call, so count,
 * item and view follow that list's current contents and the activity owns the data. Each row shows
 * the item's niyat and a line with its page and dateTime. A click on the row goes through
 * ViewClickDispatcher code 19 with the item, and the delete button goes through
 * ItemActionClickListener code 4.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.clicks.ViewClickDispatcher;
import app.ui2.ItemActionClickListener;
import mobi.teldavex.SayAzan.R;

public final class SavedEstekhareAdapter extends BaseAdapter {
    public final SavedEstekhareActivity activity;

    public SavedEstekhareAdapter(SavedEstekhareActivity a) {
        this.activity = a;
    }

    @Override
    public int getCount() {
        return activity.savedList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.savedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SavedEstekhareActivity a = activity;
        convertView = a.getLayoutInflater().inflate(R.layout.saved_estekhare_row, parent, false);
        SavedEstekhare item = (SavedEstekhare) a.savedList.get(position);

        ((TextView) convertView.findViewById(R.id.txtSavedNiyat)).setText(item.niyat);
        ((TextView) convertView.findViewById(R.id.txtSavedDetails)).setText("صفحه " + item.page + " - " + item.dateTime);

        convertView.findViewById(R.id.savedEstekhareRow).setOnClickListener(new ViewClickDispatcher(this, 19, item));

        // Delete button
        convertView.findViewById(R.id.btnDeleteSavedEstekhare).setOnClickListener(new ItemActionClickListener(position, 4, this));

        return convertView;
    }
}
