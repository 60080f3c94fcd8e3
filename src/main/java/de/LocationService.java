/*
 * Obtains a one-off device position while the object is being built. It checks which providers are
 * on and asks for location permission when neither fine nor coarse is held. It then reads the last
 * known fix from the network provider, falling back to GPS only when that gives none. Callers read
 * the results from public fields afterwards, and latitude and longitude stay 0.0 when no fix was
 * found. The listener callbacks are empty, and updates are removed before the constructor ends.
 */
package de;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class LocationService extends Service implements LocationListener
{
    public static final int DEFAULT_VALUE = 0;

    public final Context context;
    public LocationManager locationManager;
    public Location location;
    public double latitude, longitude;
    /**
     * locationEnabled becomes true when either provider is on, even if no fix is obtained later.
     */
    public boolean gpsEnabled = false, locationEnabled = false;

    public LocationService(Context context)
    {
        this.context = context;

        try
        {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || network_enabled)
            {
                locationEnabled = true;

                if (network_enabled)
                {
                    // Permission is requested only when neither fine nor coarse is held, and the
                    // request returns at once without waiting for the user's answer.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                    }

                    // The minimum interval between updates is 1000 * 60 = 60,000 ms, and the
                    // minimum distance is 10 m.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10, this);
                    Log.d("Network", "Network");

                    if (locationManager != null)
                    {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null)
                        {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                if (gpsEnabled)
                {
                    // GPS is consulted only when the network provider left location null, so a
                    // network fix takes precedence.
                    if (location == null)
                    {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                        }

                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10, this);
                        Log.d("GPS Enabled", "GPS Enabled");

                        if (locationManager != null)
                        {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null)
                            {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }

                // Runs whenever either provider was enabled, so the listener registered above is
                // taken off again before construction finishes.
                locationManager.removeUpdates(this);
            }

        }

        catch (Exception e)
        {
            // Any failure, such as a missing permission or a context that is not an Activity, is
            // only logged, and the fields keep whatever values they had reached.
            e.printStackTrace();
        }
    }

    /**
     * Empty because the position is read once in the constructor, so later updates are ignored.
     */
    @Override
    public final void onLocationChanged(Location location) { }
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) { }
    @Override
    public final void onProviderEnabled(String provider) { }
    @Override
    public final void onProviderDisabled(String provider) { }
    /**
     * Returns null, so binding to this service is not supported.
     */
    @Override
    public final IBinder onBind(Intent intent) { return null; }
}
