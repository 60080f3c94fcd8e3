package data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

import mobi.teldavex.SayAzan.receivers.TimerReceiver;

/**
 * One countdown timer, kept in the default preferences under TIMER_<id>_* as its length and the
 * time it ends. The id is its position in Alarmio.timers, and TimerReceiver gets it as
 * EXTRA_TIMER_ID when the timer ends.
 */
public class TimerEntry implements Serializable {
    public int id;
    public long duration;
    public long triggerAt;

    public TimerEntry(int id, Context context) {
        this.id = id;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        duration = prefs.getLong(key("DURATION"), 0);
        triggerAt = prefs.getLong(key("END_TIME"), 0);
    }

    public final String key(String field) {
        return "TIMER_" + id + "_" + field;
    }

    /**
     * A timer is active while its end time lies ahead.
     */
    public boolean isActive() {
        return triggerAt > System.currentTimeMillis();
    }

    public final PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, TimerReceiver.class);
        intent.putExtra("mobi.teldavex.EXTRA_TIMER_ID", id);
        return PendingIntent.getBroadcast(context, 0x10000 + id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Stops the pending end and forgets the stored slot.
     */
    public void cancelAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(createPendingIntent(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(key("DURATION")).remove(key("END_TIME")).apply();
    }

    /**
     * Moves the timer to slot index: the stored values and the pending end follow it.
     */
    public void updateIndex(int index, Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(createPendingIntent(context));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(key("DURATION")).remove(key("END_TIME"));
        id = index;
        editor.putLong(key("DURATION"), duration).putLong(key("END_TIME"), triggerAt).apply();
        if (isActive()) {
            manager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, createPendingIntent(context));
        }
    }
}
