package qibla;

/**
 * Great-circle bearing from a place to the Kaaba.
 */
public final class Formula {
    public static final double KAABA_LATITUDE = 21.4225;
    public static final double KAABA_LONGITUDE = 39.8262;

    /** Bearing in degrees clockwise from true north, from 0 up to 360. */
    public static double qibla(double latitude, double longitude) {
        double phi = Math.toRadians(latitude);
        double phiK = Math.toRadians(KAABA_LATITUDE);
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(deltaLambda),
                Math.cos(phi) * Math.tan(phiK) - Math.sin(phi) * Math.cos(deltaLambda)));
        return (bearing + 360.0) % 360.0;
    }
}
