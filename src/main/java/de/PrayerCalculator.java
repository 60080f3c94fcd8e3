package de;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes one day's prayer times from latitude, longitude, date and time zone with the usual
 * astronomical method: the sun's declination and the equation of time give noon and the hour
 * angle at which the sun stands at a given depression angle.
 *
 * calculate returns seven entries, in this order: fajr, sunrise, dhuhr, asr, sunset, maghrib and
 * isha, each as "HH:mm" (24-hour) or "-----" when the sun never reaches the needed angle that day.
 * calcMethod is the position in the AZAN_CALC_METHOD list:
 * 0 Jafari (Leva, Qom), 1 Karachi, 2 ISNA, 3 Muslim World League, 4 Umm al-Qura (Makkah),
 * 5 Egypt, 6 Tehran (Institute of Geophysics). Any other value counts as 6.
 */
public final class PrayerCalculator {
    public final int ASR_STANDARD = 1;
    public final int ASR_HANAFI = 2;
    public final int HIGH_LAT_NONE = 0;
    public final int HIGH_LAT_ANGLE_BASED = 3;
    public final int TIME_24H = 0;

    /** Shadow factor for asr: 1 (standard) or 2 (Hanafi). */
    public int asrMethod = ASR_STANDARD;
    public int calcMethod = 6;
    /**
     * HIGH_LAT_NONE leaves a time the sun does not reach as "-----". HIGH_LAT_ANGLE_BASED keeps
     * fajr, isha and an angle-based maghrib within angle/60 of the night from sunrise or sunset.
     */
    public int highLatMethod = HIGH_LAT_NONE;
    public int timeFormat = TIME_24H;
    /** Minutes added to each of the seven times. */
    public final int[] offsets = new int[7];

    /**
     * Per method: fajr angle, maghrib (0 = at sunset, 1 = angle), maghrib angle or minutes after
     * sunset, isha (0 = angle, 1 = minutes after maghrib), isha angle or minutes.
     */
    private static final double[][] METHODS = {
            {16, 1, 4, 0, 14},      // 0 Jafari
            {18, 0, 0, 0, 18},      // 1 Karachi
            {15, 0, 0, 0, 15},      // 2 ISNA
            {18, 0, 0, 0, 17},      // 3 MWL
            {18.5, 0, 0, 1, 90},    // 4 Makkah
            {19.5, 0, 0, 0, 17.5},  // 5 Egypt
            {17.7, 1, 4.5, 0, 14},  // 6 Tehran
    };

    /** Depression of the sun's centre at sunrise and sunset (refraction and the sun's radius). */
    private static final double RISE_SET_ANGLE = 0.833;

    private double lat;
    private double julianDate;

    public ArrayList calculate(Calendar date, double latitude, double longitude, double timezone) {
        double[] m = METHODS[(calcMethod >= 0 && calcMethod < METHODS.length) ? calcMethod : 6];
        this.lat = latitude;
        this.julianDate = julian(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
                - longitude / (15.0 * 24.0);

        // First guesses in hours; one pass refines each time with the sun's position at that hour.
        double fajr = sunAngleTime(m[0], 5 / 24.0, true);
        double sunrise = sunAngleTime(RISE_SET_ANGLE, 6 / 24.0, true);
        double dhuhr = midDay(12 / 24.0);
        double asr = asrTime(asrMethod == ASR_HANAFI ? 2 : 1, 13 / 24.0);
        double sunset = sunAngleTime(RISE_SET_ANGLE, 18 / 24.0, false);
        double maghrib = m[1] == 1 ? sunAngleTime(m[2], 18 / 24.0, false) : sunset + m[2] / 60.0;
        double isha = m[3] == 1 ? maghrib + m[4] / 60.0 : sunAngleTime(m[4], 18 / 24.0, false);

        if (highLatMethod == HIGH_LAT_ANGLE_BASED) {
            double night = fixHour(sunrise - sunset);
            fajr = limitToNight(fajr, sunrise, m[0] / 60.0 * night, true);
            if (m[1] == 1) {
                maghrib = limitToNight(maghrib, sunset, m[2] / 60.0 * night, false);
            }
            if (m[3] == 0) {
                isha = limitToNight(isha, sunset, m[4] / 60.0 * night, false);
            }
        }

        double[] times = {fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};
        ArrayList result = new ArrayList();
        for (int i = 0; i < times.length; i++) {
            double t = times[i] + timezone - longitude / 15.0 + offsets[i] / 60.0;
            result.add(format(t));
        }
        return result;
    }

    /** time, or base -/+ portion when time is missing or further than portion from base. */
    private static double limitToNight(double time, double base, double portion, boolean beforeBase) {
        if (Double.isNaN(portion)) {
            return time;
        }
        double diff = beforeBase ? fixHour(base - time) : fixHour(time - base);
        if (Double.isNaN(time) || diff > portion) {
            return base + (beforeBase ? -portion : portion);
        }
        return time;
    }

    private static String format(double hours) {
        if (Double.isNaN(hours)) {
            return "-----";
        }
        int minutes = (int) Math.round(fixHour(hours) * 60.0) % (24 * 60);
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Julian date at 0h UT of the given Gregorian date. */
    private static double julian(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** Returns {declination in degrees, equation of time in hours} for the given Julian date. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15.0;
        double eqt = q / 15.0 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{decl, eqt};
    }

    /** Solar noon in local mean hours (before the time zone correction). */
    private double midDay(double dayFraction) {
        double eqt = sunPosition(julianDate + dayFraction)[1];
        return fixHour(12 - eqt);
    }

    /** Time at which the sun is angle degrees below the horizon, before (ccw) or after noon. */
    private double sunAngleTime(double angle, double dayFraction, boolean beforeNoon) {
        double decl = sunPosition(julianDate + dayFraction)[0];
        double noon = midDay(dayFraction);
        double cosH = (-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat));
        if (cosH < -1 || cosH > 1) {
            return Double.NaN;
        }
        double t = Math.toDegrees(Math.acos(cosH)) / 15.0;
        return noon + (beforeNoon ? -t : t);
    }

    /** Asr: an object's shadow equals factor times its length plus its noon shadow. */
    private double asrTime(int factor, double dayFraction) {
        double decl = sunPosition(julianDate + dayFraction)[0];
        double angle = -Math.toDegrees(Math.atan(1.0 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return sunAngleTime(angle, dayFraction, false);
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private static double fixHour(double h) {
        h = h - 24.0 * Math.floor(h / 24.0);
        return h < 0 ? h + 24.0 : h;
    }
}
