/*
 * Handles a click in the filtered list: it maps the clicked row through indices to the spinner's
 * own position, selects that position, then dismisses the dialog.
 */
package app.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class ItemSelectListener
        implements AdapterView.OnItemClickListener {
    public final Spinner spinner;

    public final int[] indices;

    public final app.async.AlertDialog2 dialog;

    public ItemSelectListener(Spinner spinner, int[] indices, app.async.AlertDialog2 dialog) {
        this.spinner = spinner;
        this.indices = indices;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int originalPosition, long id) {
        // For example, when indices starts with [4, 1], clicking row 0 selects spinner item 4.
        int position = this.indices[originalPosition];
        this.spinner.setSelection(position);
        this.dialog.dismiss();
    }
}
