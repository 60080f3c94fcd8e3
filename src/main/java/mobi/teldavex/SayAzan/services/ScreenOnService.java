package mobi.teldavex.SayAzan.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import teldavex.myLog;

/**
 * Started service that does no work itself. It logs start commands and keeps a background thread
 * alive until it is destroyed.
 */
public class ScreenOnService extends Service {

    private static final String TAG = "ScreenOnService";
    private volatile boolean isRunning = false;
    @Override
    public void onCreate() {
        super.onCreate();
        myLog.appendLog("ScreenOnService Create");
        isRunning=true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                //Loop repeatedly while the isRunning flag is true.
                while (isRunning) {
                    //Wait for 1 second.
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex){
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        myLog.appendLog("ScreenOnService Screen On");
        // START_STICKY lets the system recreate the service after it is killed; the restart passes
        // a null intent, which is unused here.
        return START_STICKY;
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        myLog.appendLog("ScreenOnService Stop");
        //Once the service is destroyed set our boolean to
        //false to stop the loop in the thread.
        isRunning=false;
    }
}
