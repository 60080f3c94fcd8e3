/*
 * Confirms a random-azan choice from a multi-select dialog. It collects the names whose boxes are
 * ticked and rejects fewer than two with a toast, leaving the dialog open. Otherwise it stores the
 * name set and the marker "random_azan" under keys suffixed with index. When a PendingSelection
 * exists, it also updates the spinner listener's last position, its summary text and its own
 * preference key, then dismisses the dialog.
 */
package azan.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import app.async.AlertDialog2;
import app.selection.PendingSelection;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

public final class RandomAzanSaveListener
        implements View.OnClickListener {
    public final AzanSettingOwghatActivity activity;
    public final boolean[] checked;
    /**
     * Parallel to checked: index i names the azan whose tick is checked[i], so it needs at least
     * as many entries.
     */
    public final String[] azanNames;
    public final SharedPreferences prefs;
    public final int index;
    public final PendingSelection holder;
    public final AlertDialog2 dialog;

    public RandomAzanSaveListener(AzanSettingOwghatActivity paramAzanSettingOwghatActivity, boolean[] paramArrayOfBoolean, String[] paramArrayOfString, SharedPreferences paramSharedPreferences, int paramInt, PendingSelection paramPendingSelection, AlertDialog2 paramAlertDialog2) {
        this.activity = paramAzanSettingOwghatActivity;
        this.checked = paramArrayOfBoolean;
        this.azanNames = paramArrayOfString;
        this.prefs = paramSharedPreferences;
        this.index = paramInt;
        this.holder = paramPendingSelection;
        this.dialog = paramAlertDialog2;
    }

    @Override
    public void onClick(View paramView) {
        if (AzanSettingOwghatActivity.volumeIncSwitch == null) ;
        // A set drops duplicate names, so two ticked rows with the same name count once and fail
        // the check below. Ticks at 0 and 2 naming A and B give size 2 and are saved.
        HashSet localHashSet = new HashSet();
        for (int i = 0; i < this.checked.length; i++) {
            if (this.checked[i] != false)
                localHashSet.add(this.azanNames[i]);
        }
        // Random playback needs at least two azans
        if (localHashSet.size() < 2) {
            Toast.makeText(this.activity, "لطفاً حداقل ۲ اذان را برای پخش تصادفی انتخاب کنید", 0).show();
            // Returns before dismiss, so the dialog stays open for the user to tick more.
            return;
        }
        // Both keys go through one editor and are applied together.
        this.prefs.edit().putStringSet("RANDOM_AZANS" + this.index, localHashSet).putString("AZAN_URI" + this.index, "random_azan").apply();
        Toast.makeText(this.activity, "پخش تصادفی فعال شد", 0).show();
        if (this.holder != null) {
            ((SpinnerSelectionListener) this.holder.listener).lastPosition[0] = this.holder.selectedPosition;
            // The set is read back under the listener's own keySuffix, and an empty set is used
            // when that key is absent.
            Set localSet = Alarmio.prefs.getStringSet("RANDOM_AZANS" + ((SpinnerSelectionListener) this.holder.listener).keySuffix, new HashSet());
            if (((SpinnerSelectionListener) this.holder.listener).summaryView != null) {
                ((SpinnerSelectionListener) this.holder.listener).summaryView.setVisibility(View.VISIBLE);
                TextView localTextView = ((SpinnerSelectionListener) this.holder.listener).summaryView;
                localTextView.setText(AzanSettingOwghatActivity.describeSelectedDays(localSet, ((SpinnerSelectionListener) this.holder.listener).itemSource));
            }
            // The listener's keyPrefix plus keySuffix key is also set to "random_azan".
            Alarmio.prefs.edit().putString(((SpinnerSelectionListener) this.holder.listener).keyPrefix + ((SpinnerSelectionListener) this.holder.listener).keySuffix, "random_azan").apply();
        }
        this.dialog.dismiss();
    }
}
