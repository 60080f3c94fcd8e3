/*
 * Handles the switch that shows a prayer time in the text notification. When noticeEnabled is
 * true, unchecking is undone with a toast and nothing is saved. Otherwise the choice is saved for
 * this alarm index, prayer times are recomputed for now, and the alarms are refreshed.
 */
package azan.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

import app.ui2.NotificationHelper;
import app.spinner.PersianTypefaceSpan;

public final class ShowInNotifListener
        implements CompoundButton.OnCheckedChangeListener {
    public final AzanSettingOwghatActivity activity;
    /**
     * When true, the switch may not be turned off; it can only stay on or be turned on.
     */
    public final boolean noticeEnabled;

    public ShowInNotifListener(AzanSettingOwghatActivity paramAzanSettingOwghatActivity, boolean paramBoolean) {
        this.activity = paramAzanSettingOwghatActivity;
        this.noticeEnabled = paramBoolean;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean1) {
        if (AzanSettingOwghatActivity.volumeIncSwitch == null) ;
        AzanSettingOwghatActivity activity = this.activity;

        // The text notification cannot be turned off for these prayer times
        if ((!paramBoolean1) && (noticeEnabled)) {
            // The switch is forced back on and the method returns, so the SHOW_IN_NOTIF_ value is
            // not changed.
            AzanSettingOwghatActivity.showInNotifSwitch.setChecked(true);
            PersianTypefaceSpan.showLongToast("امکان عدم نمایش وقت شرعی در اعلانهای متنی برای اذان صبح، ظهر و مغرب وجود ندارد");
            return;
        }

        SharedPreferences.Editor editor3 = Alarmio.prefs.edit();
        editor3.putBoolean("SHOW_IN_NOTIF_" + activity.alarmIndex, paramBoolean1);
        editor3.apply();
        // Prayer times are recomputed for the current moment before refreshAlarms runs, so the
        // refresh sees the new preference along with fresh times.
        Alarmio.calendar.computePrayerTimes(Calendar.getInstance());
        NotificationHelper.refreshAlarms(this.activity);
    }
}
