/*
 * On screen broadcasts, asks AlarmReceiver for a pass with alarm id 0 when the per-minute work has
 * not yet run this minute according to LAST_RECEIVE, and refreshes alarms when the screen turns
 * on.
 */
package mobi.teldavex.SayAzan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;

import app.ui2.NotificationHelper;

public class ScreenReceiver extends BroadcastReceiver {
    public ScreenReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar cal = Calendar.getInstance();
        int minutes = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        String hourS = NotificationHelper.padTwoDigits(hour);
        String minutesS = NotificationHelper.padTwoDigits(minutes);

        // The key matches the "HHmm" string AlarmReceiver writes, so 07:05 compares against
        // "0705".
        if (!Alarmio.prefs.getString("LAST_RECEIVE", "").equals(hourS + minutesS)) {
            Intent i = new Intent(context, AlarmReceiver.class);
            i.putExtra("mobi.teldavex.EXTRA_ALARM_ID", 0);
            context.sendBroadcast(i);
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            NotificationHelper.refreshAlarms(context);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        }
    }
}
