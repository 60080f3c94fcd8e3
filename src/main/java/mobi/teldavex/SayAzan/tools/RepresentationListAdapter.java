/*
 * Binds a list of representation entries to list rows, showing each entry's title and subtitle in
 * the Vazir bold typeface with digits converted by NumberClass.persianNumber. The constructor
 * passes the same list to ArrayAdapter and also keeps it, so getView reads the entries the adapter
 * holds.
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
import de.RepresentationEntry;

import teldavex.NumberClass;

public class RepresentationListAdapter extends ArrayAdapter<RepresentationEntry> {

    private final Context context;
    /**
     * getView indexes this list by row position.
     */
    private ArrayList<RepresentationEntry> representationItems;

    public RepresentationListAdapter(Context context, ArrayList<RepresentationEntry> representationItems) {
        super(context, R.layout.representation_list_row, representationItems);
        this.context = context;

        this.representationItems = representationItems;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with false gives the row its layout parameters without attaching it.
        View rowView = inflater.inflate(R.layout.representation_list_row, parent, false);

        TextView txtMatn = rowView.findViewById(R.id.txtMatn);
        TextView txtSubTitle = rowView.findViewById(R.id.txtSubTitle);

        // txtMatn shows the entry's subtitle, while txtSubTitle below shows its title.
        txtMatn.setText(NumberClass.persianNumber(representationItems.get(position).subtitle));
        txtMatn.setTypeface(Alarmio.vazirBoldTypeface);
        // An empty converted string hides the view, so a blank field takes no space in the row.
        txtMatn.setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);


        txtSubTitle.setText(NumberClass.persianNumber(representationItems.get(position).title));
        txtSubTitle.setTypeface(Alarmio.vazirBoldTypeface);
        txtSubTitle.setVisibility(txtSubTitle.getText().length() > 0 ? View.VISIBLE : View.GONE);

        return rowView;
    }
}
