/*
 * On a time broadcast, rebuilds the shared Alarmio.mydate from the current calendar,
 * G.ghamariOffset, the stored LAT and LONG (35.70 and 51.42 when unset) and G.getTimeZone(). It
 * then sends RESCHEDULE_ALARM to TimeService so the next alarm is scheduled from the updated
 * state.
 */
package mobi.teldavex.SayAzan.mynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.cls.MyDate;

public class TimeAdjustReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 1. همگام‌سازی مجدد زمان
        Calendar calendar = Calendar.getInstance();
        Alarmio.mydate = new MyDate(
                calendar,
                G.ghamariOffset,
                Alarmio.preferences.getFloat("LAT", 35.70f),
                Alarmio.preferences.getFloat("LONG", 51.42f),
                G.getTimeZone()
        );

        // 2. ارسال دستور به TimeService برای ریست کردن زمان‌بندی
        Intent timeServiceIntent = new Intent(context, TimeService.class);
        // Must equal the action string that TimeService.onStartCommand checks, or the service
        // starts without rescheduling.
        timeServiceIntent.setAction("RESCHEDULE_ALARM");
        ContextCompat.startForegroundService(context, timeServiceIntent);
    }
}
