/*
 * Shows a short toast naming the action of each broadcast it receives, so media-session test
 * actions can be seen.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NotificationTestMediaReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which the concatenation shows as "null".
        String action = intent != null ? intent.getAction() : null;
        Toast.makeText(context, "MediaSession action: " + action, Toast.LENGTH_SHORT).show();
    }
}
