package mobi.teldavex.SayAzan.cls;

import java.util.ArrayList;
import java.util.Calendar;

import de.PrayerCalculator;

/**
 * The prayer-time calculator under the names the older screens use; the work is done by
 * de.PrayerCalculator. Shafii is the standard asr (shadow factor 1), Hanafi factor 2.
 */
public class PrayTime {
    public final int Time24 = 0;
    public final int Shafii = 0;
    public final int Hanafi = 1;
    public final int AngleBased = 3;

    private final PrayerCalculator calculator = new PrayerCalculator();

    public void setTimeFormat(int format) {
        calculator.timeFormat = format;
    }

    public void setCalcMethod(int method) {
        calculator.calcMethod = method;
    }

    public void setAsrJuristic(int juristic) {
        calculator.asrMethod = juristic == Hanafi ? calculator.ASR_HANAFI : calculator.ASR_STANDARD;
    }

    public void setAdjustHighLats(int method) {
        calculator.highLatMethod = method;
    }

    /** Minutes added to fajr, sunrise, dhuhr, asr, sunset, maghrib and isha. */
    public void tune(int[] offsets) {
        System.arraycopy(offsets, 0, calculator.offsets, 0, calculator.offsets.length);
    }

    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timezone) {
        return calculator.calculate(date, latitude, longitude, timezone);
    }
}
