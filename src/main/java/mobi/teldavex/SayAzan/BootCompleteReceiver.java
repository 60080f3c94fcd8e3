/*
 * Starts AlarmService when the boot or other broadcast it is registered for arrives and the shared
 * running flag is false. Otherwise it only logs.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teldavex.myLog;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

        myLog.appendLog("BOOT COMPLETE Reciver - " + intent.getAction());

        // The flag is a boxed Boolean, so it is checked for null before comparing; a null value is
        // only logged and does not start the service.
        if(AlarmService.isServiceRunning!=null)
        {
            if(AlarmService.isServiceRunning==false) {
                Intent mIntent = new Intent(context, AlarmService.class);
                context.startService(mIntent);
            }
            else
                myLog.appendLog(intent.getAction()+ " AlarmService isServiceRunning");
        }
        else
            myLog.appendLog(intent.getAction() + " AlarmService.isServiceRunning is null");

	}
}
