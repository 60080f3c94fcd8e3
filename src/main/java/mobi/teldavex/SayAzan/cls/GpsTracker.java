package mobi.teldavex.SayAzan.cls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device position from the GPS or network provider: the newest known fix when created, kept
 * current by updates until stopUsingGPS.
 */
public class GpsTracker implements LocationListener {
    private final Context context;
    private final LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;

    public GpsTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager == null || !locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, 60000, 10, this);
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** 0 while no fix is known. */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    /** 0 while no fix is known. */
    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /** Asks the user to switch location on, offering the system location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("موقعیت مکانی")
                .setMessage("موقعیت مکانی دستگاه خاموش است. آیا می\u200cخواهید آن را روشن کنید؟")
                .setPositiveButton("تنظیمات", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("انصراف", (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
    }
}
