/*
 * Each constructor picks one of two modes by which fields it sets. The AlertParams constructor
 * leaves icons null, and the other two leave params and listView null. getView checks params
 * first, so a params-built adapter never draws icons. The ItemIcon constructor splits its items
 * into parallel text and icon arrays and delegates to the icon constructor.
 */
package app.async;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mobi.teldavex.SayAzan.cls.ItemIcon;

/**
 * Rows of a dialog list. Built from AlertParams it is the multi-choice list, each row checked as
 * params.checkedItems says; built with icons it is a menu whose rows show an icon before the text.
 */
public final class MenuAdapter extends ArrayAdapter<CharSequence> {
    public final AlertParams params;
    public final ListView listView;
    public final int[] icons;

    public MenuAdapter(AlertParams params, Context context, int layout, CharSequence[] items, ListView listView) {
        super(context, layout, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
        this.icons = null;
    }

    public MenuAdapter(Object owner, Context context, String[] options, int[] icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, options);
        this.params = null;
        this.listView = null;
        this.icons = icons;
    }

    /**
     * The context is passed again as owner, and the texts and icons keep the order of items.
     */
    public MenuAdapter(Context context, ItemIcon[] items) {
        this(context, context, textsOf(items), iconsOf(items));
    }

    private static String[] textsOf(ItemIcon[] items) {
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].text;
        }
        return texts;
    }

    private static int[] iconsOf(ItemIcon[] items) {
        int[] icons = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            icons[i] = items[i].icon;
        }
        return icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params != null) {
            boolean[] checked = params.checkedItems;
            // A null checkedItems checks nothing. Only true entries are applied, so a row is never
            // unchecked here and the ListView keeps its own state otherwise.
            if (checked != null && checked[position]) {
                listView.setItemChecked(position, true);
            }
        } else if (icons != null && position < icons.length) {
            TextView text = view.findViewById(android.R.id.text1);
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[position], 0, 0, 0);
            // 12 dp in pixels: at a density of 2.0 the gap is 24 px.
            text.setCompoundDrawablePadding((int) (12 * getContext().getResources().getDisplayMetrics().density));
        }
        return view;
    }
}
