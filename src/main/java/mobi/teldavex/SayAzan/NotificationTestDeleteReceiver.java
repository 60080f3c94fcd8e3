/*
 * Receives a broadcast and does nothing, ignoring both the context and the intent.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationTestDeleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
