/*
 * Saves a notification font size from a SeekBar into one of five preference keys, chosen by kind,
 * then calls NotificationHelper.refreshAlarms with the settings activity.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;

public final class NotificationFontSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Values 0 to 3 select NOTIF_FONT_REMAIN, OWGHAT, TAGHVIM and ALARM; any other value falls
     * through to MONASEBAT.
     */
    public final int kind;
    public final SettingsNotificationActivity activity;

    public NotificationFontSeekListener(SettingsNotificationActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences.Editor editor;
        switch (this.kind){
            case 0:
                editor = Alarmio.prefs.edit();
                editor.putInt("NOTIF_FONT_REMAIN", progress);
                editor.apply();
                NotificationHelper.refreshAlarms(activity);
                return;
            case 1:
                editor = Alarmio.prefs.edit();
                editor.putInt("NOTIF_FONT_OWGHAT", progress);
                editor.apply();
                NotificationHelper.refreshAlarms(activity);
                return;
            case 2:
                editor = Alarmio.prefs.edit();
                editor.putInt("NOTIF_FONT_TAGHVIM", progress);
                editor.apply();
                NotificationHelper.refreshAlarms(activity);
                return;
            case 3:
                editor = Alarmio.prefs.edit();
                editor.putInt("NOTIF_FONT_ALARM", progress);
                editor.apply();
                NotificationHelper.refreshAlarms(activity);
                return;
            default:
                editor = Alarmio.prefs.edit();
                editor.putInt("NOTIF_FONT_MONASEBAT", progress);
                editor.apply();
                NotificationHelper.refreshAlarms(activity);
        }

    }

    /**
     * Nothing is needed at touch start or stop because each change is already saved in
     * onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
