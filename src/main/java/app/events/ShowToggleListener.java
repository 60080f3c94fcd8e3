/*
 * Handles the two visibility switches on the event settings screen: mode 0 controls events
 * (SHOW_EVENT, panEvent) and any other mode controls ghamar (SHOW_GHAMAR, panGhamar). Each change
 * saves the flag, shows or hides the matching settings panel, and clears the shared pendingList
 * cache.
 */
package app.events;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;

import app.ui2.NotificationHelper;

public final class ShowToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final MonasebatSettingActivity settingsActivity;

    public ShowToggleListener(MonasebatSettingActivity target, int mode) {
        this.mode = mode;
        this.settingsActivity = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compound, boolean b) {
        AppCompatActivity activity;
        switch (this.mode) {
            case 0:
                activity = this.settingsActivity;
                // The result is unused; the call only throws NullPointerException early if the
                // activity reference is null.
                activity.getClass();
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("SHOW_EVENT", b);
                editor.apply();
                activity.findViewById(R.id.panEvent).setVisibility(b ? View.VISIBLE : View.GONE);
                // An empty cache makes DataLoadTask rebuild the year list on its next run, so the
                // new visibility setting takes effect.
                NotificationHelper.pendingList.clear();
                return;
            default:
                activity = this.settingsActivity;
                activity.getClass();
                SharedPreferences.Editor editor1 = Alarmio.prefs.edit();
                editor1.putBoolean("SHOW_GHAMAR", b);
                editor1.apply();
                activity.findViewById(R.id.panGhamar).setVisibility(b ? View.VISIBLE : View.GONE);
                NotificationHelper.pendingList.clear();
        }
    }
}
