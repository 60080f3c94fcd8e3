package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings the app keeps in its default preferences, each under its own key with a default: how
 * many alarm and timer slots are stored, and the sound a new alarm gets.
 */
public enum AzanRepository {
    ALARM_LENGTH("ALARM_LENGTH", 0),
    TIMER_LENGTH("TIMER_LENGTH", 0),
    DEFAULT_ALARM_RINGTONE("DEFAULT_ALARM_RINGTONE", null);

    public final String key;
    public final Object defaultValue;

    AzanRepository(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The stored value, or the default when none is stored. */
    public Object getValue(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    public Object readValue(Context context) {
        return getValue(context);
    }

    public void setValue(Context context, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
