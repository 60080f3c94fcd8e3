/*
 * On each broadcast it receives, logs a time-change entry and calls AlarmReceiver.setAlarm with
 * the application context held in G.context and the argument 1.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teldavex.myLog;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        myLog.appendLog("ACTION_TIME_CHANGED");
        AlarmReceiver.setAlarm(G.context, 1);
    }
}
