package provider;

import android.content.SharedPreferences;

import app.narrator.SelectionListener;
import app.spinner.DismissCallback;
import app.spinner.SelectionPredicate;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Small callbacks of the settings screens, chosen by kind. Kind 0: names the files of the zekr
 * pack for its AudioDownloader. Kind 1: the tasbih narrator spinner's
 * choice becomes NARRATOR_TASBIH. Kind 29: the zekr counter's spoken number has ended. Kind 2: the narrator spinner's choice
 * becomes the main narrator (NARRATOR_MAIN). Kind 3: the doa search list marks no entry apart.
 */
public final class IntProvider implements SelectionListener, SelectionPredicate, DismissCallback {
    public final int kind;

    public IntProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onNarratorSelected(int index) {
        if (kind == 1) {
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putInt("NARRATOR_TASBIH", index);
            editor.apply();
        }
        if (kind == 2) {
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putInt("NARRATOR_MAIN", index);
            editor.apply();
        }
    }

    @Override
    public final void onDone(int reason) {
        // Kind 29 (the zekr counter) keeps nothing to do once its number has been spoken.
    }

    /** The file that a downloaded pack holds for stem, e.g. "n213" -> "n213.mp3". */
    public final String getFileName(String stem) {
        return stem + ".mp3";
    }

    @Override
    public final boolean isSelectable(int index) {
        return false;
    }
}
