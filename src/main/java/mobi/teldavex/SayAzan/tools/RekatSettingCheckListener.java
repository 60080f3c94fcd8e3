/*
 * Handles two switches of RekatSettingActivity, chosen by kind, and writes their state to
 * Alarmio.prefs. Kind 0 stores REKAT_MOKABER and enables the volume seek bar to match. Every other
 * kind stores REKAT_AUTO_SILENT, allowing true only when the ringer mode may be changed, then has
 * the activity update its mokaber views.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.spinner.PersianTypefaceSpan;
import util.PrefsUtil;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Checked-change listener for RekatSettingActivity.
 * Behavior selected by 'kind':
 *   0     → mokaber toggle
 *   other → auto silent toggle
 */
public final class RekatSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RekatSettingActivity activity;
    public final int kind;

    public RekatSettingCheckListener(RekatSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: // Mokaber toggle
                PrefsUtil.saveBoolean(Alarmio.prefs, "REKAT_MOKABER", isChecked);
                // The seek bar follows the stored value rather than isChecked, and a missing key
                // counts as true.
                activity.seekVolume.setEnabled(Alarmio.prefs.getBoolean("REKAT_MOKABER", true));
                break;
            default: // Auto silent toggle
                SharedPreferences.Editor autoEd = Alarmio.prefs.edit();
                if (isChecked) {
                    boolean currentlySilent = Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false);
                    // With ringer-mode access the stored flag is inverted, so a stored false
                    // becomes true; without it the flag is forced to false, a long toast is shown
                    // and checkNotificationPolicy gets the activity.
                    if (app.ui2.NotificationHelper.canChangeRingerMode()) {
                        autoEd.putBoolean("REKAT_AUTO_SILENT", !currentlySilent);
                    } else {
                        autoEd.putBoolean("REKAT_AUTO_SILENT", false);
                        PersianTypefaceSpan.showLongToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تایید نمایید.");
                        app.ui2.NotificationHelper.checkNotificationPolicy(activity);
                    }
                } else {
                    autoEd.putBoolean("REKAT_AUTO_SILENT", false);
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the new value is already visible in Alarmio.prefs when
                // updateMokaberVisibility runs.
                autoEd.apply();
                activity.updateMokaberVisibility();
                break;
        }
    }
}
