/*
 * Reacts to phone-state broadcasts. It first starts AlarmService if the running flag is false,
 * then keeps AlarmReceiver.CallRecived up to date with the call state. While a call rings or is
 * active, both G and ActivityAlarmScreen are told to stop playback.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import teldavex.myLog;

public class IncomingCallReciver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {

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

        // Holds null when the broadcast carries no state extra; null matches none of the checks
        // below, so the call flag stays as it was.
        String stateString = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        String message = "Phone state changed to " + stateString;
        myLog.appendLog(AlarmReceiver.CallRecived + message);

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateString)) {
            String phoneNumber = intent
                    .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            message += ". Incoming number is " + phoneNumber;
        }

        // Ringing and off-hook both count as being in a call. The flag set here also stops
        // ProximityDetector from vibrating until an idle state clears it.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateString) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateString)) {
            AlarmReceiver.CallRecived = true;
            G.stopPlay();
            ActivityAlarmScreen.stopPlay();
        }
        else if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateString))
            AlarmReceiver.CallRecived = false;

	}
}
