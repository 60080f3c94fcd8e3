/*
 * Handles the confirm button of a bookmark dialog. It records the checkbox choice, removes the
 * list's scroll listener and stops playback. It then stores the ayah, surah and current time in
 * the shared preferences and closes the Quran screen.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import mobi.teldavex.SayAzan.Alarmio;

public final class BookmarkSaveClickListener implements DialogInterface.OnClickListener {

    public final QuranActivity activity;

    public final int ayah;

    public final CheckBox checkBox;

    public final int surah;

    /**
     * The third argument is the ayah and the fourth the surah, so swapping them at the call site
     * stores each under the other's key.
     */
    public BookmarkSaveClickListener(QuranActivity quranActivity, CheckBox checkBox, int i, int i10) {
        this.activity = quranActivity;
        this.checkBox = checkBox;
        this.ayah = i;
        this.surah = i10;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        QuranActivity quranActivity = this.activity;
        quranActivity.getClass();
        QuranActivity.saveBookmarkConfirmSetting(this.checkBox);
        quranActivity.listView.setOnScrollListener(null);
        quranActivity.stopPlaybackService();
        // One editor holds both positions and the timestamp, so apply() commits them together.
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putInt("BookmarkAye", this.ayah);
        editor.putInt("BookmarkSure", this.surah);
        editor.putLong("LAST_READ_TIMESTAMP", System.currentTimeMillis());
        editor.apply();
        quranActivity.finish();
    }
}
