package actions;

import app.narrator.SelectionListener;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;

/**
 * The narrator screen's narrator spinner (kind 4): the chosen narrator becomes the main one
 * (NARRATOR_MAIN) and the screen's narrator panel follows it. Kind 12: the speaking clock's
 * narrator spinner sets the narrator of its schedule (NARRATOR_<period>). Kind 13 only carries the
 * CompassActivity that CompassSensorListener turns its heading readings to.
 */
public final class ActionCallback implements SelectionListener {
    public final Object owner;
    public final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onNarratorSelected(int index) {
        if (kind == 12) {
            SayClockSettingPeriodicActivity activity = (SayClockSettingPeriodicActivity) owner;
            Alarmio.prefs.edit().putInt("NARRATOR_" + activity.periodIndex, index).apply();
            return;
        }
        Alarmio.prefs.edit().putInt("NARRATOR_MAIN", index).apply();
        ((SettingsNarratorActivity) owner).updateNarratorPanel(index);
    }
}
