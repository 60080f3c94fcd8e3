/*
 * WorkManager worker that restarts TimeService as a foreground service when it is not among the
 * running services, and reports success in both cases.
 */
package mobi.teldavex.SayAzan.mynew;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ResurrectWorker extends Worker {

    public ResurrectWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        // بررسی آیا TimeService در حال اجرا هست؟
        if (!isServiceRunning(TimeService.class)) {
            Intent timeServiceIntent = new Intent(getApplicationContext(), TimeService.class);
            // startForegroundService requires the service to call startForeground soon after
            // starting; TimeService does this in onCreate.
            ContextCompat.startForegroundService(getApplicationContext(), timeServiceIntent);
        }

        return Result.success();
    }

    // متد برای بررسی وضعیت سرویس
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every entry. A match is found by comparing fully qualified
        // class names, so a running service of any other class never counts.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
