package teldavex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

/**
 * Backs a spinner with a plain string array, with the position itself serving as the identity of
 * the selected item.
 */
public class mySpinnerAdapter extends BaseAdapter {
    Context context;
    String[] strings;
    LayoutInflater inflter;

    public mySpinnerAdapter(Context applicationContext, String[] strings) {
        this.context = applicationContext;
        this.strings = strings;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The length of the array fixes both the number of rows and the valid range for i and
        // position.
        return strings.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call instead of reusing the passed view.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        // The closed spinner shows the selected text in the bold face, while dropdown rows use the
        // regular face.
        names.setTypeface(Alarmio.vazirBoldTypeface);
        names.setTextColor(Color.parseColor("#3a3a3a"));
        // An out-of-range position shows an error toast and falls back to the first entry.
        if (i < 0 || i >= strings.length) {
            myToast.showCustomToastShort("خطا در دریافت اطلاعات");
            names.setText(strings[0]);
        }
     else
            names.setText(strings[i]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        names.setTypeface(Alarmio.vazirTypeface);
        names.setText(strings[position]);
        return view;
    }
}
