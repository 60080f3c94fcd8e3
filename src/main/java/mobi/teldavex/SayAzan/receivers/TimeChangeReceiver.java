/*
 * Rebuilds Alarmio.calendar for the current time after a time broadcast, with
 * NotificationHelper.spareCounter as the second argument and the stored coordinates. It then
 * refreshes alarms and asks AlarmReceiver for a pass with alarm id 0.
 */
package mobi.teldavex.SayAzan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.PrayerDay;

import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;

import app.ui2.NotificationHelper;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        Alarmio.calendar = new PrayerDay(calendar, NotificationHelper.spareCounter,
                Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f), NotificationHelper.getTimeZoneOffset());
        NotificationHelper.refreshAlarms(context);
        // The broadcast is sent after the calendar is replaced, so the pass reads the new times.
        // If LAST_RECEIVE already equals the current minute, AlarmReceiver performs only its
        // rescheduling and notification checks.
        Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra("mobi.teldavex.EXTRA_ALARM_ID", 0);
        context.sendBroadcast(i);
    }

}
