/*
 * A deferred task that updates the owner's scroll indicators for two views. Mode 0 checks them
 * against the owner's scroll view, and any other mode against its list view.
 */
package app.async;

import android.view.View;

public final class DelayedViewRunnable implements Runnable {

    public final View firstView;
    public final int mode;
    public final ActionModeController owner;
    public final View secondView;

    /**
     * The views are passed to updateScrollIndicators in the order firstView, then v.
     */
    public DelayedViewRunnable(ActionModeController actionModeController, View firstView, View v, int mode) {
        this.mode = mode;
        this.owner = actionModeController;
        this.firstView = firstView;
        this.secondView = v;
    }

    public final void run() {
        int mode = this.mode;
        View secondView = this.secondView;
        View firstView = this.firstView;
        ActionModeController owner = this.owner;
        if (mode != 0) {
            ActionModeController.updateScrollIndicators(owner.listView, firstView, secondView);
        } else {
            ActionModeController.updateScrollIndicators(owner.scrollView, firstView, secondView);
        }
    }
}
