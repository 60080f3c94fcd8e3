/*
 * When a touch is released, opens DialogHelper's spinner search dialog. It passes the spinner and
 * its labels together with the stored rank and selectability providers, so the dialog can sort and
 * split items.
 */
package app.spinner;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import app.dialog.DialogHelper;

public final class SpinnerTouchListener implements View.OnTouchListener {
    public final Activity activity;

    public final Spinner spinner;

    public final LabelProvider items;

    public final RankProvider rank;

    public final SelectionPredicate selectable;

    public SpinnerTouchListener(Activity activity, Spinner spinner, LabelProvider items, RankProvider rank, SelectionPredicate selectable) {
        this.activity = activity;

        this.spinner = spinner;
        this.items = items;
        this.rank = rank;
        this.selectable = selectable;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Down and move events do nothing here but are still consumed by the return below.
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP: {
                DialogHelper.showSpinnerSearch(this.activity, this.spinner, this.items, this.rank, this.selectable);
                break;
            }
        }

        // Returning true consumes every touch, so the spinner's own drop-down is never shown by
        // touch.
        return true;
    }
}
