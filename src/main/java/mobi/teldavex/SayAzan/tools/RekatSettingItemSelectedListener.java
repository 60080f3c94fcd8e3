package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import mobi.teldavex.SayAzan.Alarmio;

/**
 * Item-selection listener for RekatSettingActivity.
 * Behavior selected by 'kind':
 *   0     → saves the position as REKAT_SENSOR_TYPE
 *   other → saves the position as REKAT_COUNT_TYPE and triggers an update,
 *           ignoring the first selection callback
 */
public final class RekatSettingItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final RekatSettingActivity activity;
    public final int kind;

    public RekatSettingItemSelectedListener(RekatSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        switch (kind) {
            case 0: // Sensor spinner (kind 0 → REKAT_SENSOR_TYPE)
                SharedPreferences.Editor edit = Alarmio.prefs.edit();
                // The raw spinner position is stored, so the order of the spinner entries defines
                // the meaning of each saved value.
                edit.putInt("REKAT_SENSOR_TYPE", pos);
                edit.apply();
                break;
            default: // Count type spinner (→ REKAT_COUNT_TYPE)
                // Spinner reports its initial selection once, without user action. With
                // spinnerIndex starting at 0, that first call only raises it to 1 and is skipped,
                // so only later user choices are saved.
                activity.spinnerIndex++;
                if (activity.spinnerIndex > 1) {
                    SharedPreferences.Editor edTap = Alarmio.prefs.edit();
                    edTap.putInt("REKAT_COUNT_TYPE", pos);
                    edTap.apply();
                    activity.updateMokaberVisibility();
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
