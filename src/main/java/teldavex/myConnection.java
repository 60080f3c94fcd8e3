/*
 * Reports whether the device has an active network that is both available and connected.
 */
package teldavex;

import android.content.Context;
import android.net.ConnectivityManager;

public class myConnection {

    public static boolean checkInternetConnection(Context c) {
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable() && manager.getActiveNetworkInfo().isConnected();
    }

}
