/*
 * Lists Quran verse search results, showing each verse text with the current query highlighted,
 * its sura name and aya number, and its part and page. Highlighting normalizes both the text and
 * the query and finds matches in the normalized text. It then maps each match back to positions in
 * the displayed text, so combining marks inside a match stay in the highlighted span. Tapping a
 * row opens QuranActivity at that verse.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.QuranModel;

public class QuranSearchResultsAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes the caller makes show up in getCount and getView after the
     * next notifyDataSetChanged.
     */
    private final List<QuranModel> searchResults;
    private final LayoutInflater inflater;
    private Context context;
    
    private String searchQuery;

    public QuranSearchResultsAdapter(Context context, List<QuranModel> searchResults) {
        this.searchResults = searchResults;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rebinds every visible row so the new query's highlights are drawn. A null or empty query
     * leaves rows unhighlighted.
     */
    public void setSearchQuery(String query) {
        this.searchQuery = query;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public Object getItem(int position) {
        return searchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.quran_search_result_item, parent, false);
        } else {
            view = convertView;
        }

        TextView resultText = (view).findViewById(R.id.resultText);
        TextView txtSuraye = (view).findViewById(R.id.txtSuraye);
        TextView txtAdress = (view).findViewById(R.id.txtAddress);

        QuranModel quranModel = searchResults.get(position);

        String txt = Quran.removePunctuationMarks(quranModel.matn);
        SpannableString spannableString = new SpannableString(txt);

        // Highlight matching text
        if (searchQuery != null && !searchQuery.isEmpty()) {
            String normalizedText = Quran.normalizeWord(txt);
            String normalizedQuery = Quran.normalizeWord(searchQuery);

            // Entry i holds the index in txt of the i-th character of normalizedText, assuming
            // normalization only drops combining marks.
            List<Integer> indexMap = mapIndexes(normalizedText, txt);
            int startIndex = normalizedText.indexOf(normalizedQuery);

            while (startIndex >= 0) {
                int originalStartIndex = indexMap.get(startIndex);
                // The highlight covers normalizedQuery.length() non-mark characters starting from the
                // mapped position, and any combining marks between them are included in the span.
                int highlightLength = getHighlightLength(txt, originalStartIndex, normalizedQuery.length());

                int endIndex = originalStartIndex + highlightLength;

                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorHighlight)), originalStartIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the whole match, so overlapping matches are not
                // highlighted. For example, query "aa" in "aaa" marks only the first two letters.
                startIndex = normalizedText.indexOf(normalizedQuery, startIndex + normalizedQuery.length());
            }
        }

        resultText.setText(spannableString);

        // sure is 1-based, hence the index sure - 1 into the name table.
        String address = "\u0633\u0648\u0631\u0647 " + QuranModel.Sure[quranModel.sure - 1] + " \u0622\u06cc\u0647 " + quranModel.aye;
        txtSuraye.setText(address);

        String add = "\u062c\u0632 " + quranModel.joz + "\u060c \u0635\u0641\u062d\u0647 " + quranModel.page;
        txtAdress.setText(add);

        // Set again on each bind, because a recycled view would otherwise keep the previous item's
        // listener. The extras pass -1 as the alarm index, "quran" plus the sura number as the
        // tone, and the aya.
        view.setOnClickListener((v) -> {
            Intent intent = new Intent(context, QuranActivity.class);
            intent.putExtra("ALARM_INDEX", -1);
            intent.putExtra("TONE", "quran" + quranModel.sure);
            intent.putExtra("AYE", quranModel.aye);
            context.startActivity(intent);
        });

        return view;
    }

    /**
     * Walks the original text, skipping combining marks, and records the position of each
     * remaining character. For an original of "a", a mark, "b" and a normalized "ab", it yields
     * [0, 2]. Exactly normalizedText.length() entries are produced.
     */
    private List<Integer> mapIndexes(String normalizedText, String originalText) {
        List<Integer> indexMap = new ArrayList<>();
        int normalizedIndex = 0;
        for (int originalIndex = 0; originalIndex < normalizedText.length(); originalIndex++) {
            while (normalizedIndex < originalText.length() && Character.toString(originalText.charAt(normalizedIndex)).matches("\\p{M}")) {
                normalizedIndex++;
            }
            indexMap.add(normalizedIndex);
            normalizedIndex++;
        }
        return indexMap;
    }

    /**
     * Counts characters from startIndex until queryLength non-mark characters are seen, including
     * any marks between them. For "a", a mark, "b" from index 0 with queryLength 2, it returns 3.
     * Marks after the last counted character are left out, and if the text ends first the rest of
     * it is covered.
     */
    private int getHighlightLength(String originalText, int startIndex, int queryLength) {
        int matchedChars = 0;
        int highlightLength = 0;
        for (int i = startIndex; i < originalText.length(); i++) {
            if (!Character.toString(originalText.charAt(i)).matches("\\p{M}")) {
                matchedChars++;
            }
            highlightLength++;
            if (matchedChars == queryLength) {
                break;
            }
        }
        return highlightLength;
    }
}
