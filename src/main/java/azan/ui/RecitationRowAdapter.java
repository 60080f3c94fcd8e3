/*
 * Builds list rows for three text screens and styles them from stored preferences. The
 * three-argument constructor serves the player screen (viewType 0, keys ending in PLAYER) and the
 * prayer-text screen (viewType 1, keys ending in DOA), both with TimedEntry items. The Activity
 * constructor serves the Quran screen (viewType 2, keys ending in HOLY_QURAN) with QuranVerse
 * items. Each row reads font size, typeface index, colors and translation visibility from
 * Alarmio.prefs, falling back to theme colors from NotificationHelper.themeColorIds. The row at
 * NotificationHelper.savedIndex, which UiUpdateRunnable updates during playback, gets highlight
 * colors.
 */
package azan.ui;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.azan.AppUtils;
import de.QuranVerse;
import de.TimedEntry;
import fonts.FontLoader;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

@SuppressWarnings("rawtypes")
public final class RecitationRowAdapter extends ArrayAdapter {
    /**
     * Chooses the row builder in getView: 0 player, 1 prayer text, any other value the Quran row.
     */
    public final int viewType;
    /**
     * Suffix of every preference key read here, e.g. FONT_SIZE_TEXT_DOA, and the argument to
     * getSectionIndex that picks the theme color row.
     */
    public final String keyPrefix;
    public final Context context;
    /**
     * The same list handed to the superclass; row builders read it by position and cast entries to
     * the type their screen expects.
     */
    public final ArrayList items;

    @SuppressWarnings("unchecked")
    public RecitationRowAdapter(int viewType, Context context, ArrayList data) {
        super(context,
                viewType == 1 ? R.layout.doa_row : R.layout.player_row,
                data);
        this.viewType = viewType;
        // Any viewType other than 1 gets the PLAYER prefix here.
        this.keyPrefix = viewType == 1 ? "DOA" : "PLAYER";
        this.context = context;
        this.items = data;
    }

    @SuppressWarnings("unchecked")
    public RecitationRowAdapter(Activity context, ArrayList data) {
        super(context, R.layout.quran_row, data);
        this.viewType = 2;
        this.keyPrefix = "HOLY_QURAN";
        this.context = context;
        this.items = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new row, so no styling from an earlier
        // position can carry over.
        switch (viewType) {
            case 0: return playerRowView(position, parent);
            case 1: return doaRowView(position, parent);
            default: return quranRowView(position, parent);
        }
    }

    private View playerRowView(int position, ViewGroup parent) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View convertView = inflater.inflate(R.layout.player_row, parent, false);
        TextView txtMatn = (TextView) convertView.findViewById(R.id.txtMatn);
        TextView txtTarjome = (TextView) convertView.findViewById(R.id.txtTarjome);

        // Text size unit 2 is TypedValue.COMPLEX_UNIT_SP; when nothing is stored, main text
        // defaults to 16 sp and translation to 14 sp.
        String sizeKey = "FONT_SIZE_TEXT_" + keyPrefix;
        int textSizeSp = Alarmio.prefs.getInt(sizeKey, 16);
        txtMatn.setTextSize(2, textSizeSp);

        String typeKey = "FONT_TYPE_TEXT_" + keyPrefix;
        int typeFaceIndex = Alarmio.prefs.getInt(typeKey, 1);
        // The stored typeface index selects an entry of NotificationHelper.fontPresets, so it must
        // stay within that array; defaults are 1 for the main text and 0 for the translation.
        int fontResId = NotificationHelper.fontPresets[typeFaceIndex];
        Typeface typeFace = FontLoader.load((int) fontResId, Alarmio.appContext);
        txtMatn.setTypeface(typeFace);

        textSizeSp = Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + keyPrefix, 14);
        txtTarjome.setTextSize(2, textSizeSp);

        typeFaceIndex = Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + keyPrefix, 0);
        fontResId = NotificationHelper.fontPresets[typeFaceIndex];
        typeFace = FontLoader.load((int) fontResId, Alarmio.appContext);
        txtTarjome.setTypeface(typeFace);

        // The highlighted row uses columns 2 and 3 of the theme color row for text and
        // translation, and other rows use columns 0 and 1. A color saved under the matching key
        // overrides the theme default.
        if (NotificationHelper.savedIndex == position) {
            String textColorKey = "TEXT_COLOR_HIGHLIGHT_" + keyPrefix;
            int communGreen = ContextCompat.getColor(context, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(keyPrefix)][2]);
            int color = Alarmio.prefs.getInt(textColorKey, communGreen);
            txtMatn.setTextColor(color);
            String txtTColorKey = "TRANSLATE_COLOR_HIGHLIGHT_" + keyPrefix;
            int translateColor = ContextCompat.getColor(context, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(keyPrefix)][3]);
            int color2 = Alarmio.prefs.getInt(txtTColorKey, translateColor);
            txtTarjome.setTextColor(color2);
        } else {
            String textColorKey = "TEXT_COLOR_" + keyPrefix;
            int communGray = ContextCompat.getColor(context, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(keyPrefix)][0]);
            int color = Alarmio.prefs.getInt(textColorKey, communGray);
            txtMatn.setTextColor(color);
            String txtTColorKey = "TRANSLATE_COLOR_" + keyPrefix;
            int translateGray = ContextCompat.getColor(context, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(keyPrefix)][1]);
            int color2 = Alarmio.prefs.getInt(txtTColorKey, translateGray);
            txtTarjome.setTextColor(color2);
        }

        // toPersianDigits converts the digits in the title, and an empty title hides its view.
        txtMatn.setText(AppUtils.toPersianDigits(((TimedEntry) (TimedEntry) items.get(position)).title));
        ((View) txtMatn).setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // The translation shows only when it is non-empty and SHOW_TRANSLATE_ for this prefix is
        // true, which is the default.
        txtTarjome.setText(((TimedEntry) (TimedEntry) items.get(position)).subtitle);
        ((View) txtTarjome).setVisibility((txtTarjome.getText().length() > 0 && Alarmio.prefs.getBoolean("SHOW_TRANSLATE_" + keyPrefix, true)) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Applies the same styling as the player row, with the highlight choice folded into the key
     * names and color columns.
     */
    private View doaRowView(int position, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View convertView = inflater.inflate(R.layout.doa_row, parent, false);
        TextView txtMatn = (TextView) convertView.findViewById(R.id.txtMatn);
        TextView txtTarjome = (TextView) convertView.findViewById(R.id.txtTarjome);

        String sizeKey = "FONT_SIZE_TEXT_" + keyPrefix;
        int textSizeSp = Alarmio.prefs.getInt(sizeKey, 16);
        txtMatn.setTextSize(2, textSizeSp);

        String typeKey = "FONT_TYPE_TEXT_" + keyPrefix;
        int typeFaceIndex = Alarmio.prefs.getInt(typeKey, 1);
        int fontResId = NotificationHelper.fontPresets[typeFaceIndex];
        Typeface typeFace = FontLoader.load((int) fontResId, Alarmio.appContext);
        txtMatn.setTypeface(typeFace);

        textSizeSp = Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + keyPrefix, 14);
        txtTarjome.setTextSize(2, textSizeSp);

        typeFaceIndex = Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + keyPrefix, 0);
        fontResId = NotificationHelper.fontPresets[typeFaceIndex];
        typeFace = FontLoader.load((int) fontResId, Alarmio.appContext);
        txtTarjome.setTypeface(typeFace);

        boolean higlighted = NotificationHelper.savedIndex == position;

        String textColorKey = (higlighted ? "TEXT_COLOR_HIGHLIGHT_" : "TEXT_COLOR_") + keyPrefix;
        String transColorKey = (higlighted ? "TRANSLATE_COLOR_HIGHLIGHT_" : "TRANSLATE_COLOR_") + keyPrefix;

        int int_channel = NotificationHelper.getSectionIndex(keyPrefix);
        int textColor = NotificationHelper.themeColorIds[int_channel][higlighted ? 2 : 0];
        int translateColor = NotificationHelper.themeColorIds[int_channel][higlighted ? 3 : 1];

        textColor = Alarmio.prefs.getInt(textColorKey, ContextCompat.getColor(context, textColor));
        txtMatn.setTextColor(textColor);

        translateColor = Alarmio.prefs.getInt(transColorKey, ContextCompat.getColor(context, translateColor));
        txtTarjome.setTextColor(translateColor);

        String text = ((TimedEntry) (TimedEntry) items.get(position)).title;
        text = AppUtils.toPersianDigits(text);
        txtMatn.setText(text);
        ((View) txtMatn).setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // Unlike the other rows, the translation here also stays visible when the title is empty,
        // even if SHOW_TRANSLATE_ is off. For example, an empty title with subtitle "x" and the
        // setting false still shows "x".
        txtTarjome.setText(((TimedEntry) (TimedEntry) items.get(position)).subtitle);
        ((View) txtTarjome).setVisibility((txtTarjome.getText().length() > 0 && (Alarmio.prefs.getBoolean("SHOW_TRANSLATE_" + keyPrefix, true) || text.isEmpty())) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * context is cast to Activity before use, so Quran rows rely on the Activity constructor.
     */
    private View quranRowView(int position, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService("layout_inflater");
        View convertView = inflater.inflate(R.layout.quran_row, parent, false);
        TextView txtMatn = (TextView) convertView.findViewById(R.id.txtMatn);
        TextView txtTarjome = (TextView) convertView.findViewById(R.id.txtTarjome);
        TextView txtNeshan = (TextView) convertView.findViewById(R.id.txtNeshan);

        String sizeKey = "FONT_SIZE_TEXT_" + keyPrefix;
        // Quran defaults differ: main text 24 sp with typeface index 0, translation 14 sp with
        // typeface index 1.
        int textSizeSp = Alarmio.prefs.getInt(sizeKey, 24);
        txtMatn.setTextSize(2, textSizeSp);

        String typeKey = "FONT_TYPE_TEXT_" + keyPrefix;
        int typeFaceIndex = Alarmio.prefs.getInt(typeKey, 0);
        int fontResId = NotificationHelper.fontPresets[typeFaceIndex];
        Typeface typeFace = FontLoader.load((int) fontResId, Alarmio.appContext);
        txtMatn.setTypeface(typeFace);

        textSizeSp = Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + keyPrefix, 14);
        txtTarjome.setTextSize(2, textSizeSp);

        typeFaceIndex = Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + keyPrefix, 1);
        fontResId = NotificationHelper.fontPresets[typeFaceIndex];
        typeFace = FontLoader.load((int) fontResId, Alarmio.appContext);
        txtTarjome.setTypeface(typeFace);

        boolean higlighted = NotificationHelper.savedIndex == position;

        String textColorKey = (higlighted ? "TEXT_COLOR_HIGHLIGHT_" : "TEXT_COLOR_") + keyPrefix;
        String transColorKey = (higlighted ? "TRANSLATE_COLOR_HIGHLIGHT_" : "TRANSLATE_COLOR_") + keyPrefix;

        int int_channel = NotificationHelper.getSectionIndex(keyPrefix);
        int textColor = NotificationHelper.themeColorIds[int_channel][higlighted ? 2 : 0];
        int translateColor = NotificationHelper.themeColorIds[int_channel][higlighted ? 3 : 1];

        textColor = Alarmio.prefs.getInt(textColorKey, ContextCompat.getColor((Activity) context, textColor));
        txtMatn.setTextColor(textColor);

        translateColor = Alarmio.prefs.getInt(transColorKey, ContextCompat.getColor((Activity) context, translateColor));
        txtTarjome.setTextColor(translateColor);

        String matn = ((QuranVerse) items.get(position)).text;
        // A positive verse number is appended in parentheses after toPersianDigits. For example, 7
        // appends "(7)" in converted digits.
        if (((QuranVerse) items.get(position)).verse > 0) {
            matn = new StringBuilder(matn).append(AppUtils.toPersianDigits("(" + ((QuranVerse) items.get(position)).verse + ")")).toString();
        } else {
            // Rows without a positive verse number get no number appended and have both text views
            // centered.
            txtMatn.setGravity(Gravity.CENTER);
            txtTarjome.setGravity(Gravity.CENTER);
        }

        txtMatn.setText(matn);
        ((View) txtMatn).setVisibility(txtMatn.getText().length() > 0 ? View.VISIBLE : View.GONE);

        txtTarjome.setText(((QuranVerse) items.get(position)).translation);
        ((View) txtTarjome).setVisibility((txtTarjome.getText().length() > 0 && Alarmio.prefs.getBoolean("SHOW_TRANSLATE_" + keyPrefix, true)) ? View.VISIBLE : View.GONE);

        // Position 0 has no previous row to compare with, so it shows a surah header instead of
        // the juz and page label.
        if (position == 0) {
            // surah is 1-based, hence the -1 into surahNames and surahInfo. surahInfo column 1
            // equal to 1 picks the first of two fixed words, and column 0 supplies the number
            // placed in the text.
            txtNeshan.setText("\u0633\u0648\u0631\u0647 " + QuranVerse.surahNames[((QuranVerse) items.get(position)).surah - 1] + " \u062f\u0631 " + (QuranVerse.surahInfo[((QuranVerse) items.get(position)).surah - 1][1] == 1 ? "\u0645\u06a9\u0647" : "\u0645\u062f\u06cc\u0646\u0647") + " \u0646\u0627\u0632\u0644 \u0634\u062f\u0647 \u0648 " + QuranVerse.surahInfo[((QuranVerse) items.get(position)).surah - 1][0] + " \u0622\u06cc\u0647 \u062f\u0627\u0631\u062f");
            txtNeshan.setTextSize(2, 12f);
            txtNeshan.setTextColor(ContextCompat.getColor((Activity) context, R.color.colorSecond));
        } else {
            txtNeshan.setText("\u062c\u0632\u0621 " + ((QuranVerse) items.get(position)).juz + " \u0635\u0641\u062d\u0647 " + ((QuranVerse) items.get(position)).page);

            // Both label strings share a fixed prefix, so these checks compare juz and page with
            // the previous row. Same juz and page gives 10 sp light gray, same juz on a new page
            // gives 12 sp in the third color, and a new juz gives 14 sp in the second color. For
            // example, juz 3 page 40 followed by juz 3 page 41 gives 12 sp.
            if (("\u062c\u0632\u0621 " + ((QuranVerse) items.get(position)).juz).equals("\u062c\u0632\u0621 " + ((QuranVerse) items.get(position - 1)).juz)) {
                if (("\u0635\u0641\u062d\u0647 " + ((QuranVerse) items.get(position)).page).equals("\u0635\u0641\u062d\u0647 " + ((QuranVerse) items.get(position - 1)).page)) {
                    txtNeshan.setTextSize(2, 10f);
                    txtNeshan.setTextColor(ContextCompat.getColor((Activity) context, R.color.colorLightGray));
                } else {
                    txtNeshan.setTextSize(2, 12f);
                    txtNeshan.setTextColor(ContextCompat.getColor((Activity) context, R.color.colorThird));
                }
            } else {
                txtNeshan.setTextColor(ContextCompat.getColor((Activity) context, R.color.colorSecond));
                txtNeshan.setTextSize(2, 14f);
            }
        }

        return convertView;
    }

}
