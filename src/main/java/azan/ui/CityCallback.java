package azan.ui;

/**
 * Receives the result of a city lookup.
 */
public interface CityCallback {
    /**
     * City found successfully.
     * @param cityName the city name
     * @param timezone the timezone offset, or an empty string
     */
    void setCity(String cityName, String timezone);

    /**
     * Shows a status message.
     *
     * @param message status message
     */
    void showMessage(String message);
}
