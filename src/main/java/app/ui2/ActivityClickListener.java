/*
 * Click listener that holds an activity, an index and a bottom-sheet dialog, and passes them to
 * NotificationHelper.launchDocumentPicker on each tap.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Calls NotificationHelper.launchDocumentPicker on click. */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int index;
    public final BottomSheetDialog callback;

    public ActivityClickListener(FontScaleBaseActivity activity, int index, BottomSheetDialog callback) {
        this.activity = activity;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The activity comes first here, while ActivityActionClickListener passes the index first.
        NotificationHelper.launchDocumentPicker(activity, index, callback);
    }
}
