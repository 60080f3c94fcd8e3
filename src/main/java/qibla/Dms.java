/*
 * Splits an angle in decimal degrees into degrees, minutes and seconds, rounding to the nearest
 * second first, so 10.99999 gives 11° 0' 0".
 */
package qibla;

/**
 * An angle in decimal degrees split into whole degrees, minutes and seconds.
 */
public final class Dms {
    public final int degrees;
    public final int minutes;
    public final int seconds;

    public Dms(double decimalDegrees) {
        long totalSeconds = Math.round(Math.abs(decimalDegrees) * 3600.0);
        int sign = decimalDegrees < 0 ? -1 : 1;
        this.degrees = sign * (int) (totalSeconds / 3600);
        int wholeMinutes = (int) (totalSeconds % 3600 / 60);
        // When the degrees are zero, the minutes or seconds carry the sign instead, so -0.5 gives
        // 0° -30' 0".
        this.minutes = this.degrees == 0 ? sign * wholeMinutes : wholeMinutes;
        this.seconds = (this.degrees == 0 && wholeMinutes == 0 ? sign : 1) * (int) (totalSeconds % 60);
    }

    @Override
    public String toString() {
        return degrees + "° " + minutes + "' " + seconds + "\"";
    }
}
