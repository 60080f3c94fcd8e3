/*
 * When the dialog is dismissed, removes the given observer from the adapter the spinner holds at
 * that moment.
 */
package app.spinner;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.widget.Spinner;


public final class UnregisterOnDismiss
        implements DialogInterface.OnDismissListener {
    public final Spinner spinner;

    public final DataSetObserver observer;

    public UnregisterOnDismiss(Spinner spinner, DataSetObserver observer) {
        this.spinner = spinner;
        this.observer = observer;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // The adapter is looked up only at dismissal. DataSetObservable throws
        // IllegalStateException if the observer was never registered on that same adapter.
        this.spinner.getAdapter().unregisterDataSetObserver(this.observer);
    }
}
