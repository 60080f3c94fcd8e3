/*
 * Tracks phone-call state from telephony broadcasts. When STOP_DURING_CALL is on, ringing or
 * off-hook sets the static inCall flag that AlarmReceiver reads, and stops and releases the shared
 * Alarmio.mediaPlayer; idle clears the flag. Independently of that setting, ringing or off-hook
 * posts a TasbihActivityRunnable to the active TasbihActivity when that activity is in auto mode.
 */
package mobi.teldavex.SayAzan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import mobi.teldavex.SayAzan.tools.TasbihActivityRunnable;

public class IncomingCallReciver extends BroadcastReceiver {

    /**
     * The flag is static, so every receiver in the process sees it, and it is cleared only on an
     * idle state while STOP_DURING_CALL is on.
     */
    public static Boolean inCall = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Alarmio.prefs.getBoolean("STOP_DURING_CALL", false)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                inCall = true;
                try {
                    if (Alarmio.mediaPlayer != null) {
                        if (Alarmio.mediaPlayer.isPlaying()) Alarmio.mediaPlayer.stop();
                        Alarmio.mediaPlayer.release();
                    }
                } catch (Exception ignored) {
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                inCall = false;
            }
        }

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // activeInstance holds a reference that can yield null when no tasbih screen is
            // active, hence the null check.
            TasbihActivity act = TasbihActivity.activeInstance.get();
//                        this work only if display is on auto mode
            if (act != null && act.autoMode)
                act.runOnUiThread(new TasbihActivityRunnable(act, 0));
        }
    }
}
