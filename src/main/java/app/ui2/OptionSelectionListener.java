package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.azan.AppUtils;
import de.PrayerDay;
import de.ScheduleEntry;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsCalcActivity;
import mobi.teldavex.SayAzan.tools.Tasbih;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

/**
 * Listener for a single-option spinner selection.
 *
 * The {@code kind} field chooses the action performed in the callback;
 * {@code payload} carries the data that action needs.
 */
public final class OptionSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * kind picks the branch below and must agree with the host's runtime class and the payload
     * type, or the casts throw ClassCastException.
     */
    public final int kind;

    /** The host activity. Its actual class at runtime depends on the kind. */
    public final FontScaleBaseActivity host;
    /** boolean[] for kind 0, LinearLayout for kind 1, String for kind 2, ArrayList otherwise. */
    public final Object payload;
    /** Set once the spinner's first selection, the one the screen opened with, has been handled. */
    private boolean firstSelectionHandled;

    public OptionSelectionListener(FontScaleBaseActivity host, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                boolean[] spinnerEnabled = (boolean[]) payload;
                // Saves and recalculates only when enabled and the position differs from the
                // current shift mode, so repeat callbacks with the same value do nothing.
                if (spinnerEnabled[0] && position != PrayerDay.getShiftMode()) {
                    Alarmio.prefs.edit().putInt("PRAYER_TIME_SHIFT_MODE", position).apply();
                    SettingsCalcActivity.recalculatePrayerTimes((SettingsCalcActivity) host);
                }
                break;
            }
            case 1: {
                LinearLayout panel = (LinearLayout) payload;
                // Position 0 hides the panel; any other position shows it.
                panel.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                break;
            }
            case 2: {
                TasbihActivity activity = (TasbihActivity) host;
                // The spinner position indexes tasbihList directly, so the spinner must list
                // tasbihs in the same order.
                Tasbih tasbih = (Tasbih) activity.tasbihList.get(position);
                activity.selectTasbih(tasbih.getId(), tasbih.getTitle(), tasbih.getDetail());
                String currentId = firstSelectionHandled
                        ? Alarmio.prefs.getString("SELECT_TASBIH", null) : (String) payload;
                firstSelectionHandled = true;
                // The selection the screen opened with is compared with payload, every later choice
                // with the stored id. The preference is written only when the two differ.
                if (currentId == null || !currentId.equals(tasbih.getId())) {
                    Alarmio.prefs.edit()
                            .putString("SELECT_TASBIH", tasbih.getId())
                            .apply();
                }
                break;
            }
            default: {
                ArrayList<?> schedules = (ArrayList<?>) payload;
                // position must index the same list the spinner shows. The chosen entry's sound is
                // fetched only when it is not already present.
                ScheduleEntry entry = (ScheduleEntry) schedules.get(position);
                AlarmSettingActivity host = (AlarmSettingActivity) this.host;
                AppUtils.downloadIfMissing(entry.id, host, "sound");
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // No-op.
    }
}
