/*
 * Dispatches a click to one of four behaviours picked by the action code fixed at construction,
 * with target, data and index as untyped slots whose meaning depends on that code and which
 * onClick casts. Action 0 starts alarm playback from the owghat settings screen, and 1 saves an
 * estekhare note typed in an EditText and closes its dialog. Action 2 asks to confirm deleting a
 * tasbih listed by the spinner adapter, and any other value selects a spinner row and dismisses a
 * dialog kept in a one-element array. Callers must pass objects of the types the action expects,
 * or the casts throw ClassCastException.
 */
package azan.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.async.AlertDialog2;
import app.async.AlertDialogBuilder;
import app.azan.helper.AzanHelper;
import app.spinner.PersianTypefaceSpan;
import app.ui2.ConfirmClickListener;
import calendar.persian.FortuneTable;
import de.DateLabel;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;
import mobi.teldavex.SayAzan.tools.EmptyMarker;
import mobi.teldavex.SayAzan.tools.SavedEstekhare;
import mobi.teldavex.SayAzan.tools.Tasbih;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import mobi.teldavex.SayAzan.tools.TasbihSpinnerAdapter;

public final class ActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Target is cast to the settings activity and data to the Integer used as the
                // alarm index, while index goes both into the ALARM_INDEX extra and to
                // startPlayback as its own argument.
                AzanSettingOwghatActivity activity = (AzanSettingOwghatActivity) this.target;
                int index = this.index;
                Integer alarmIndex = (Integer) this.data;
                Intent intent = new Intent();
                intent.putExtra("ALARM_INDEX", index);
                AzanHelper.startPlayback(activity, intent, index, alarmIndex, true);
                break;

            case 1:
                EditText editText = (EditText) this.target;
                AlertDialog2 dialog = (AlertDialog2) this.data;

                // Trimming makes input of only spaces count as empty, so the error is shown on the
                // field and the dialog stays open instead of anything being saved.
                String resultStr = editText.getText().toString().trim();
                if (!resultStr.isEmpty()) {
                    // The date label joins DateLabel's label with the current local time, for
                    // example label + " - 14:05".
                    String dateStr = new DateLabel().getLabel() + " - " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    // index is both the saved number and the row read from FortuneTable.entries, so
                    // it must be a valid row.
                    SavedEstekhare saved = new SavedEstekhare(resultStr, this.index, FortuneTable.entries[this.index][0], dateStr);
                    SavedEstekhare.save(saved);
                    PersianTypefaceSpan.showShortToast("نتیجه استخاره ذخیره شد");
                    // The dialog is dismissed only after the note is saved and the toast shown.
                    dialog.dismiss();
                } else {
                    editText.setError("لطفاً نیت را وارد کنید");
                }
                break;

            case 2:
                TasbihSpinnerAdapter adapter = (TasbihSpinnerAdapter) this.target;
                Tasbih tasbih = (Tasbih) this.data;
                // A null listener on the adapter ignores the click; otherwise the listener is cast
                // to TasbihActivity, so it must be that activity.
                EmptyMarker listener = adapter.listener;
                if (listener == null) {
                    return;
                }

                TasbihActivity tasbihActivity = (TasbihActivity) listener;
                // Locked tasbihs only get a toast. Unlocked ones open a yes/no dialog whose yes
                // button hands the activity, row index and tasbih to a ConfirmClickListener with
                // action 3, while no just closes it.
                if (tasbih.isLocked()) {
                    PersianTypefaceSpan.showShortToast("این تسبیح قابل حذف نیست.");
                } else {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(tasbihActivity)
                            .setTitle("تایید حذف");
                    dialogBuilder.params.message = "آیا مطمئن هستید که می‌خواهید این تسبیح را حذف کنید؟";
                    ConfirmClickListener listener2 = new ConfirmClickListener(tasbihActivity, this.index, tasbih, 3);
                    dialogBuilder.setPositiveButtonText("بله", listener2);
                    dialogBuilder.setNegativeButtonText("خیر", null);
                    dialogBuilder.show2();
                }
                break;

            default:
                Spinner spinner = (Spinner) this.target;
                // Slot 0 of the array is read at click time, so it holds whatever dialog was
                // stored there by then and may be null, which the check covers.
                AlertDialog2[] dialogArr = (AlertDialog2[]) this.data;
                spinner.setSelection(this.index);
                if (dialogArr[0] != null) {
                    dialogArr[0].dismiss();
                }
                break;
        }
    }

    public final Object target;
    public final int action;
    public final Object data;
    public final int index;

    /**
     * Fixes the action at 2, the tasbih delete path.
     */
    public ActionClickListener(TasbihSpinnerAdapter tasbihSpinnerAdapter, Tasbih tasbih, int index) {
        this.action = 2;
        this.target = tasbihSpinnerAdapter;
        this.data = tasbih;
        this.index = index;
    }

    /**
     * General constructor for the other actions; target is typed as KeyEvent.Callback, which both
     * activities and views implement, and onClick later casts it to the class the action expects.
     */
    public ActionClickListener(KeyEvent.Callback callback, int index, Object obj, int action) {
        this.action = action;
        this.target = callback;
        this.index = index;
        this.data = obj;
    }

}
