package mobi.teldavex.SayAzan.mynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.teldavex.SayAzan.G;

import teldavex.myLog;

/**
 * Refreshes the notification and widget each time the screen turns on.
 */
public class ScreenOnReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        myLog.appendLog("ScreenOnReceiver2", "ScreenLog");

        // وقتی صفحه روشن شد، نوتیفیکیشن و ویجت را به‌روزرسانی کن
        G.refreshNotification2(context);
        G.refreshWidget2(context);
    }
}
