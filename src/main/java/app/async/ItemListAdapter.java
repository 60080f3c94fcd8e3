package app.async;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The rows of a plain or single-choice AlertDialog2 list; row ids are the positions. */
public final class ItemListAdapter extends ArrayAdapter<CharSequence> {
    public ItemListAdapter(Context context, int layout, CharSequence[] items) {
        super(context, layout, android.R.id.text1, items);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
