/*
 * Saves a seek bar's progress to shared preferences on every change. volumeKind, fixed at
 * construction, picks the key, and all keys but one end with the activity's alarmIndex. Each write
 * goes through apply(), so it does not block the UI thread.
 */
package azan.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Values 0 to 6 select a named key; any other value falls to the default key.
     */
    public final int volumeKind;
    public final AzanSettingOwghatActivity activity;

    public VolumeSeekListener(AzanSettingOwghatActivity activity, int volumeKind) {
        this.volumeKind = volumeKind;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int volumeKind = this.volumeKind;
        AzanSettingOwghatActivity activity = this.activity;
        switch (volumeKind) {
            case 0: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // For example, alarmIndex 2 and progress 40 store 40 under "VOLOUM_LEVEL_2".
                editor.putInt("VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
            case 1: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("AZAN_VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
            case 2: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // Uses the fixed suffix 8 instead of alarmIndex, so this value is shared across
                // alarms.
                editor.putInt("PLAYER_VOLOUM_LEVEL_8", progress);
                editor.apply();
                return;
            }
            case 3: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("MAJLESI_VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("PLAYER_VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
            case 5: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("PLAYER_AFTER_VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
            case 6: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("PLAYER_AFTER2_VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
            // Reached for 7 and any other value, including negatives.
            default: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("PLAYER_SIMUL_VOLOUM_LEVEL_" + activity.alarmIndex, progress);
                editor.apply();
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
