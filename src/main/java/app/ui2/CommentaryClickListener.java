/*
 * Handles a dialog button click: it records the hide choice if the box is ticked, then opens the
 * Quran commentary for the stored firstArg and secondArg through
 * NotificationHelper.openQuranCommentary.
 */
package app.ui2;


import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import mobi.teldavex.SayAzan.Alarmio;

public final class CommentaryClickListener implements DialogInterface.OnClickListener {

    public final CheckBox suggestionCheckBox;
    public final Activity activity;
    public final int firstArg, secondArg;

    public CommentaryClickListener(CheckBox checkBox, Activity activity, int first, int second){
        this.suggestionCheckBox = checkBox;
        this.activity = activity;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // This click only ever sets the flag to true, so leaving the box unticked never clears an
        // earlier hide.
        if (this.suggestionCheckBox.isChecked()) {
            Alarmio.prefs.edit().putBoolean("HIDE_QURAN_NOOR_TAFSIR_SUGGESTION", true).apply();
        }
        var activity = this.activity;
        int surah = this.firstArg, aye = this.secondArg;
        NotificationHelper.openQuranCommentary(activity, surah, aye);
    }
}
