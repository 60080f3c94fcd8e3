/*
 * Click listener whose kind field picks the action, with owner, extra and view cast to different
 * types per kind. Kind 0 confirms a PersianDatePickerDialog, kind 1 moves its picker to today,
 * kind 2 marks one row of a sound list as chosen, and any other kind opens RecordActivity for a
 * TasbihEditActivity. The casts in each case must match how the listener was built, or onClick
 * throws ClassCastException.
 */
package picker.dialog;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.AlertDialog2;
import app.async.DialogHandle;

import ir.hamsaa.persiandatepicker.PersianDatePicker;

import mobi.teldavex.SayAzan.tools.TasbihEditActivity;
import mobi.teldavex.alarmclock.RecordActivity;

import java.util.Date;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Typed as KeyEvent.Callback because both View and Dialog implement it, so this one field can
     * hold the dialog for kind 0 and a view for the others.
     */
    public final KeyEvent.Callback view;
    public final int kind;
    public final Object extra;
    public final Object owner;

    public ClickHandler(Object owner, Object extra, KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                PersianDatePickerDialog owner = (PersianDatePickerDialog) this.owner;
                PersianDatePicker picker = (PersianDatePicker) extra;
                DialogHandle Dialog          = (AlertDialog2) view;
                picker.clearFocus();
                DateSelectionListener listener = owner.listener;
                if (listener != null) {
                    listener.onDateSet(picker.getDisplayPersianDate());
                }
                Dialog.dismiss();
                break;
            case 1:
                 owner = (PersianDatePickerDialog) this.owner;
                picker = (PersianDatePicker) extra;
                TextView daysLeftView  = (TextView) view;
                picker.setDisplayDate(new Date());
                int maxYear = owner.maxYear;
                // Only positive bounds are re-applied after moving to today; a bound of 0 leaves
                // the picker's range as it is.
                if (maxYear > 0) {
                    picker.setMaxYear(maxYear);
                }
                int minYear = owner.minYear;
                if (minYear > 0) {
                    picker.setMinYear(minYear);
                }
                // selectedDate must be updated before updateDaysLeft, which reads it to count the
                // days.
                owner.selectedDate = picker.getDisplayPersianDate();
                owner.updateDaysLeft(daysLeftView);
                break;
            case 2:
                String[] seledtTag = (String[]) this.owner;
                String customSoundName =  (String) extra;
                LinearLayout rowsContainer =  (LinearLayout) view;

                // The one-element array serves as an output slot, and this write fills it with the
                // chosen name.
                seledtTag[0] = customSoundName;

                // Each row must be a FrameLayout whose first child is a FrameLayout whose first
                // child is the mark. Only the row identical to the clicked view v shows its mark,
                // so this listener has to be set on the row itself.
                for (int u = 0; u < rowsContainer.getChildCount(); u++) {
                    FrameLayout item   = (FrameLayout) rowsContainer.getChildAt(u);
                    FrameLayout item0  = (FrameLayout) item.getChildAt(0);
                    View selectedMark  = item0.getChildAt(0);
                    boolean  selected =  (item == v);
                    selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                TasbihEditActivity owner1 = (TasbihEditActivity) this.owner;
                Button button = (Button) extra;
                EditText editText = (EditText) view;
                owner1.currentZekrView = button;
                String text = editText.getText().toString();
                String id = owner1.tasbih.getId();
                // The same id and text always give the same file name. For example, id 7 and a
                // text hash of -42 give sound_7_-42, since hashCode can be negative.
                String record_file_id = "sound_" + id + "_" + text.hashCode();
                Intent intentSound = new Intent(owner1, RecordActivity.class);
                intentSound.putExtra("RecFile", record_file_id);
                owner1.startActivityForResult(intentSound, owner1.soundRequestCode);
        }
    }



}
