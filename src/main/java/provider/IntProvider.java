package provider;

import android.content.SharedPreferences;

import app.narrator.SelectionListener;
import app.spinner.SelectionPredicate;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Small callbacks of AlarmSettingActivity, chosen by kind. Kind 2: the narrator spinner's choice
 * becomes the main narrator (NARRATOR_MAIN). Kind 3: the doa search list marks no entry apart.
 */
public final class IntProvider implements SelectionListener, SelectionPredicate {
    public final int kind;

    public IntProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onNarratorSelected(int index) {
        if (kind == 2) {
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putInt("NARRATOR_MAIN", index);
            editor.apply();
        }
    }

    @Override
    public final boolean isSelectable(int index) {
        return false;
    }
}
