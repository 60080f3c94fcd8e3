/*
 * Renders each verse row of a surah list, taking font sizes, typefaces, colors and translation
 * visibility from shared preferences whose keys end in the HOLY_QURAN suffix. getView gives the
 * row at G.currentRow highlight colors and appends the verse number to verse text. It fills a
 * marker line with surah facts on the first row and part and page on later rows, colored by
 * comparing each row with the one above through isJozEqual and isPageEqual.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
import mobi.teldavex.SayAzan.cls.QuranModel;

import teldavex.NumberClass;

public class QuranAdapter extends ArrayAdapter<QuranModel> {

    private final Activity activity;
    private final ArrayList<QuranModel> quranItems;
    /**
     * Suffix added to every preference key read here, so these font and color settings stay apart
     * from those stored under other suffixes.
     */
    String PERFIX = "HOLY_QURAN";

    public QuranAdapter(Activity activity, ArrayList<QuranModel> quranItems) {
        super(activity, R.layout.quran_row, quranItems);
        this.activity = activity;
        this.quranItems = quranItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's own gravity and visibility before the branches below change them.
        View itemView = inflater
                .inflate(R.layout.quran_row, parent, false);
        TextView txtMatn = itemView.findViewById(R.id.txtMatn);
        TextView txtTarjome = itemView.findViewById(R.id.txtTarjome);
        TextView txtNeshan = itemView.findViewById(R.id.txtNeshan);

        txtMatn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Alarmio.preferences.getInt("FONT_SIZE_TEXT_" + PERFIX, 24));

        // The stored font type is an index into G.TextFontName, defaulting to 0 for the text and 1
        // for the translation.
        txtMatn.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TEXT_" + PERFIX, 0)]));
        txtTarjome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Alarmio.preferences.getInt("FONT_SIZE_TRANSLATE_" + PERFIX, 14));
        txtTarjome.setTypeface(ResourcesCompat.getFont(Alarmio.context, G.TextFontName[Alarmio.preferences.getInt("FONT_TYPE_TRANSLATE_" + PERFIX, 1)]));

        //--- Set Text Colors

        if (G.currentRow == position) {

            // A stored highlight color wins; otherwise columns 2 and 3 of the G.DEFAULT_COLOR row
            // chosen by G.getFontTyoeId give the defaults.
            txtMatn.setTextColor(Alarmio.preferences.getInt("TEXT_COLOR_HIGHLIGHT_" + PERFIX, ContextCompat.getColor(Alarmio.context,
                    G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][2])));

            txtTarjome.setTextColor(Alarmio.preferences.getInt("TRANSLATE_COLOR_HIGHLIGHT_" + PERFIX, ContextCompat.getColor(Alarmio.context,
                    G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][3])));

        } else {
            txtTarjome.setTextColor(Alarmio.preferences.getInt("TRANSLATE_COLOR_" + PERFIX, ContextCompat.getColor(Alarmio.context,
                    G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][1])));
            // Without a stored text color the default follows NIGHT_MODE, which counts as true
            // when unset: column 0 of the default color row when true, colorLightGray when false.
            txtMatn.setTextColor(Alarmio.preferences.getInt("TEXT_COLOR_" + PERFIX, ContextCompat.getColor(Alarmio.context, Alarmio.preferences.getBoolean("NIGHT_MODE", true) ?
                    G.DEFAULT_COLOR[G.getFontTyoeId(PERFIX)][0] : R.color.colorLightGray)));
        }

        String strMatn = quranItems.get(position).matn;
        // Rows with a positive id are verses and get the number appended in Persian digits, so id
        // 5 adds the Persian form of (5); rows with id 0 or less get no number and are centered
        // instead.
        if (quranItems.get(position).id > 0) {
            strMatn += NumberClass.persianNumber("(" + quranItems.get(position).id + ")");
        } else {
            txtMatn.setGravity(Gravity.CENTER);
            txtTarjome.setGravity(Gravity.CENTER);
        }
        txtMatn.setText(strMatn);
        txtMatn.setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        txtTarjome.setText(quranItems.get(position).tarjome);
        txtTarjome.setVisibility(txtTarjome.getText().length() > 0 && Alarmio.preferences.getBoolean("SHOW_TRANSLATE_" + PERFIX, true) ? View.VISIBLE : View.GONE);

        // The first row shows the surah name, Mecca when surahInfo column 1 equals 1 and Medina
        // otherwise, and the verse count from column 0; sure is 1-based, hence the minus one.
        if (position == 0) {
            txtNeshan.setText("سوره " + QuranModel.Sure[quranItems.get(position).sure - 1] + " در " +
                    (QuranModel.surahInfo[quranItems.get(position).sure - 1][1] == 1 ? "مکه" : "مدینه") +
                    " نازل شده و " + QuranModel.surahInfo[quranItems.get(position).sure - 1][0] + " آیه دارد");
            txtNeshan.setTextColor(ContextCompat.getColor(Alarmio.context, R.color.colorSecond));
        } else {

            txtNeshan.setText("جزء " + quranItems.get(position).joz + " صفحه " + quranItems.get(position).page);


            // Only later rows reach here, so position - 1 is a valid index: a new part gets
            // colorSecond, else a new page gets colorThird, else a gray picked by night mode.
            if (!isJozEqual(position)) {
                txtNeshan.setTextColor(ContextCompat.getColor(Alarmio.context, R.color.colorSecond));
            } else if (!isPageEqual(position)) {
                txtNeshan.setTextColor(ContextCompat.getColor(Alarmio.context, R.color.colorThird));
            } else {
                txtNeshan.setTextColor(ContextCompat.getColor(Alarmio.context, Alarmio.preferences.
                        getBoolean("NIGHT_MODE", true) ? R.color.colorDayGray : R.color.colorNightGray));
            }
        }

        return itemView;
    }

    private boolean isJozEqual(int position) {
        String part1 = "جزء " + quranItems.get(position).joz;
        String part2 = "جزء " + quranItems.get(position - 1).joz;
        return part1.equals(part2);
    }

    private boolean isPageEqual(int position) {
        String part1 = "صفحه " + quranItems.get(position).page;
        String part2 = "صفحه " + quranItems.get(position - 1).page;
        return part1.equals(part2);
    }
}
