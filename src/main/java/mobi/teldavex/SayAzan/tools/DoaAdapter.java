/*
 * Builds one row per DoaModel item for a list, filling a text view with the item's matn after
 * NumberClass.persianNumber and another with its tarjome. Sizes, fonts and colors come from
 * preferences keyed with the DOA suffix, with defaults taken from G. The row at G.currentRow gets
 * highlight colors, and empty texts hide their views.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.DoaModel;

import teldavex.NumberClass;

public class DoaAdapter extends ArrayAdapter<DoaModel> {

    private final Context context;
    private final ArrayList<DoaModel> doaItems;


    /**
     * Appended to every preference key below, e.g. "FONT_SIZE_TEXT_DOA", and passed to
     * G.getFontTyoeId.
     */
    String PERFIX = "DOA";

    public DoaAdapter(Context context, ArrayList<DoaModel> doaItms) {
        super(context, R.layout.doa_row, doaItms);
        this.context = context;
        this.doaItems = doaItms;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row.
        View rowView = inflater.inflate(R.layout.doa_row, parent, false);

        TextView txtMatn = (TextView) rowView.findViewById(R.id.txtMatn);
        TextView txtTarjome = (TextView) rowView.findViewById(R.id.txtTarjome);

        //==== set text font
        txtMatn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Alarmio.preferences.getInt("FONT_SIZE_TEXT_" + PERFIX, 16));
        // The stored index picks an entry of G.TextFontName; the default is 1 for the text and 0
        // for the translation, with default sizes of 16 and 14 dip.
        txtMatn.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TEXT_" + PERFIX, 1)]));

        txtTarjome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Alarmio.preferences.getInt("FONT_SIZE_TRANSLATE_" + PERFIX, 14));
        txtTarjome.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TRANSLATE_" + PERFIX, 0)]));



        //==== set text color
        if (G.currentRow == position) {
            // Default colors come from row G.getFontTyoeId(PERFIX) of G.DEFAULT_COLOR: columns 2
            // and 3 when highlighted, 0 and 1 otherwise.
            txtMatn.setTextColor(Alarmio.preferences.getInt("TEXT_COLOR_HIGHLIGHT_" + PERFIX, ContextCompat.getColor(Alarmio.context, G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][2])));
            txtTarjome.setTextColor(Alarmio.preferences.getInt("TRANSLATE_COLOR_HIGHLIGHT_" + PERFIX, ContextCompat.getColor(Alarmio.context, G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][3])));
        } else {
            boolean isNightMode = Alarmio.preferences.getBoolean("NIGHT_MODE", true);
            // NIGHT_MODE defaults to true; when it is off, the text default becomes
            // colorLightGray, while the translation default stays the same.
            txtMatn.setTextColor(Alarmio.preferences.getInt("TEXT_COLOR_" + PERFIX, ContextCompat.getColor(Alarmio.context, isNightMode ? G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][0] : R.color.colorLightGray)));
            txtTarjome.setTextColor(Alarmio.preferences.getInt("TRANSLATE_COLOR_" + PERFIX, ContextCompat.getColor(Alarmio.context, G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][1])));
        }



        String matn = NumberClass.persianNumber(doaItems.get(position).matn);
        txtMatn.setText(matn);
        txtMatn.setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        txtTarjome.setText(doaItems.get(position).tarjome);
        // A non-empty translation shows when SHOW_TRANSLATE_DOA is on (default true) or the text
        // is empty, so such a row is never left blank.
        txtTarjome.setVisibility(txtTarjome.getText().length() > 0 && (Alarmio.preferences.getBoolean("SHOW_TRANSLATE_" + PERFIX, true) || matn.isEmpty()) ? View.VISIBLE : View.GONE);


        return rowView;
    }

}
