package azan.ui;

import android.location.Location;

/**
 * Receives the result of a location lookup.
 */
public interface LocationCallback {
    /**
     * Lookup completed.
     * @param location the location
     * @param city     the city name
     * @param timezone the timezone
     */
    void setLocation(Location location, String city, String timezone);

    /**
     * Error occurred during lookup.
     * @param message error message to display to the user
     */
    void showMessage(String message);
}
