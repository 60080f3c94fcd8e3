package update;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The market's update-check service ("com.farsitel.bazaar.IUpdateCheckService") as the main screen
 * binds it: it tells the newest version code of a package, or -1 when it knows none.
 */
public interface ConfigProvider extends IInterface {
    long getLatestVersionCode(String packageName) throws RemoteException;
}
