/*
 * Reads the check state the ListView keeps for the clicked row, copies it into params.checkedItems
 * when that array exists, then passes it to onCheckboxClickListener with the controller's dialog.
 */
package app.async;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A click on a row of a multi-choice AlertDialog2 list: keeps checkedItems and tells the listener. */
public final class MultiChoiceClickHandler implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final ListView listView;
    public final ActionModeController controller;

    public MultiChoiceClickHandler(AlertParams params, ListView listView, ActionModeController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the state after the click has toggled the row.
        boolean checked = listView.isItemChecked(position);
        boolean[] checkedItems = params.checkedItems;
        if (checkedItems != null) {
            checkedItems[position] = checked;
        }
        // Called without a null check, so the listener must be set.
        params.onCheckboxClickListener.onClick(controller.dialogInterface, position, checked);
    }
}
