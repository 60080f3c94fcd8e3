/*
 * Runs when a broadcast arrives. It joins the current hour and minute, each passed through
 * NotificationHelper.padTwoDigits, and compares the result with the stored LAST_RECEIVE
 * preference. If they differ, it broadcasts to AlarmReceiver with alarm id 0. Only a screen-on
 * action also refreshes the alarms.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.receivers.AlarmReceiver;

public final class AlarmCheckReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent action) {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);

        String hour = NotificationHelper.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        String min = NotificationHelper.padTwoDigits(minute);

        String last = Alarmio.prefs.getString("LAST_RECEIVE", "");

        // A match with the stored value skips the broadcast below for as long as the stored string
        // equals the current hour and minute.
        boolean dismissed = last.equals(hour + min);

        if (!dismissed) {

            Intent workIntent = new Intent(context, AlarmReceiver.class);
            workIntent.putExtra("mobi.teldavex.EXTRA_ALARM_ID", 0);
            context.sendBroadcast(workIntent);

        }

        // The broadcast above is sent whatever the action is; the action only decides whether the
        // alarms are refreshed too.
        boolean screenon = action.getAction().equals(Intent.ACTION_SCREEN_ON);

        if (screenon) {

            NotificationHelper.refreshAlarms(context);

        }
    }
}
