package data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stored counts of the timer slots. TIMER_LENGTH is the number of timers, kept in the default
 * preferences under its own name.
 */
public enum TimerLength {
    TIMER_LENGTH;

    public int getValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(name(), 0);
    }

    /**
     * Stores value (an Integer). The third argument is not used.
     */
    public void save(Context context, Object value, Object unused) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(name(), (Integer) value).apply();
    }
}
