/*
 * Click listener that captures an index, an activity, a count and a bottom-sheet dialog when it is
 * built. When the view is tapped, it passes all four, unchanged and in that order, to
 * NotificationHelper.launchRingtonePicker.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Calls NotificationHelper.launchRingtonePicker on click. */
public final class ActivityActionClickListener implements View.OnClickListener {
    public final int index;
    public final Activity activity;
    public final int count;
    public final BottomSheetDialog callback;

    /**
     * Takes a FontScaleBaseActivity but keeps it in the wider Activity field, which is the type
     * the helper receives.
     */
    public ActivityActionClickListener(int index, FontScaleBaseActivity activity, int count, BottomSheetDialog callback) {
        this.index = index;
        this.activity = activity;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        NotificationHelper.launchRingtonePicker(index, activity, count, callback);
    }
}
