package mobi.teldavex.SayAzan.tools;

import android.content.DialogInterface;
import android.widget.EditText;

import app.async.AlertDialog2;

/**
 * DialogInterface.OnShowListener for the save dialog of EstekhareResultActivity.
 * Sets the click listener of the dialog's positive button once it is shown.
 */
public final class EstekhareDialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog2 dialog;
    public final EditText inputField;
    public final int rowIndex;

    public EstekhareDialogShowListener(AlertDialog2 dialog, EditText inputField, int rowIndex) {
        this.dialog = dialog;
        this.inputField = inputField;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // getButton only has a button once the dialog is shown, hence this OnShowListener. Setting
        // the listener on the button view replaces whatever the builder installed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new azan.ui.ActionClickListener(inputField, rowIndex, dialog, 1));
    }
}
