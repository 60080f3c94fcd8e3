/*
 * Handles the seven weekday checkboxes of one alarm setting. After each change it checks whether
 * any day is still ticked. If none is, it ticks this day again with a toast and saves nothing.
 * Otherwise it saves the day's state under prefix_DAY_index and rewrites the optional repeat-days
 * label.
 */
package azan.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

public final class WeekdayCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must hold at least seven boxes, because the loop reads indexes 0 to 6.
     */
    public final CheckBox[] boxes;
    public final int dayIndex;
    public final String prefix;
    public final TextView label;

    public WeekdayCheckListener(CheckBox[] paramArrayOfCheckBox, int paramInt, String paramString, TextView paramTextView) {
        this.boxes = paramArrayOfCheckBox;
        this.dayIndex = paramInt;
        this.prefix = paramString;
        this.label = paramTextView;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        if (AzanSettingOwghatActivity.volumeIncSwitch == null) ;

        boolean allUnchecked = true;
        // The changed box already shows its new state here, so the scan reflects the change just
        // made.
        for (int i = 0; i < 7; i++) {
            if (boxes[i].isChecked()) {
                allUnchecked = false;
            }
        }

        int j = this.dayIndex;
        // At least one day has to stay selected
        if (allUnchecked) {
            PersianTypefaceSpan.showShortToast("حداقل یک مورد را باید انتخاب کنید");
            // Returns before saving, so this day's stored value keeps its earlier true value.
            boxes[j].setChecked(true);
            return;
        }

        // For prefix P and dayIndex 3, the key is P_DAY_3.
        Alarmio.prefs.edit().putBoolean(prefix + "_DAY_" + j, paramBoolean).apply();
        TextView tmp = this.label;
        if (tmp != null) {
            // A null label skips the text refresh, and the label's text is built from the same
            // prefix_DAY_ keys.
            NotificationHelper.bindRepeatDaysText(tmp, prefix + "_DAY_");
        }
    }

}
