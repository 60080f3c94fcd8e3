/*
 * ArrayAdapter that shows Tasbih entries in a spinner, with one layout for the closed spinner and
 * another for the dropdown, both built by createView. Only dropdown rows get edit and delete
 * listeners: delete goes to ActionClickListener with the item and position, and edit goes to
 * ViewClickDispatcher code 22. The EmptyMarker and AdapterMarker arguments are kept in public
 * fields and not used by this class's own code.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.clicks.ViewClickDispatcher;
import azan.ui.ActionClickListener;
import mobi.teldavex.SayAzan.R;

public final class TasbihSpinnerAdapter extends ArrayAdapter<Tasbih> {
    public final Context context;
    public final List<Tasbih> items;
    public final EmptyMarker listener;
    public final AdapterMarker marker;

    public TasbihSpinnerAdapter(Context don, List<Tasbih> obj, EmptyMarker fvec, AdapterMarker dvec) {
        // Resource 0 is passed because getView and getDropDownView supply their own layouts, so
        // ArrayAdapter's default inflation is not used.
        super(don, 0, obj);
        context = don;
        items = obj;
        listener = fvec;
        marker = dvec;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(true, position, convertView, parent, R.layout.tasbih_spinner_item_dropdown);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(false, position, convertView, parent, R.layout.tasbih_spinner_item_closed);
    }

    public View createView(boolean dropdown, int position, View convertView, ViewGroup parent, int layoutRes) {
        // convertView is reused when given and inflated fresh only when null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        TextView title = convertView.findViewById(R.id.spinner_item_text);
        ImageView tasbihDeleteButton = convertView.findViewById(R.id.spinner_item_delete);
        ImageView tasbihEditButton = convertView.findViewById(R.id.spinner_item_edit);
        Tasbih item = items.get(position);
        title.setText(item.getTitle());

        // In the closed spinner the buttons keep whatever visibility and listeners the layout or
        // an earlier bind gave them.
        if (dropdown) {
            tasbihDeleteButton.setOnClickListener(new ActionClickListener(
                    this, item, position
            ));
            tasbihEditButton.setOnClickListener(new ViewClickDispatcher(this, 22, item));

            // The first three entries can be neither edited nor deleted
            if (position < 3) {
                tasbihDeleteButton.setVisibility(View.GONE);
                tasbihEditButton.setVisibility(View.GONE);
            } else {
                // From the fourth entry on, built-in presets such as SafarTasbih can be edited but
                // not deleted, and all other entries show both buttons.
                if (item.isBuiltIn()) {
                    tasbihDeleteButton.setVisibility(View.GONE);
                    tasbihEditButton.setVisibility(View.VISIBLE);
                } else {
                    tasbihDeleteButton.setVisibility(View.VISIBLE);
                    tasbihEditButton.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
}
