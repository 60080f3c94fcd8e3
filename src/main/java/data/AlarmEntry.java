package data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;

import mobi.teldavex.SayAzan.receivers.AlarmReceiver;

/**
 * One alarm slot of the application, kept in the default preferences under ALARM_<id>_*. Each
 * schedule arms AlarmReceiver, with this id as EXTRA_ALARM_ID, at the start of the next minute,
 * and AlarmReceiver schedules the entry again on every broadcast: slot 0 is the app's per-minute
 * tick.
 */
public class AlarmEntry {
    public int id;
    public Calendar time;
    public boolean enabled = true;
    public boolean[] days = new boolean[7];
    public SoundData sound;

    public AlarmEntry(int id, Calendar time) {
        this.id = id;
        this.time = time;
    }

    /**
     * Reads slot id back from the preferences that register wrote.
     */
    public AlarmEntry(int id, Context context) {
        this.id = id;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        time = Calendar.getInstance();
        time.setTimeInMillis(prefs.getLong(key("TIME"), time.getTimeInMillis()));
        enabled = prefs.getBoolean(key("ENABLED"), true);
        for (int i = 0; i < 7; i++) {
            days[i] = prefs.getBoolean(key("DAY_" + i), false);
        }
        String soundText = prefs.getString(key("SOUND"), null);
        sound = soundText != null ? SoundData.fromString(soundText) : null;
    }

    public final String key(String field) {
        return "ALARM_" + id + "_" + field;
    }

    /**
     * Stores the slot, so the next start of the app loads it again.
     */
    public void register(Context context, AlarmManager manager) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key("TIME"), time.getTimeInMillis());
        editor.putBoolean(key("ENABLED"), enabled);
        for (int i = 0; i < 7; i++) {
            editor.putBoolean(key("DAY_" + i), days[i]);
        }
        if (sound != null) {
            editor.putString(key("SOUND"), sound.toString());
        } else {
            editor.remove(key("SOUND"));
        }
        editor.apply();
    }

    /**
     * Arms AlarmReceiver for the first second of the next minute, replacing an earlier arming of
     * the same slot.
     */
    public void schedule(Context context, AlarmManager manager) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.MINUTE, 1);
        PendingIntent pi = createPendingIntent(context);
        // From API 31 exact alarms need the user's permission; without it the tick is inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
        } else {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
        }
    }

    public void cancel(Context context, AlarmManager manager) {
        manager.cancel(createPendingIntent(context));
    }

    public final PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("mobi.teldavex.EXTRA_ALARM_ID", id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
