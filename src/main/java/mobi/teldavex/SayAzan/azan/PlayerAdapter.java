/*
 * Builds one list row per DoaModel item by inflating player_row and filling its main text and
 * translation views. Font size, typeface and colour for each row are read from preferences whose
 * keys end in the PERFIX suffix, with defaults taken from G. The row whose position equals
 * G.currentRow gets highlight colours, and every other row gets normal colours. A view with empty
 * text is hidden, and the translation view is also hidden when its show preference is off.
 */
package mobi.teldavex.SayAzan.azan;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.DoaModel;

import teldavex.NumberClass;

/**
 * اداپتر سفارشی برای نمایش لیست دعاها یا متون مربوط به پنجره پخش صوت.
 */
public class PlayerAdapter extends ArrayAdapter<DoaModel> {

    // Context برنامه
    private final Context context;
    // لیست دعاها یا متون (DoaModel)
    private final ArrayList<DoaModel> doaItems;
    /**
     * Suffix added to every preference key read in getView, giving this list its own font and
     * colour settings; it also goes to G.getFontTyoeId to choose the default colour set.
     */
    String PERFIX = "PLAYER";

    /**
     * سازنده کلاس.
     *
     * @param context  Context برنامه.
     * @param doaItems لیست متون (DoaModel) قابل نمایش.
     */
    public PlayerAdapter(Context context, ArrayList<DoaModel> doaItems) {
        super(context, R.layout.player_row, doaItems);
        this.context = context;
        this.doaItems = doaItems;

    }

    /**
     * متد اصلی برای ارائه (Render) هر آیتم (Row) در لیست.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflate کردن لایه XML
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call inflates a fresh row.
        View player_row = vi.inflate(R.layout.player_row, parent, false);

        TextView txtMatn = player_row.findViewById(R.id.txtMatn);
        TextView txtTarjome = player_row.findViewById(R.id.txtTarjome);

        // The stored font type index selects an entry of G.TextFontName; defaults are size 16 and
        // index 1 for the text, and size 14 and index 0 for the translation.
        txtMatn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Alarmio.preferences.getInt("FONT_SIZE_TEXT_" + PERFIX, 16));
        txtMatn.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TEXT_" + PERFIX, 1)]));
        txtTarjome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Alarmio.preferences.getInt("FONT_SIZE_TRANSLATE_" + PERFIX, 14));
        txtTarjome.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TRANSLATE_" + PERFIX, 0)]));

        // Highlight uses columns 2 and 3 of the default colour row, and normal rows use columns 0
        // and 1, except that the text falls back to colorLightGray when NIGHT_MODE is false; a
        // stored colour preference overrides any default.
        if (G.currentRow == position) {
            txtMatn.setTextColor(Alarmio.preferences.getInt("TEXT_COLOR_HIGHLIGHT_" + PERFIX, ContextCompat.getColor(Alarmio.context, G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][2])));
            txtTarjome.setTextColor(Alarmio.preferences.getInt("TRANSLATE_COLOR_HIGHLIGHT_" + PERFIX, ContextCompat.getColor(Alarmio.context, G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][3])));
        } else {
            txtMatn.setTextColor(Alarmio.preferences.getInt("TEXT_COLOR_" + PERFIX, ContextCompat.getColor(Alarmio.context, Alarmio.preferences.getBoolean("NIGHT_MODE", true) ? G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][0] : R.color.colorLightGray)));
            txtTarjome.setTextColor(Alarmio.preferences.getInt("TRANSLATE_COLOR_" + PERFIX, ContextCompat.getColor(Alarmio.context, G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][1])));
        }

        txtMatn.setText(NumberClass.persianNumber(this.doaItems.get(position).matn));
        // Visibility is judged on the text after persianNumber conversion, so an empty matn
        // collapses the view.
        txtMatn.setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        txtTarjome.setText(this.doaItems.get(position).tarjome);
        // The translation shows only when it is non-empty and SHOW_TRANSLATE_PLAYER is true, which
        // is the default.
        txtTarjome.setVisibility(txtTarjome.getText().length() > 0 && Alarmio.preferences.getBoolean("SHOW_TRANSLATE_" + PERFIX, true) ? View.VISIBLE : View.GONE);


        return player_row;
    }
}
