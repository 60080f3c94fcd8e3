/*
 * Opens the next surah for mode 0, or the previous one for any other mode. The current surah
 * number comes from the digits of the activity's tone name. At either end of the range 1 to 114 it
 * hides the given card instead of navigating.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class SurahNavigationClickListener implements View.OnClickListener {

    public final QuranActivity activity;

    public final int mode;

    public final CardView view;

    public SurahNavigationClickListener(QuranActivity quranActivity, CardView cardView, int i) {
        this.mode = i;
        this.activity = quranActivity;
        this.view = cardView;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        QuranActivity quranActivity = this.activity;
        CardView cardView = this.view;
        switch (i) {
            case 0:
                // Strips ".mp3" and then every non-digit character. For example, "012.mp3" becomes
                // "012", which parses as 12, so surah 13 opens.
                String replaceAll = quranActivity.toneName.replace(".mp3", "").replaceAll("[^0-9]", "");
                // A name with no digits leaves an empty string, and the click does nothing.
                if (!replaceAll.isEmpty()) {
                    int parseInt = Integer.parseInt(replaceAll) + 1;
                    // From surah 114 the next value is 115, which is out of range, so the card is
                    // hidden.
                    if (parseInt <= 114) {
                        quranActivity.openSurah(parseInt, false);
                        return;
                    } else {
                        cardView.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            default:
                String replaceAll2 = quranActivity.toneName.replace(".mp3", "").replaceAll("[^0-9]", "");
                if (!replaceAll2.isEmpty()) {
                    int parseInt2 = Integer.parseInt(replaceAll2) - 1;
                    // From surah 1 the value drops to 0, so the card is hidden instead.
                    if (parseInt2 >= 1) {
                        quranActivity.openSurah(parseInt2, false);
                        return;
                    } else {
                        cardView.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
        }
    }
}
