/*
 * Foreground service that keeps alarm scheduling alive. onCreate posts notification 124, schedules
 * the first alarm and registers a screen-on receiver that refreshes the widget and notification.
 * onStartCommand repeats the foreground call and the scheduling for RESCHEDULE_ALARM, and
 * onDestroy unregisters the receiver.
 */
package mobi.teldavex.SayAzan.mynew;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;

public class TimeService extends Service {

    private BroadcastReceiver screenOnReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        startForeground(124, G.buildNotification(Alarmio.context));
        // 1. زمان‌بندی اولیه
        G.scheduleNextAlarm2(this);

        // 2. ثبت BroadcastReceiver برای اطلاع‌رسانی وقتی صفحه روشن میشه
        screenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                G.refreshWidget2(context);
                G.refreshNotification2(context);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // ACTION_SCREEN_ON is delivered only to receivers registered at runtime, which is why this
        // receiver lives inside the service rather than in the manifest.
        registerReceiver(screenOnReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may recreate the service with a null intent, so the null
        // check is needed here.
        if (intent != null) {
            String action = intent.getAction();

            // بررسی اکشن برای زمان‌بندی مجدد
            if ("RESCHEDULE_ALARM".equals(action)) {

                // onCreate runs only once per instance, so later startForegroundService calls
                // carrying this action make the startForeground call here.
                startForeground(124, G.buildNotification(Alarmio.context));

                G.scheduleNextAlarm2(this);
            }
        }

        return START_STICKY;
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;  // نیازی به bind کردن نداریم
    }
}
