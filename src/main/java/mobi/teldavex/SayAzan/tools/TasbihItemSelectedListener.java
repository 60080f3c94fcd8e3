/*
 * Saves the position picked in one of three tasbih settings spinners straight into the shared
 * preferences. Mode selects the key: 0 is the tick step, 1 the vibrate step, and any other value
 * the voice step. Only the position is stored, not the item's text, so the order of each spinner's
 * items defines what a saved value means.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import mobi.teldavex.SayAzan.Alarmio;

public final class TasbihItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final TasbihSettingActivity activity;

    public TasbihItemSelectedListener(TasbihSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("TASBIH_TICK_STEP", position);
                // apply writes in the background, so the selection callback does not wait for the
                // disk.
                editor.apply();
                break;
            case 1:
                SharedPreferences.Editor editor2 = Alarmio.prefs.edit();
                editor2.putInt("TASBIH_VIBRATE_STEP", position);
                editor2.apply();
                break;
            default:
                SharedPreferences.Editor editor3 = Alarmio.prefs.edit();
                editor3.putInt("TASBIH_VOICE_STEP", position);
                editor3.apply();
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
