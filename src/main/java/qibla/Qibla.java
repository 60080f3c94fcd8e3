package qibla;

public class Qibla {

    // Finds bearing of Qibla in degrees
    public static double findDirection(double latitude, double longitude)  {

        return Formula.qibla(latitude, longitude);

    }

    // Finds bearing of Qibla in degrees, minutes and seconds
    public static Dms findDirectionDms(double latitude, double longitude) {
        // Wraps the decimal-degree bearing from findDirection in a Dms.
        return new Dms(findDirection(latitude,longitude));
    }
}
