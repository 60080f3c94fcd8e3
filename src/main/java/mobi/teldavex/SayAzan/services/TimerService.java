/*
 * Rebuilds, on each start command, one ongoing silent notification that counts down to the
 * earliest-ending active timer and names how many timers are active. When none is active it
 * cancels that notification and stops without asking to be restarted. Destroying the service also
 * removes the notification.
 */
package mobi.teldavex.SayAzan.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import data.TimerEntry;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import playback.BaseService;

/**
 * Started by the app while countdown timers are stored: keeps an ongoing notification that counts
 * down to the next timer's end, and stops (removing it) once no timer is running. TimerReceiver
 * handles the end itself.
 */
public class TimerService extends BaseService {
    public static final int NOTIFICATION_ID = 128;
    public static final String CHANNEL_ID = "TIMER";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        TimerEntry next = null;
        int running = 0;
        // One pass counts the active timers and keeps the one with the smallest triggerAt; on a
        // tie the earlier one in the list stays, because the comparison is strict.
        for (TimerEntry timer : ((Alarmio) getApplication()).timers) {
            if (timer.isActive()) {
                running++;
                if (next == null || timer.triggerAt < next.triggerAt) next = timer;
            }
        }
        if (next == null) {
            manager.cancel(NOTIFICATION_ID);
            // Passing startId stops the service only if no newer start command has arrived in the
            // meantime.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // Low importance keeps the notification silent; recreating the channel leaves an
            // existing channel's importance as it is.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "زمان\u200cسنج", NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainDayActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon3)
                .setContentTitle(running == 1 ? "زمان\u200cسنج فعال" : running + " زمان\u200cسنج فعال")
                .setWhen(next.triggerAt)
                .setUsesChronometer(true)
                .setChronometerCountDown(true)
                .setOngoing(true)
                .setContentIntent(open)
                .build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
