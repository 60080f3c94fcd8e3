/*
 * On dialog cancel, returns the spinner to the selection it had when this listener was built.
 */
package app.ui2;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerCancelListener implements DialogInterface.OnCancelListener {
    public final AppCompatSpinner spinner;
    public final int originalSelection;

    public SpinnerCancelListener(AppCompatSpinner spinner, int originalSelection) {
        this.spinner = spinner;
        this.originalSelection = originalSelection;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Uses the one-argument setSelection, so unlike the narrator reset the change is animated.
        spinner.setSelection(originalSelection);
    }
}
