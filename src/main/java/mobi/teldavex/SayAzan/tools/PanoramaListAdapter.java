/*
 * Binds each PanoramaItem to a row holding a title and a subtitle. getView inflates a new row per
 * call, converts both strings through NumberClass.persianNumber, applies Alarmio's shared bold
 * typeface, and hides either text view when its converted text is empty.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import de.PanoramaItem;

import teldavex.NumberClass;

public class PanoramaListAdapter extends ArrayAdapter<PanoramaItem> {
    private final Context context;
    private ArrayList<PanoramaItem> panoramaItems;

    public PanoramaListAdapter(Context context, ArrayList<PanoramaItem> items) {
        super(context, R.layout.panorama_list_row, items);
        this.context = context;
        this.panoramaItems = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing parent with false takes layout params from the parent without attaching, since
        // the list view adds the returned row itself.
        View rowView = inflater.inflate(R.layout.panorama_list_row, parent, false);
        TextView txtSubTitle = rowView.findViewById(R.id.txtMatn);
        // The title is shown in the view with id txtSubTitle, while the subtitle above goes into
        // txtMatn.
        TextView txtTitle = rowView.findViewById(R.id.txtSubTitle);
        txtSubTitle.setText(NumberClass.persianNumber(panoramaItems.get(position).subtitle));
        txtSubTitle.setTypeface(Alarmio.vazirBoldTypeface);
        txtSubTitle.setVisibility(txtSubTitle.getText().length() <= 0 ? View.GONE: View.VISIBLE);
        txtTitle.setText(NumberClass.persianNumber(panoramaItems.get(position).title));
        txtTitle.setTypeface(Alarmio.vazirBoldTypeface);
        txtTitle.setVisibility(txtTitle.getText().length() <= 0 ? View.GONE: View.VISIBLE);
        return rowView;
    }

}
