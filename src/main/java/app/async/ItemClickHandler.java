package app.async;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a row of an AlertDialog2 list: tells params.onClickListener the position; a plain
 * list (not single choice) then closes the dialog.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final int kind;
    public final ActionModeController controller;

    public ItemClickHandler(AlertParams params, int kind, ActionModeController controller) {
        this.params = params;
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.onClickListener.onClick(controller.dialogInterface, position);
        if (!params.isSingleChoice) {
            controller.dialogInterface.dismiss();
        }
    }
}
