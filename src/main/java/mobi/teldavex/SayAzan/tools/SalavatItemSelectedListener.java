/*
 * Reacts to spinner choices on the salavat settings screen, and mode picks which spinner it
 * serves. Mode 0 chooses the zekr sound, ignoring the first callback and any callback flagged by
 * selectionSuppressed. Any other mode only saves the chosen position as PERIOD_ZEKR.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.ui2.NotificationHelper;
import app.ui2.SpinnerDialogClickListener;
import mobi.teldavex.SayAzan.Alarmio;

public final class SalavatItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final SalavatSettingActivity activity;

    public SalavatItemSelectedListener(SalavatSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                SalavatSettingActivity activity = this.activity;
                // Every call bumps pendingIndex, so the first callback (pending equal to 1)
                // changes nothing and only later ones act.
                int pending = ++activity.pendingIndex;
                // The flag is raised just before the spinner is moved back in code; this branch
                // spends the callback from that move and lowers the flag.
                if (activity.selectionSuppressed) {
                    activity.selectionSuppressed = false;
                } else if (pending > 1) {
                    // Positions below customIndex are built-in entries; from customIndex upward,
                    // the audio picker opens with request code 1.
                    if (position < activity.customIndex) {
                        // Positions 0 and 1 need no download. For a higher one without the pack,
                        // the dialog offers the download and passes this position to its button,
                        // while the spinner returns to the choice held in selectedIndex.
                        if (!activity.zekrDownloader.isDownloaded() && position > 1) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("\u062f\u0627\u0646\u0644\u0648\u062f \u0630\u06a9\u0631\u0647\u0627")
                                    .setMessage("\u0628\u0631\u0627\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0633\u0627\u06cc\u0631 \u0627\u0630\u06a9\u0627\u0631 \u0630\u06a9\u0631\u06af\u0648\u060c \u0644\u0627\u0632\u0645 \u0627\u0633\u062a \u0628\u0633\u062a\u0647\u0654 \u0635\u0648\u062a\u06cc \u0627\u0630\u06a9\u0627\u0631 \u062f\u0627\u0646\u0644\u0648\u062f \u0634\u0648\u062f. \u0627\u062f\u0627\u0645\u0647 \u0645\u06cc\u200c\u062f\u0647\u06cc\u062f\u061f")
                                    .setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f", new SpinnerDialogClickListener(activity, position, 1))
                                    .setNegativeButton("\u0644\u063a\u0648", null)
                                    .show();
                            activity.selectionSuppressed = true;
                            SalavatSettingActivity.zekrSpinner.setSelection(activity.selectedIndex, false);
                        } else {
                            SalavatSettingActivity.selectZekr(activity, position);
                            SalavatSettingActivity.otherZekrText.setVisibility(View.GONE);
                            // Kept so that a refused choice can later be rolled back to it.
                            activity.selectedIndex = position;
                        }
                    } else {
                        NotificationHelper.openAudioPicker(activity, 1);
                    }
                }
                break;
            default:
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("PERIOD_ZEKR", position);
                editor.apply();
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
