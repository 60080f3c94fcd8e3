/*
 * Backs a spinner with a string array and inflates the custom_spinner_items row for each position.
 * Drop-down rows use the regular vazir typeface. The closed view uses the bold typeface and the
 * main text colour. getItem returns null and getItemId returns 0 for every position, so callers
 * work by position alone.
 */
package app.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class SpinnerAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public final String[] items;

    public final Context context;

    public SpinnerAdapter(Context context, String[] items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        // Because of this, SpinnerFilterAdapter.getItem returns null for rows backed by this
        // adapter.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }


    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores the recycled view. With a null parent,
        // the layout root's own layout parameters are not applied.
        View v = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setTypeface(Alarmio.vazirTypeface);
        textView.setText(items[position]);
        return v;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View v = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setTypeface(Alarmio.vazirBoldTypeface);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorMainText));

        // An out-of-range position shows a toast and displays the first item; for example,
        // position 5 with three items displays items[0].
        if (position < 0 || position >= items.length) {
            String message = "خطا در دریافت اطلاعات";
            PersianTypefaceSpan.showShortToast(message);
            textView.setText(items[0]);
        } else {
            textView.setText(items[position]);
        }
        return v;
    }
}
