package app.ui2;

import android.view.View;
import android.widget.ImageView;

import mobi.teldavex.SayAzan.MainDayActivity;

/**
 * Listener for prayer-row expand/collapse on the day screen.
 */
public final class DayActivityClickListener implements View.OnClickListener {

    /**
     * mode is stored but not read by onClick; anchorView and imageView are passed unchanged to
     * toggleExpand, so one instance can serve repeated clicks on the same row.
     */
    public final int mode;
    /** The host activity. */
    public final MainDayActivity activity;
    public final View anchorView;
    public final ImageView imageView;

    public DayActivityClickListener(MainDayActivity activity,
                                    View anchorView, ImageView imageView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.anchorView = anchorView;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        // Every mode does the same thing: toggle the row's expansion.
        activity.toggleExpand(anchorView, imageView);
    }
}
