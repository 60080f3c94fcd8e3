/*
 * Handles a dialog button click: it records the hide choice if the box is ticked, then opens one
 * fixed web address through NotificationHelper.openUrl.
 */
package app.ui2;


import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import mobi.teldavex.SayAzan.Alarmio;

public final class InstallClickListener implements DialogInterface.OnClickListener {

    public final CheckBox suggestionCheckBox;
    public final Activity activity;

    public InstallClickListener(CheckBox checkBox, Activity activity){
        this.suggestionCheckBox = checkBox;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Writes the same key as CommentaryClickListener, so ticking the box in either dialog path
        // sets it.
        if (this.suggestionCheckBox.isChecked()) {
            Alarmio.prefs.edit().putBoolean("HIDE_QURAN_NOOR_TAFSIR_SUGGESTION", true).apply();
        }
        var activity = this.activity;
        String url = "https://myket.ir/app/org.crcis.quran";
        NotificationHelper.openUrl(activity, url);
    }
}
