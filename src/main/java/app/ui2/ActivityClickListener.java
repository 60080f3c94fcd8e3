package app.ui2;

import android.app.Activity;
import android.view.View;

import action.ActionCallback;

/** Calls NotificationHelper.launchDocumentPicker on click. */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int index;
    public final ActionCallback callback;

    /**
     * Stores the FontScaleBaseActivity as Activity. All arguments are passed unchanged to
     * launchDocumentPicker on each click.
     */
    public ActivityClickListener(FontScaleBaseActivity activity, int index, ActionCallback callback) {
        this.activity = activity;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        NotificationHelper.launchDocumentPicker(activity, index, callback);
    }
}
