/*
 * Lists Quran search results, one verse per row, and reuses recycled views. Each row shows the
 * verse text with the current query highlighted in light yellow, the surah name and verse number,
 * and the juz and page. Tapping a row sends a ViewClickDispatcher of kind 17 carrying the verse.
 * The query field is read on every getView, so setting it and redrawing the list changes the
 * highlights.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.clicks.ViewClickDispatcher;
import de.QuranVerse;
import mobi.teldavex.SayAzan.R;

public final class SearchResultAdapter extends BaseAdapter {

    public static final int defaultIndex = 0;
    public final Context context;
    public final List<QuranVerse> results;
    /**
     * A null or empty query means no highlighting.
     */
    public String query;
    public final LayoutInflater inflater;

    public SearchResultAdapter(Context context, ArrayList<QuranVerse> results) {
        this.results = results;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.results.size();
    }

    @Override
    public Object getItem(int position) {
        return this.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a verse when results changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.quran_search_result_item, parent, false);
        }
        TextView txtMatn = (TextView) view.findViewById(R.id.resultText);
        TextView txtSure = (TextView) view.findViewById(R.id.txtSuraye);
        TextView txtDetail = (TextView) view.findViewById(R.id.txtAddress);
        QuranVerse verse = (QuranVerse) this.results.get(position);
        // Strips the code points U+06D6 to U+06ED from the verse. Both the displayed text and the
        // matching below use this stripped text.
        String currentAya = verse.text.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", "");
        SpannableString spannable = new SpannableString(currentAya);
        if (!(this.query == null || this.query.isEmpty())) {
            String normalizedAya = AlarmUtils.normalizeArabic(currentAya);
            String normalizedQuery = AlarmUtils.normalizeArabic(this.query);
            // maps each normalized character to its position in the original text, skipping combining marks
            ArrayList<Integer> arrayList = new ArrayList<>();
            // After this loop, entry i is the index in currentAya of the i-th non-mark char. For
            // "بِسْمِ", if normalizeArabic yields "بسم", the list is [0, 2, 4].
            int cleanPos = 0;
            for (int i = 0; i < normalizedAya.length(); i++) {
                while (cleanPos < currentAya.length() && Character.toString(currentAya.charAt(cleanPos)).matches("\\p{M}")) {
                    cleanPos++;
                }
                arrayList.add(Integer.valueOf(cleanPos));
                cleanPos++;
            }
            // Matches are found in the normalized text and mapped back through arrayList, so each
            // highlight lands on the original characters, marks included.
            int cleanStart = normalizedAya.indexOf(normalizedQuery);
            while (cleanStart >= 0) {
                int originalStart = ((Integer) arrayList.get(cleanStart)).intValue();
                int lengthToFind = normalizedQuery.length();
                cleanPos = 0;
                int originalOffset = 0;
                // Counts normalizedQuery.length() non-mark chars starting at the match. For "بِسْمِ" and
                // query "بسم", the span is 0..5: the marks inside are covered and the final kasra
                // is left out.
                for (int i2 = originalStart; i2 < currentAya.length(); i2++) {
                    if (!Character.toString(currentAya.charAt(i2)).matches("\\p{M}")) {
                        cleanPos++;
                    }
                    originalOffset++;
                    if (cleanPos == lengthToFind) {
                        break;
                    }
                }
                cleanPos = originalStart;
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
                // span is not highlighted.
                spannable.setSpan(new BackgroundColorSpan(androidx.core.content.ContextCompat.getColor(this.context, R.color.light_yellow)), cleanPos, cleanPos + originalOffset, 33);
                // The search resumes at the end of this match, so overlapping matches are skipped.
                // For example, query "اا" in "ااا" highlights only the first two letters.
                cleanStart = normalizedAya.indexOf(normalizedQuery, normalizedQuery.length() + cleanStart);
            }
        }
        txtMatn.setText(spannable);
        // surah is 1-based. Number 1 reads surahNames[0].
        txtSure.setText("سوره " + QuranVerse.surahNames[verse.surah - 1] + " آیه " + verse.ayeNumber);
        txtDetail.setText("جز " + verse.juz + "، صفحه " + verse.page);
        view.setOnClickListener(new ViewClickDispatcher(this, 17, verse));
        return view;
    }

}
