/*
 * Cancel handler for dialogs that casts target according to the action code given at construction.
 */
package app.ui2;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatSpinner;

import app.narrator.NarratorController;

public final class SelectionCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final Object target;

    public SelectionCancelListener(Object target, int id) {
        action = id;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //noinspection all
        switch (action) {
            case 0: {
                if (((DateSelectorHelper) target).fragmentManager != null) {
                }
                break;
            }
            default:
            // ignoreSelection is set before the reset so the selection event it causes can be told
            // apart; the spinner returns to selectedIndex, and the false argument turns off the
            // animation.
            case 1: {
                ((NarratorController) target).ignoreSelection = true;
                ((AppCompatSpinner) ((NarratorController) target).spinner)
                        .setSelection(((NarratorController) target).selectedIndex, false);
                break;
            }
        }
    }
}
