/*
 * Runs a started service that keeps a status-bar notification with the Shamsi day image and eight
 * daily times, and schedules alarms through AlarmReceiver. onStartCommand sets the static running
 * flag, calls AlarmReceiver.setAlarm and builds the notification through setNoti. onTaskRemoved
 * schedules a restart one second later with AlarmManager. onDestroy clears the flag, sends a
 * broadcast, cancels the notification and cancels an AlarmReceiver alarm. The broadcast receivers
 * read isServiceRunning to decide whether to start the service. setNoti and the cancel path share
 * notification id 56.
 */
package mobi.teldavex.SayAzan;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import teldavex.myLog;

public class AlarmService extends Service {

    /**
     * Shared with the receivers, which start the service only while this is false; as a static
     * field it is false again whenever the process starts fresh.
     */
    public static Boolean isServiceRunning = false;
    public static String SAY_SALAVAT_UPDATE = "mobi.teldavex.SayAzan.SAY_SALAVAT";
    /**
     * Filled in when the class is first loaded, so G.context must already be set before anything
     * touches AlarmService.
     */
    static NotificationManager notimanage = (NotificationManager) G.context.getSystemService(NOTIFICATION_SERVICE);
    static TimeChangeReceiver timeChangeReceiver;

    /**
     * Builds a broadcast PendingIntent for the SAY_SALAVAT_UPDATE action with request code 0;
     * FLAG_UPDATE_CURRENT makes repeated calls reuse the same PendingIntent and update its extras
     * instead of creating another.
     */
    public static PendingIntent createTouchIntent(Context context){
        Intent intent = new Intent(SAY_SALAVAT_UPDATE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the notification when add is true and the SHOW_NOTI_STAT preference is on (default
     * true); otherwise it cancels id 56. The layout is rebuilt from scratch on every call, so each
     * call shows the current date and times.
     */
    public static void setNoti(Context context, Boolean add, String from) {
        // The main screen is refreshed only while its help button reference is set, which serves
        // as a sign that the activity has been created.
        if (ActivityMain.btnHelp != null)
            ActivityMain.refreshPage(context);
        if (add && G.preferences.getBoolean("SHOW_NOTI_STAT", true)) {
            // The small icon is looked up by name from the Shamsi day, for example day 14 gives
            // the drawable "d14". getIdentifier returns 0 when no drawable has that name.
            int resourseID = context.getResources()
                    .getIdentifier("d" + G.myDate.getShamsiD(), "drawable",
                            context.getPackageName());
            //set actions
            Intent myIntent = new Intent(context, ActivityMain.class);

            Notification notification = new Notification(resourseID, "", 0);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(NOTIFICATION_SERVICE);

            RemoteViews contentView = new RemoteViews(G.context.getPackageName(), R.layout.notification_digital);
            Bitmap bm = BitmapFactory.decodeResource(G.context.getResources(), R.mipmap.ic_launcher);
            // If G.drawText throws, the launcher icon decoded above stays as the large image, so
            // the notification is still built.
            try {
                bm = G.drawText(G.myDate.getShamsiD(), G.myDate.getShamsiM(), G.myDate.getDayOfWeek());
            } catch (Exception ex) {
            }
            contentView.setImageViewBitmap(R.id.image, bm);

            // Row i uses preference SHOW_IN_NOTIF_i, defaulting to column 3 of
            // G.DEFAULT_ENABLES[i]. The value row and its title row share one key, so the two are
            // always shown or hidden together.
            contentView.setViewVisibility(R.id.txtFajr, (G.preferences.getBoolean("SHOW_IN_NOTIF_0", G.DEFAULT_ENABLES[0][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtSunrise, (G.preferences.getBoolean("SHOW_IN_NOTIF_1", G.DEFAULT_ENABLES[1][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtDhuhr, (G.preferences.getBoolean("SHOW_IN_NOTIF_2", G.DEFAULT_ENABLES[2][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtAsr, (G.preferences.getBoolean("SHOW_IN_NOTIF_3", G.DEFAULT_ENABLES[3][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtSunset, (G.preferences.getBoolean("SHOW_IN_NOTIF_4", G.DEFAULT_ENABLES[4][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtMaghrib, (G.preferences.getBoolean("SHOW_IN_NOTIF_5", G.DEFAULT_ENABLES[5][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtIsha, (G.preferences.getBoolean("SHOW_IN_NOTIF_6", G.DEFAULT_ENABLES[6][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtMidnight, (G.preferences.getBoolean("SHOW_IN_NOTIF_7", G.DEFAULT_ENABLES[7][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleFajr, (G.preferences.getBoolean("SHOW_IN_NOTIF_0", G.DEFAULT_ENABLES[0][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleSunrise, (G.preferences.getBoolean("SHOW_IN_NOTIF_1", G.DEFAULT_ENABLES[1][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleDhuhr, (G.preferences.getBoolean("SHOW_IN_NOTIF_2", G.DEFAULT_ENABLES[2][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleAsr, (G.preferences.getBoolean("SHOW_IN_NOTIF_3", G.DEFAULT_ENABLES[3][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleSunset, (G.preferences.getBoolean("SHOW_IN_NOTIF_4", G.DEFAULT_ENABLES[4][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleMaghrib, (G.preferences.getBoolean("SHOW_IN_NOTIF_5", G.DEFAULT_ENABLES[5][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleIsha, (G.preferences.getBoolean("SHOW_IN_NOTIF_6", G.DEFAULT_ENABLES[6][3]) ? View.VISIBLE : View.GONE));
            contentView.setViewVisibility(R.id.txtTitleMidnight, (G.preferences.getBoolean("SHOW_IN_NOTIF_7", G.DEFAULT_ENABLES[7][3]) ? View.VISIBLE : View.GONE));

            // getPrayTimes takes indexes 0 to 7 in the same order as the visibility keys above.
            contentView.setTextViewText(R.id.txtFajr, G.myDate.getPrayTimes(0));
            contentView.setTextViewText(R.id.txtSunrise, G.myDate.getPrayTimes(1));
            contentView.setTextViewText(R.id.txtDhuhr, G.myDate.getPrayTimes(2));
            contentView.setTextViewText(R.id.txtAsr, G.myDate.getPrayTimes(3));
            contentView.setTextViewText(R.id.txtSunset, G.myDate.getPrayTimes(4));
            contentView.setTextViewText(R.id.txtMaghrib, G.myDate.getPrayTimes(5));
            contentView.setTextViewText(R.id.txtIsha, G.myDate.getPrayTimes(6));
            contentView.setTextViewText(R.id.txtMidnight, G.myDate.getPrayTimes(7));
            contentView.setTextViewText(R.id.txtNearestPray, G.myDate.getNearestPrayText(true));

            // Every time gets the base color first, so that only the entry chosen by the switch
            // below stands out in dark_red.
            contentView.setTextColor(R.id.txtFajr, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtSunrise, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtDhuhr, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtAsr, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtSunset, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtMaghrib, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtMidnight, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            contentView.setTextColor(R.id.txtIsha, ContextCompat.getColor(G.context, R.color.colorPrimaryDark));

            // The returned index selects the entry to highlight. Both 0 and 8 highlight Fajr, and
            // any value outside 0 to 8 leaves every entry in the base color.
            switch (G.myDate.getNearestPray(true)) {
                default:
                    break;
                case 0:
                    contentView.setTextColor(R.id.txtFajr, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 1:
                    contentView.setTextColor(R.id.txtSunrise, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 2:
                    contentView.setTextColor(R.id.txtDhuhr, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 3:
                    contentView.setTextColor(R.id.txtSunset, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 4:
                    contentView.setTextColor(R.id.txtAsr, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 5:
                    contentView.setTextColor(R.id.txtMaghrib, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 6:
                    contentView.setTextColor(R.id.txtIsha, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 7:
                    contentView.setTextColor(R.id.txtMidnight, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
                case 8:
                    contentView.setTextColor(R.id.txtFajr, ContextCompat.getColor(G.context, R.color.dark_red));
                    break;
            }

            notification.contentView = contentView;
            // CLEAR_TOP with SINGLE_TOP brings an existing ActivityMain to the front when the
            // notification is tapped, instead of stacking a new copy.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, myIntent, 0);
            notification.contentIntent = mContentIntent;

            // keep the notification from being cleared by the user
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.priority = Notification.PRIORITY_DEFAULT;

            // The same id 56 is passed to cancel below, so a later call replaces this notification
            // rather than adding a second one.
            mNotificationManager.notify(56, notification);
        } else {
            // Cancels through the manager that was created at class load, not through the context
            // passed in.
            if (AlarmService.notimanage != null)
                notimanage.cancel(56);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // When the app's task is removed, a one-shot PendingIntent for this same service class
        // (request code 1) is registered to start it again.
        Intent restartService = new Intent(getApplicationContext(), this.getClass());
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the restart runs
        // about 1000 ms later, or once the device is next awake.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        myLog.appendLog("Service Created");
        isServiceRunning = true;
        // Alarms are scheduled again on each start command, including a sticky restart by the
        // system.
        AlarmReceiver.setAlarm(G.context, 1);

        setNoti(this, G.preferences.getBoolean("SHOW_NOTI_STAT", true), "onStartCommand");

        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        // Sends a broadcast with this action string to any receivers registered for it.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
        setNoti(this, false, "onDestroy");
        super.onDestroy();
        // Cancels an alarm whose intent equals an AlarmReceiver broadcast with request code 0 and
        // no action; an alarm registered with a different intent or request code is not affected.
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this.getApplicationContext(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        myLog.appendLog("Service Destroy");
    }
}
