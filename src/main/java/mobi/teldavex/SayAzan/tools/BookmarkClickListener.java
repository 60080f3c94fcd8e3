/*
 * Saves the chosen ayah and surah as the bookmark when a dialog button is pressed, records when it
 * was saved, then has the activity refresh its bookmark icon.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import mobi.teldavex.SayAzan.Alarmio;

public final class BookmarkClickListener implements DialogInterface.OnClickListener {
    public final QuranActivity activity; public final int ayahNumber; public final int surahNumber;

    public BookmarkClickListener(QuranActivity activity, int ayahNumber, int surahNumber) { this.activity = activity; this.ayahNumber = ayahNumber; this.surahNumber = surahNumber; }

    @Override public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putInt("BookmarkAye", ayahNumber);
        editor.putInt("BookmarkSure", surahNumber);
        editor.putLong("LAST_READ_TIMESTAMP", System.currentTimeMillis());
        // apply writes to disk in the background, but the new values can already be read, so the
        // icon refresh below sees the new bookmark.
        editor.apply();
        activity.updateBookmarkIcon();
    }
}
