/*
 * Re-registers scheduled work with AlarmManager. Each enabled alarm entry reschedules itself, and
 * each timer whose triggerAt is still in the future gets an exact RTC_WAKEUP alarm for its own
 * pending intent.
 */
package mobi.teldavex.SayAzan.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import data.AlarmEntry;
import data.TimerEntry;

import mobi.teldavex.SayAzan.Alarmio;

public class RestoreOnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarmio app = (Alarmio) context.getApplicationContext();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (AlarmEntry alarm : app.alarms) {
            if (alarm.enabled)
                alarm.schedule(context, manager);
        }

        for (TimerEntry timer : app.timers) {
            // The expression is positive only when triggerAt is later than now, so timers that
            // have already expired are skipped rather than fired at once.
            if (Math.max(timer.triggerAt - System.currentTimeMillis(), 0) > 0)
                manager.setExact(AlarmManager.RTC_WAKEUP, timer.triggerAt, timer.createPendingIntent(context));
        }
    }

}
