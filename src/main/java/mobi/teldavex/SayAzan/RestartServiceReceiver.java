/*
 * Starts AlarmService when the broadcast arrives and the shared running flag shows that the
 * service is not running, and logs each receipt.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teldavex.myLog;

public class RestartServiceReceiver extends BroadcastReceiver {
	private static final String TAG = "RestartServiceReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		myLog.appendLog(TAG);
		if (!AlarmService.isServiceRunning) { // Service dead
			context.startService(new Intent(context, AlarmService.class));
		}
	}
}
