/*
 * Runs one of several actions when a dialog button is clicked. The action code is fixed at
 * construction and picks the branch, and the target object is cast to the type that branch
 * expects. The actions are: restore an earlier spinner selection; open the system location
 * settings; move the narrator spinner back to its index; save a checkbox state; finish the tasbih
 * editor; dismiss the dialog and focus a view; or, for any other code, delete an alarm's recording
 * and show the record panel again.
 */
package azan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatSpinner;

import java.io.File;

import util.ErrorThrower;
import de.LocationService;
import app.narrator.NarratorController;
import app.selection.PendingSelection;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.tools.TasbihEditActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

public final class DialogActionListener
        implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. The target must match the type that branch casts to, or the
     * cast throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public DialogActionListener(Object paramObject, int paramInt) {
        this.action = paramInt;
        this.target = paramObject;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        int i = this.action;
        Object object = this.target;
        PendingSelection booleans;
        SpinnerSelectionListener spinnerSelectionListener;
        SharedPreferences.Editor localEditor;
        CheckBox checkBox;
        switch (i) {
            case 0:
                // Restore the previous spinner selection without handling it again
                booleans = (PendingSelection) object;
                // A null PendingSelection leaves the spinner untouched.
                if (booleans != null) {
                    spinnerSelectionListener = (SpinnerSelectionListener) booleans.listener;
                    // The flag is raised before setSelection, so it is already set by the time the
                    // listener sees the selection change.
                    spinnerSelectionListener.handledFlag[0] = true;
                    spinnerSelectionListener.spinner.setSelection(booleans.position, false);
                }
                return;
            case 1:
                LocationService localLocationService = (LocationService) object;
                // Opens the system location settings screen, using the Context that the
                // LocationService holds.
                Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                localLocationService.context.startActivity(localIntent);
                return;
            case 2:
                NarratorController narratorController = (NarratorController) object;

                // Uses the same order as case 0: ignoreSelection is set before the spinner moves
                // back to selectedIndex with no animation.
                narratorController.ignoreSelection = true;
                ((AppCompatSpinner) narratorController.spinner).setSelection(narratorController.selectedIndex, false);
                return;
            case 3:
                checkBox = (CheckBox) target;
                // Saves the strings "checked" or "NOT checked" under skipMessageZekr, not a
                // boolean, so readers must compare against these exact strings. apply() writes in
                // the background.
                String message = "checked";
                if (checkBox.isChecked() == false) {
                    message = "NOT checked";
                }
                localEditor = Alarmio.prefs.edit();
                localEditor.putString("skipMessageZekr", message);
                localEditor.apply();
                return;
            case 4:
                TasbihEditActivity tasbihEditActivity = (TasbihEditActivity) object;
                tasbihEditActivity.finish();
                return;
            case 5:
                View view = (View) object;
                // The dialog is dismissed first. requestFocus runs only when the view is not null,
                // and nothing runs after this case either way.
                paramDialogInterface.dismiss();
                if ((view == null) || (view.requestFocus()) == true)
                    return;
                break;
            default:
                // Delete the recorded file and switch back to the record panel
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) object;
                // Every action code above 5 ends up here. The path is recordDir + "/Rec" +
                // createdAt + ".3gp"; createdAt "5" gives ".../Rec5.3gp".
                File localFile = new File(ErrorThrower.appendAll(new StringBuilder().append(Alarmio.recordDir.getAbsolutePath()).append("/Rec"), alarmSettingActivity.alm.createdAt, ".3gp"));
                // The record and playback panels change places only when a recording file was
                // found at that path. If there is no file, the screen stays as it is.
                if (localFile.exists()) {
                    localFile.delete();
                    alarmSettingActivity.afterRecPanel.setVisibility(View.GONE);
                    alarmSettingActivity.beforeRecPanel.setVisibility(View.VISIBLE);
                }
        }
    }
}
