/*
 * Once-a-minute tick that drives the app's timed audio. Each onReceive schedules the next tick
 * with setAlarm, refreshes or rebuilds G.myDate for today and asks the digital widget to update.
 * It then works out the nearest prayer and its minutes remaining, and from the stored settings
 * chooses whether to open the azan screen, speak the remaining time, or say the zekr. Last, it
 * refreshes the notification.
 */
package mobi.teldavex.SayAzan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Calendar;

import mobi.teldavex.SayAzan.cls.MyDate;

import teldavex.myVibrate;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * When true, every sound and the azan screen are skipped for the tick, while the rescheduling,
     * widget and notification steps still run.
     */
    public static Boolean CallRecived = false;

    /**
     * Seconds are zeroed before adding tick, so tick 60 at 10:15:37 fires at 10:16:00 and ticks
     * stay aligned to whole minutes. Request code 0 with the same intent means each call replaces
     * the pending alarm. setExact is used from API 19, where plain set became inexact.
     */
    public static void setAlarm(Context context, int tick) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, i, 0);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.SECOND, tick);
        if (Build.VERSION.SDK_INT >= 19)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    /**
     * Pads to two digits, so 7 gives "07" and 12 gives "12".
     */
    public static String Zerro2(int k) {
        return (k < 10) ? "0" + k : "" + k;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar c = Calendar.getInstance();

        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.HOUR_OF_DAY);
        int curMin = c.get(Calendar.MINUTE);
        // Month 3 and day 5 give the year followed by "0305". That key is compared with the stored
        // MYDATE.
        String dt = y + Zerro2(m) + Zerro2(d);

        // On the same day only the prayer times are recomputed. Otherwise a new MyDate is built,
        // with province 7 and city 12 as defaults.
        if (G.preferences.getString("MYDATE", "").equals(dt))
            G.myDate.calcPrayTimes(c);
        else
            G.myDate = new MyDate(c, G.ghamariOffset, G.preferences.getInt("OSTANID", 7), G.preferences.getInt("CITYID", 12));

        Intent intentWidget = new Intent(context, WidgetProviderDigital.class);
        intentWidget.setAction("mobi.teldavex.SayAzan.WIDGET_UPDATE");
        context.sendBroadcast(intentWidget);

        // Rescheduled before the checks below, so the next tick is queued even if a later step
        // throws.
        AlarmReceiver.setAlarm(context, 60);

        int k = G.myDate.getNearestPray(true);
        // Prayer index 8 reuses the settings stored under index 0.
        if (k == 8) k = 0;

        long remain = G.myDate.getNearestPrayMin(true);

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        boolean major, minor, PlayInSilent = G.preferences.getBoolean("PLAY_IN_SILENT", true) || am.getStreamVolume(AudioManager.STREAM_RING) > 0;
        // Preferences hold indexes into string arrays of minute values. The defaults come from
        // columns 0..3 of G.DEFAULT_VALUES[k].
        int majorStart = Integer.valueOf(context.getResources().getStringArray(R.array.MAJOR_BEGIN_VAL)[G.preferences.getInt("MAJOR_BEGIN_" + k, G.DEFAULT_VALUES[k][0])]);
        int minorStart = Integer.valueOf(context.getResources().getStringArray(R.array.MINOR_BEGIN_VAL)[G.preferences.getInt("MINOR_BEGIN_" + k, G.DEFAULT_VALUES[k][2])]);
        int majorStep = Integer.valueOf(context.getResources().getStringArray(R.array.MAJOR_PERIOD_VAL)[G.preferences.getInt("MAJOR_PERIOD_" + k, G.DEFAULT_VALUES[k][1])]);
        int minorStep = Integer.valueOf(context.getResources().getStringArray(R.array.MINOR_PERIOD_VAL)[G.preferences.getInt("MINOR_PERIOD_" + k, G.DEFAULT_VALUES[k][3])]);

        // With start 30 and step 10, announcements fall at 30, 20, 10 and 0 minutes remaining.
        major = G.preferences.getBoolean("MAJOR_ALARM_" + k, G.DEFAULT_ENABLES[k][1]) && remain <= majorStart && remain % majorStep == 0;
        minor = G.preferences.getBoolean("MINOR_ALARM_" + k, G.DEFAULT_ENABLES[k][2]) && remain <= minorStart && remain % minorStep == 0;

        if (G.preferences.getBoolean("PERIODIC_VIBRATE", false)) myVibrate.vibrate();

        if (!CallRecived && PlayInSilent) {
            if (remain == 0 && G.preferences.getBoolean("PLAY_AZAN_" + k, G.DEFAULT_ENABLES[k][0])) playAzan(context, intent, k);

            // Major wins when both match, so at most one remaining-time announcement is made per
            // tick.
            if (major)
                G.sayRemain(remain, true, k);
            else if (minor)
                G.sayRemain(remain, false, k);

            // The zekr plays only when the minute of the hour divides evenly by the step, for
            // example minutes 0, 15, 30 and 45 with a step of 15.
            if (G.preferences.getBoolean("ENABLE_ZEKR", false) && G.inTimeRange() && curMin % G.getPeriodStep() == 0)
                G.sayZekr();
        }
        AlarmService.setNoti(context, G.preferences.getBoolean("SHOW_NOTI_STAT", true), "onRecive");
    }

    private void playAzan(Context context, Intent intent, int k) {
        // The azan screen opens only when the intent carries extras. NEW_TASK is needed because
        // the start comes from a receiver context.
        if (intent != null) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null) {
                Intent alarmIntent = new Intent(context, ActivityAlarmScreen.class);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                alarmIntent.putExtra("ALARM_INDEX", k);
                context.startActivity(alarmIntent);
            }
        }
    }


}
