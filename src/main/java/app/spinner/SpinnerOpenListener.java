/*
 * When a touch is released, opens DialogHelper's spinner search dialog for the spinner and its
 * labels. The last two arguments are null and an IntProvider built with 4.
 */
package app.spinner;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import provider.IntProvider;
import app.dialog.DialogHelper;

public final class SpinnerOpenListener implements View.OnTouchListener {
    public final Activity activity;
    public final Spinner spinner;
    public final LabelProvider items;

    public SpinnerOpenListener(Activity activity, AppCompatSpinner spinner, LabelProvider items) {
        this.activity = activity;
        this.spinner  = spinner;
        this.items    = items;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // Only ACTION_UP opens the dialog, so a single tap opens it once.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            IntProvider rank = new IntProvider(4);
            DialogHelper.showSpinnerSearch(this.activity, this.spinner, this.items, null, rank);
        }
        // Returning true consumes every touch, so the spinner's own drop-down is never opened by
        // touch.
        return true;
    }
}
