package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

/**
 * Stand-in for the Pushe push SDK's listener service (not on these registries). It is a real
 * Service so that a subclass can be declared, but push delivers nothing: onMessageReceived is
 * never called by the stand-in.
 */
public class PusheListenerService extends Service {
    public void onMessageReceived(JSONObject message, JSONObject content) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
