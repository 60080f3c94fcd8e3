/*
 * Builds the data for one calendar day of a prayer-time app. The constructor derives the
 * Gregorian, Persian and lunar dates from a Calendar, then calls computePrayerTimes. That call
 * fills the times list with each prayer moment, religious midnight and the next day's fajr, and
 * sets the indices of the next entry and the next notified entry. The getters, the countdown text
 * and the styled day description read these fields afterwards, so the constructor must finish
 * before they are used. Static helpers cover Persian month lengths and leap years, city table
 * lookups, prayer labels and the shift-work symbol. Alarmio.prefs supplies settings throughout,
 * and the constructor writes the MYDATE key.
 */
package de;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import mobi.teldavex.SayAzan.cls.ConvertDate;
import mobi.teldavex.SayAzan.cls.CustomDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import cities.CityData;
import androidx.core.content.ContextCompat;
import mobi.teldavex.SayAzan.cls.GhamarDarAghrabStrings;
import mobi.teldavex.SayAzan.cls.GhamariStrings;
import app.ui2.NotificationHelper;
import app.azan.AppUtils;
import app.spinner.PersianTypefaceSpan;
import util.PrefsUtil;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class PrayerDay {
    public final Calendar calendar;
    public final float latitude;
    public final float longitude;
    public final double timezone;
    /**
     * 0 for Saturday, then 1 for Sunday through 6 for Friday. The constructor folds
     * Calendar.DAY_OF_WEEK 7 into 0, and the icon, greeting, dua and weekday-name lookups index by
     * this value.
     */
    public int weekday;
    public final int gregorianYear;
    public final int gregorianMonth;
    public final int gregorianDay;
    public final int persianYear;
    public final int persianMonth;
    public final int persianDay;
    /**
     * The three lunar fields come from the Persian date moved by dayCol days, so they can disagree
     * with the Persian and Gregorian fields by that many days.
     */
    public final int lunarDay;
    public final int lunarMonth;
    public final int lunarYear;
    /**
     * nextIndex, previousIndex and notifIndex are positions in times, set by computePrayerTimes.
     * notifIndex is -1 when no upcoming entry is enabled for notification.
     */
    public int nextIndex;
    public int previousIndex;
    public int notifIndex;
    /**
     * Raw strings returned by the calculator, one per prayer entry, each either "H:mm" or "-----"
     * when that time could not be computed.
     */
    public ArrayList prayerTimeStrings;
    /**
     * Holds one Calendar per entry of prayerTimeStrings in the same order, then religious
     * midnight, then the next day's fajr. With seven calculated entries, indices 0 to 8 match
     * getPrayerName's numbering.
     */
    public final ArrayList times = new ArrayList();

    /**
     * dayCol moves only the lunar date; prayer times and the Gregorian and Persian fields always
     * use c as given. Coordinates above 90 or 180 are replaced with 0, while lower values pass
     * through unchanged.
     */
    public PrayerDay(Calendar c, int dayCol, float lat, float lng, double tz) {
        PersianDate y;
        this.calendar = c;
        this.latitude = lat > 90.0f ? 0.0f : lat;
        this.longitude = lng > 180.0f ? 0.0f : lng;
        this.timezone = tz;
        int dow = this.calendar.get(Calendar.DAY_OF_WEEK);
        this.weekday = dow;
        if (dow == 7) {
            this.weekday = 0;
        }
        this.gregorianYear = this.calendar.get(Calendar.YEAR);
        this.gregorianMonth = this.calendar.get(Calendar.MONTH) + 1;
        this.gregorianDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        DateLabel dl = new DateLabel(this.gregorianYear, this.gregorianMonth, this.gregorianDay);
        this.persianYear = dl.persianYear;
        this.persianMonth = dl.persianMonth;
        this.persianDay = dl.persianDay;
        // The Persian date is turned back into Gregorian so that dayCol days can be added on a
        // Calendar, which rolls across month and year ends. With dayCol -1 on 1403/01/01, the
        // lunar date is taken from 1402/12/29.
        if (dayCol != 0) {
            int shiftedPersianYear = this.persianYear;
            int shiftedPersianMonth = this.persianMonth;
            int shiftedPersianDay = this.persianDay;
            DateLabel dlShift = new DateLabel();
            dlShift.setPersianDate(shiftedPersianYear, shiftedPersianMonth, shiftedPersianDay);
            Calendar scal = Calendar.getInstance();
            scal.set(Calendar.HOUR, 0);
            scal.set(Calendar.MINUTE, 0);
            scal.set(Calendar.SECOND, 0);
            scal.set(Calendar.MILLISECOND, 0);
            scal.set(dlShift.gregorianYear, dlShift.gregorianMonth - 1, dlShift.gregorianDay);
            scal.add(Calendar.DAY_OF_MONTH, dayCol);
            y = PersianDate.fromCalendar(scal);
        } else {
            y = new PersianDate(this.persianYear, this.persianMonth, this.persianDay);
        }
        // convertToGhamari yields "" when it has no entry, and ConvertDate computes the date instead. Otherwise the
        // entry reads "year,month,day".
        String shiftedLunar = GhamariStrings.convertToGhamari(y.year, y.month, y.day);
        if (shiftedLunar.equals("")) {
            CustomDate ld = new ConvertDate(y.year, y.month, y.day).Jalali2Hijri();
            this.lunarDay = ld.getDay();
            this.lunarMonth = ld.getMonth();
            this.lunarYear = ld.getYear();
        } else {
            String[] parts = shiftedLunar.split(",");
            this.lunarDay = Integer.parseInt(parts[2]);
            this.lunarMonth = Integer.parseInt(parts[1]);
            this.lunarYear = Integer.parseInt(parts[0]);
        }
        // Runs with the original calendar, so the prayer times are never moved by dayCol.
        computePrayerTimes(c);
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        // Stores the Gregorian date as year followed by two-digit month and day. For 5 March 2024
        // this is "20240305".
        editor.putString("MYDATE", this.gregorianYear + padTwoDigits(this.gregorianMonth) + padTwoDigits(this.gregorianDay));
        editor.apply();
    }

    /**
     * Moves back one Persian month and clamps the day to that month's length. For 1403/01/31,
     * month 1 wraps to Esfand of 1402, which has 29 days because 1402 is not leap, so the result
     * is 1402/12/29.
     */
    public static PersianDate previousMonth(PersianDate d) {
        int y = d.year;
        int m = d.month;
        int day = d.day;
        PersianDate pd = new PersianDate(y, m, day);
        if (m > 1) {
            pd.month = m - 1;
        } else {
            pd.month = 12;
            pd.year = y - 1;
        }
        int monthDays = daysInMonth(pd.year, pd.month);
        if (day > monthDays) {
            pd.day = monthDays;
        }
        return pd;
    }

    /**
     * Used for month and day parts. Values below 10 are given the "0" prefix argument, and 10 or
     * more are given an empty prefix.
     */
    public static String padTwoDigits(int n) {
        if (n < 10) {
            return android.support.v4.media.session.f_2.a("0", n);
        }
        return android.support.v4.media.session.f_2.a("", n);
    }

    /**
     * The default applies only when the key is missing. A stored empty string is replaced by a
     * fixed placeholder label instead.
     */
    public static String getCityName() {
        String name = Alarmio.prefs.getString("CITY_NAME", "تهران");
        return name.equals("") ? "بدون عنوان" : name;
    }

    /**
     * Months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 has 30 only in a leap year,
     * otherwise 29, and month 0 is treated as Esfand of the previous year. Only N and dp below
     * decide leap years; the other DateLabel fields written here do not affect the returned value.
     */
    public static int daysInMonth(int year, int month) {
        int firstDay;
        int leap;
        DateLabel dl = new DateLabel();
        dl.setPersianDate(year, month, 1);
        if (month == 0) {
            year--;
            month = 12;
        }
        if (month <= 6) {
            firstDay = 31;
        } else {
            firstDay = 30;
        }
        if (month == 12) {
            // Esfand has 29 days unless the year is leap in the 33-year cycle
            int[] lp = new int[]{-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};
            dl.gregorianYear = 621 + year;
            int b = lp[0];
            int i = 1;
            int jp = -14;
            int zz;
            int dp;
            // Walks the boundary years in lp while year is at or past each one. b ends as the last
            // boundary reached and dp as the span to the next boundary examined. For 1403, b stops
            // at 1210 and dp becomes 1635 - 1210 = 425.
            do {
                zz = lp[i];
                dp = zz - b;
                if (year >= zz) {
                    jp += (dp / 33) * 8;
                    jp += (dp % 33) / 4;
                    b = zz;
                }
            } while (++i < 20 && year >= zz);
            // N counts years since the last boundary reached.
            int N = year - b;
            jp += (N / 33) * 8;
            int jp2 = jp + (((N % 33) + 3) / 4);
            if ((dp % 33) == 4 && dp - N == 4) {
                jp2++;
            }
            int gy = dl.gregorianYear;
            dl.leapOffset = jp2 + 20 - ((gy / 4) - ((gy / 100) + 1) * 3 / 4 - 150);
            // Within five years before the next boundary, N is rebased so the leap pattern lines
            // up with the coming span.
            if (dp - N < 6) {
                N = N - dp + ((dp + 4) / 33) * 33;
            }
            // A year is leap only when this index is 0; -1 (stored as 4), which happens when N + 1
            // is a multiple of 33, is not leap. For 1403 the last boundary reached is 1210, so N = 193 and
            // ((194 % 33) - 1) % 4 = 28 % 4 = 0: leap, 30 days. For 1404 the result is 1, so 29
            // days.
            int i2 = (((N + 1) % 33) - 1) % 4;
            dl.cycleIndex = i2;
            if (i2 == -1) {
                dl.cycleIndex = 4;
            }
            if (dl.cycleIndex == 0) {
                leap = 1;
            } else {
                leap = 0;
            }
            if (leap == 0) {
                return 29;
            }
        }
        return firstDay;
    }

    /**
     * hour24 picks "H:mm", such as 14:05, over the 12-hour "h:mm", such as 2:05, with digits
     * converted to Persian.
     */
    public static String formatNowTime(boolean hour24) {
        return AppUtils.toPersianDigits(new SimpleDateFormat(hour24 ? "H:mm" : "h:mm").format(Calendar.getInstance().getTime()));
    }

    /**
     * Joins the compact Persian date and the 24-hour time with " - ". Both come from the same
     * Calendar instance, so they describe the same moment.
     */
    public static String getCurrentTimeText() {
        Calendar now = Calendar.getInstance();
        String time = new SimpleDateFormat("H:mm").format(now.getTime());
        return PersianDate.formatCompact(PersianDate.fromCalendar(now)) + " - " + AppUtils.toPersianDigits(time);
    }

    /**
     * Scans the rows of CityData.cityRows, matching column 3 against the province name.
     * Returns column 0 of each match in table order, trimmed to the match count. provinceIndex
     * must be a valid index of CityData.provinces.
     */
    public static String[] getCityNames(int provinceIndex) {
        String[] out = new String[CityData.cityRows.length];
        int n = 0;
        for (int i = 0; i < CityData.cityRows.length; i++) {
            if (CityData.provinces[provinceIndex].equals(CityData.cityRows[i][3])) {
                out[n] = CityData.cityRows[i][0];
                n++;
            }
        }
        return Arrays.copyOf(out, n);
    }

    /**
     * Returns the first row whose city (column 0) and province (column 3) both match. Row 0 is
     * returned both for a real match in that row and when nothing matches.
     */
    public static int findCityIndex(String province, String city) {
        for (int i = 0; i < CityData.cityRows.length; i++) {
            if (province.equals(CityData.cityRows[i][3]) && city.equals(CityData.cityRows[i][0])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Numbering follows the times list: 0 to 6 are the calculated entries, 7 is religious midnight
     * and 8 is the next day's fajr. Index 8 therefore shares the fajr label. Any other value gives
     * "".
     */
    public static String getPrayerName(int prayerId) {
        switch (prayerId) {
            case 0:
            case 8:
                return "اذان صبح";
            case 1:
                return "طلوع آفتاب";
            case 2:
                return "اذان ظهر";
            case 3:
                return "فضیلت عصر";
            case 4:
                return "غروب آفتاب";
            case 5:
                return "اذان مغرب";
            case 6:
                return "فضیلت عشاء";
            case 7:
                return "نیمه\u200cشب شرعی";
            default:
                return "";
        }
    }

    /**
     * Same numbering as getPrayerName, giving the playback or announcement text for each entry.
     * Index 8 repeats the fajr text, and unknown indices give "".
     */
    public static String getAnnouncementText(int prayerIndex) {
        switch (prayerIndex) {
            case 0:
                return "پخش اذان صبح";
            case 1:
                return "اعلان طلوع آفتاب";
            case 2:
                return "پخش اذان ظهر";
            case 3:
                return "پخش اذان عصر";
            case 4:
                return "اعلان غروب آفتاب";
            case 5:
                return "پخش اذان مغرب";
            case 6:
                return "پخش اذان عشاء";
            case 7:
                return "اعلان نیمه\u200eشب شرعی";
            case 8:
                return "پخش اذان صبح";
            default:
                return "";
        }
    }

    /**
     * An explicit PRAYER_TIME_SHIFT_MODE wins, with values outside 0 to 2 becoming 0. Without it,
     * the boolean SUMMER_TIME1401 maps true to 1. computePrayerTimes turns 1 into +1 hour and 2
     * into -1 hour.
     */
    public static int getShiftMode() {
        if (Alarmio.prefs.contains("PRAYER_TIME_SHIFT_MODE")) {
            int mode = Alarmio.prefs.getInt("PRAYER_TIME_SHIFT_MODE", 0);
            return (mode < 0 || mode > 2) ? 0 : mode;
        } else if (Alarmio.prefs.getBoolean("SUMMER_TIME1401", false)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * persianMonth runs 1 to 12, so 1 reads element 0.
     */
    public String getPersianMonthName() {
        return CalendarNames.persianMonthNames[this.persianMonth - 1];
    }

    /**
     * Cycles through the ";"-separated entries of SHIFT_STRING from SHIFT_START_DAY ("yyyy-MM-dd")
     * and returns the first character of today's entry. The default string gives two entries,
     * because split drops the trailing empty piece. Days before the start, an empty entry and a
     * missing start date all give "".
     */
    public String getShiftSymbol() {
        SharedPreferences sharedPrefs = Alarmio.prefs;
        String[] shiftstring = sharedPrefs.getString("SHIFT_STRING", "روز کار;استراحت;").split(";");
        String startDayString = sharedPrefs.getString("SHIFT_START_DAY", "");
        if (startDayString.equals("")) {
            return "";
        }
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        try {
            d1 = format1.parse(startDayString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long daysDiff = NotificationHelper.daysBetween(d1, this.calendar.getTime());
        // With two entries, a start of 2024-01-01 and a day three days later, 3 % 2 = 1 picks the
        // second entry.
        int index = (int) (daysDiff % ((long) shiftstring.length));
        return daysDiff < 0 ? "" : shiftstring[index].length() > 0 ? shiftstring[index].substring(0, 1) : "";
    }

    /**
     * Weekdays 1 to 6 map to z1 to z6. Saturday (0) and any other value use z0.
     */
    public int getIconResId() {
        switch (this.weekday) {
            case 1:
                return R.drawable.z1;
            case 2:
                return R.drawable.z2;
            case 3:
                return R.drawable.z3;
            case 4:
                return R.drawable.z4;
            case 5:
                return R.drawable.z5;
            case 6:
                return R.drawable.z6;
            default:
                return R.drawable.z0;
        }
    }

    /**
     * Keyed by weekday, 0 for Saturday through 6 for Friday. Values outside that range give "".
     */
    public String getWeekdayGreeting() {
        switch (this.weekday) {
            case 0:
                return "ای پروردگار جهانیان";
            case 1:
                return "ای صاحب جلال و بزرگواری";
            case 2:
                return "ای برآورنده حاجت\u200cها";
            case 3:
                return "ای مهربان\u200cترین مهربانان";
            case 4:
                return "ای زنده، ای پاینده";
            case 5:
                return "نیست خدایی جز الله فرمانروای حق و آشکار";
            case 6:
                return "خدایا بر محمد و آل محمد درود فرست و در فرج ایشان تعجیل فرما";
            default:
                return "";
        }
    }

    /**
     * Same weekday keys as getWeekdayGreeting, with values outside 0 to 6 giving "".
     */
    public String getDua() {
        switch (this.weekday) {
            case 0:
                return "\u06cc\u0627 \u0631\u064e\u0628\u0651\u064e \u0627\u0644\u0652\u0639\u0627\u0644\u064e\u0645\u06cc\u0646";
            case 1:
                return "\u06cc\u0627 \u0630\u064e\u0627\u0627\u0644\u0652\u062c\u064e\u0644\u0627\u0644\u0650 \u0648\u064e\u0627\u0644\u0652\u0627\u0650\u0643\u0652\u0631\u0627\u0645";
            case 2:
                return "\u06cc\u0627 \u0642\u0627\u0636\u0650\u06cc\u064e \u0627\u0644\u0652\u062d\u0627\u062c\u0627\u062a";
            case 3:
                return "\u06cc\u0627 \u0627\u064e\u0631\u0652\u062d\u064e\u0645\u064e \u0627\u0644\u0631\u0651\u0627\u062d\u0650\u0645\u06cc\u0646";
            case 4:
                return "\u06cc\u0627 \u062d\u064e\u06cc\u0651\u064f \u06cc\u0627 \u0642\u064e\u06cc\u0651\u0648\u0645";
            case 5:
                return "\u0644\u0627 \u0627\u0650\u0644\u0647\u064e \u0627\u0650\u0644\u0651\u0627 \u0627\u0644\u0644\u0647\u064f \u0627\u0644\u0652\u0645\u064e\u0644\u0650\u0643\u064f \u0627\u0644\u0652\u062d\u064e\u0642\u0651\u064f \u0627\u0644\u0652\u0645\u064f\u0628\u06cc\u0646";
            case 6:
                return "\u0627\u064e\u0644\u0644\u0651\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u06cc \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0639\u064e\u062c\u0651\u0650\u0644\u0652 \u0641\u064e\u0631\u064e\u062c\u064e\u0647\u064f\u0645\u0652";
            default:
                return "";
        }
    }

    /**
     * Matches getDua for weekdays 0 to 5. The weekday 6 text is a shorter prefix of getDua's.
     */
    public String getDuaShort() {
        switch (this.weekday) {
            case 0:
                return "\u06cc\u0627 \u0631\u064e\u0628\u0651\u064e \u0627\u0644\u0652\u0639\u0627\u0644\u064e\u0645\u06cc\u0646";
            case 1:
                return "\u06cc\u0627 \u0630\u064e\u0627\u0627\u0644\u0652\u062c\u064e\u0644\u0627\u0644\u0650 \u0648\u064e\u0627\u0644\u0652\u0627\u0650\u0643\u0652\u0631\u0627\u0645";
            case 2:
                return "\u06cc\u0627 \u0642\u0627\u0636\u0650\u06cc\u064e \u0627\u0644\u0652\u062d\u0627\u062c\u0627\u062a";
            case 3:
                return "\u06cc\u0627 \u0627\u064e\u0631\u0652\u062d\u064e\u0645\u064e \u0627\u0644\u0631\u0651\u0627\u062d\u0650\u0645\u06cc\u0646";
            case 4:
                return "\u06cc\u0627 \u062d\u064e\u06cc\u0651\u064f \u06cc\u0627 \u0642\u064e\u06cc\u0651\u0648\u0645";
            case 5:
                return "\u0644\u0627 \u0627\u0650\u0644\u0647\u064e \u0627\u0650\u0644\u0651\u0627 \u0627\u0644\u0644\u0647\u064f \u0627\u0644\u0652\u0645\u064e\u0644\u0650\u0643\u064f \u0627\u0644\u0652\u062d\u064e\u0642\u0651\u064f \u0627\u0644\u0652\u0645\u064f\u0628\u06cc\u0646";
            case 6:
                return "\u0627\u064e\u0644\u0644\u0651\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u06cc \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f";
            default:
                return "";
        }
    }

    /**
     * Rebuilds times and the three indices for cal2, and may be called again for another moment.
     * Two calculator runs are made, for cal2's day and the following day. cal2 is also the
     * reference point for choosing nextIndex and notifIndex.
     */
    public void computePrayerTimes(Calendar cal2) {
        int extraShift;
        int i;
        this.times.clear();
        PrayerCalculator act = new PrayerCalculator();
        act.asrMethod = act.ASR_STANDARD;
        act.calcMethod = Alarmio.prefs.getInt("AZAN_CALC_METHOD", 6);
        act.highLatMethod = act.HIGH_LAT_NONE;
        act.timeFormat = act.TIME_24H;
        // All seven offsets are zero, so the calculator output is used without per-prayer minute
        // adjustment.
        int[] prayerOffsets = new int[]{0, 0, 0, 0, 0, 0, 0};
        for (int i2 = 0; i2 < 7; i2++) {
            act.offsets[i2] = prayerOffsets[i2];
        }
        this.prayerTimeStrings = act.calculate(cal2, (double) this.latitude, (double) this.longitude, this.timezone);
        int shiftMode = getShiftMode();
        // Shift mode 1 adds one hour to every parsed time and 2 subtracts one. This applies to the
        // next-day fajr as well.
        if (shiftMode == 1) {
            extraShift = 1;
        } else if (shiftMode == 2) {
            extraShift = -1;
        } else {
            extraShift = 0;
        }
        int[] prayerHour = new int[this.prayerTimeStrings.size()];
        int[] prayerMinute = new int[this.prayerTimeStrings.size()];
        for (int i3 = 0; i3 < this.prayerTimeStrings.size(); i3++) {
            Calendar prayerCal = (Calendar) cal2.clone();
            String timeStr = (String) this.prayerTimeStrings.get(i3);
            // "-----" marks a time the calculator could not produce. That entry is set to 00:00 of
            // cal2's day so the list keeps one Calendar per entry.
            if (!timeStr.equals("-----")) {
                String[] hm = timeStr.split(":");
                prayerHour[i3] = Integer.parseInt(hm[0]) + extraShift;
                prayerMinute[i3] = Integer.parseInt(hm[1]);
                // Calendar is lenient by default, so a shifted hour of 24 rolls to the next day
                // and -1 to the previous one. "23:30" with +1 becomes 00:30 of the next day.
                // Milliseconds are kept from cal2.
                prayerCal.set(prayerCal.get(Calendar.YEAR), prayerCal.get(Calendar.MONTH), prayerCal.get(Calendar.DAY_OF_MONTH), prayerHour[i3], prayerMinute[i3], 0);
            } else {
                prayerCal.set(prayerCal.get(Calendar.YEAR), prayerCal.get(Calendar.MONTH), prayerCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            }
            this.times.add(prayerCal);
        }
        // The next day's times are computed only to get its fajr, which bounds religious midnight
        // and becomes the last entry of times.
        Calendar nextdayCal = (Calendar) cal2.clone();
        nextdayCal.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList nextDayPrayerTimeStrings = act.calculate(nextdayCal, (double) this.latitude, (double) this.longitude, this.timezone);
        Calendar fajrTimeNextday = (Calendar) cal2.clone();
        Calendar midnightTime = (Calendar) cal2.clone();
        if (((String) nextDayPrayerTimeStrings.get(0)).contains(":")) {
            String[] hm2 = ((String) nextDayPrayerTimeStrings.get(0)).split(":");
            int fajrHour = Integer.valueOf(hm2[0]) + extraShift;
            int fajrMinute = Integer.valueOf(hm2[1]);
            fajrTimeNextday.set(nextdayCal.get(Calendar.YEAR), nextdayCal.get(Calendar.MONTH), nextdayCal.get(Calendar.DAY_OF_MONTH), fajrHour, fajrMinute);
            // Religious midnight: halfway between sunset and the next day's fajr
            int diffTime = ((((fajrHour + 24) * 60) + fajrMinute) - ((prayerHour[this.prayerTimeStrings.size() - 3] * 60) + prayerMinute[this.prayerTimeStrings.size() - 3])) / 2;
            int midnightTotal = ((prayerHour[this.prayerTimeStrings.size() - 3] * 60) + prayerMinute[this.prayerTimeStrings.size() - 3]) + diffTime;
            int midnightMinute = midnightTotal % 60;
            int midnightHour = midnightTotal / 60;
            midnightTime.set(midnightTime.get(Calendar.YEAR), midnightTime.get(Calendar.MONTH), midnightTime.get(Calendar.DAY_OF_MONTH), midnightHour, midnightMinute);
            // An hour of 24 puts midnight on the next calendar day. When cal2 is in hour 0, the
            // midnight still ahead is the one from the night before, so the day is moved back. For
            // hour 24, minute 15 this gives 00:15 of cal2's day.
            if (cal2.get(Calendar.HOUR_OF_DAY) == 0 && midnightHour == 24) {
                midnightTime.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else {
            midnightTime.set(midnightTime.get(Calendar.YEAR), midnightTime.get(Calendar.MONTH), midnightTime.get(Calendar.DAY_OF_MONTH), 0, 0);
            PersianTypefaceSpan.showShortToast("خطا در محاسبه اوقات شرعی");
        }
        // Midnight goes before next-day fajr, which places them at indices 7 and 8 when there are
        // seven calculated entries.
        this.times.add(midnightTime);
        this.times.add(fajrTimeNextday);
        this.notifIndex = -1;
        long minTimediff = 10000000;
        long minNotifTimeDiff = 10000000;
        int i4 = 0;
        while (i4 < this.times.size()) {
            // Differences are in whole minutes, since each timestamp is truncated to minutes
            // first. An entry in the current minute counts as 0, so it is still upcoming.
            long dtime = TimeUnit.MILLISECONDS.toMinutes(((Calendar) this.times.get(i4)).getTimeInMillis()) - TimeUnit.MILLISECONDS.toMinutes(cal2.getTimeInMillis());
            // Only entries at or after cal2 count. The strict < keeps the lower index on ties.
            // When no entry qualifies, nextIndex keeps its previous value, which is 0 before the
            // first call.
            if (dtime >= 0 && dtime < minTimediff) {
                this.nextIndex = i4;
                minTimediff = dtime;
            }
            if (dtime >= 0 && dtime < minNotifTimeDiff) {
                i = i4;
                // The key is "SHOW_IN_NOTIF_" joined with the index, defaulting to column 3 of
                // NotificationHelper.defaultDayFlags. That table needs a row for every index of
                // times.
                if (Alarmio.prefs.getBoolean(android.support.v4.media.session.f_2.a("SHOW_IN_NOTIF_", i4), NotificationHelper.defaultDayFlags[i4][3])) {
                    this.notifIndex = i;
                    minNotifTimeDiff = dtime;
                }
            }
            i4++;
        }
        // Wraps to 7, the midnight slot, when the next entry is fajr at index 0.
        this.previousIndex = this.nextIndex - 1;
        if (this.previousIndex == -1) {
            this.previousIndex = 7;
        }
    }

    public int getWeekday() {
        return this.weekday;
    }

    /**
     * Hours 5–9 give 1, 11–13 give 2 and 15–16 give 3. Hours 21–23 and 0–3 give 4. The remaining
     * hours (4, 10, 14 and 17–20) give 5.
     */
    public int getTimeOfDayIndex() {
        int currentTimeOfDay;
        int h = this.calendar.get(Calendar.HOUR_OF_DAY);
        if (h < 5 || h > 9) {
            if (h < 11 || h > 13) {
                if (h < 15 || h > 16) {
                    if (h < 21 || h > 23) {
                        if (h < 0 || h > 3) {
                            currentTimeOfDay = 5;
                        } else {
                            currentTimeOfDay = 4;
                        }
                    } else {
                        currentTimeOfDay = 4;
                    }
                } else {
                    currentTimeOfDay = 3;
                }
            } else {
                currentTimeOfDay = 2;
            }
        } else {
            currentTimeOfDay = 1;
        }
        return currentTimeOfDay;
    }

    public String getWeekdayName() {
        return CalendarNames.weekdayNames[this.weekday];
    }

    public int getLunarDay() {
        return this.lunarDay;
    }

    /**
     * lunarMonth runs 1 to 12. The shifted lunar date is used, not the Persian date.
     */
    public String getLunarMonthName() {
        return CalendarNames.lunarMonthNames[this.lunarMonth - 1];
    }

    public int getLunarYear() {
        return this.lunarYear;
    }

    public int getGregorianDay() {
        return this.gregorianDay;
    }

    public String getGregorianMonthName() {
        return CalendarNames.gregorianMonthNames[this.gregorianMonth - 1];
    }

    public int getGregorianYear() {
        return this.gregorianYear;
    }

    /**
     * Returns a span-styled text made of up to three blocks: the user's event for this Persian
     * date, the day's calendar occasions, and the moon-in-Scorpio notice. The blocks are separated
     * by "\n", and br separates occasions. Each block depends on its own SHOW_* preference. The
     * holiday flag is set when a matching table row marks the day as a holiday.
     */
    public StyledText buildDayDescription(Context context, String br) {
        String eventText;
        String str = br;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean isHoliday = false;
        if (Alarmio.prefs.getBoolean("SHOW_EVENT", true)) {
            // The event key is the Persian date without separators. For 1403/01/05 it is
            // "14030105".
            String persianDate = this.persianYear + PersianDate.twoDigits(this.persianMonth) + PersianDate.twoDigits(this.persianDay);
            String eventJson = Alarmio.prefs.getString(persianDate, "");
            if (!eventJson.equals("")) {
                int bgColor = Alarmio.prefs.getInt("BACKGROUND_COLOR_EVENT", ContextCompat.getColor(context, NotificationHelper.themeColorIds[6][1]));
                // The default color is formatted as "#AARRGGBB". If the color part of the stored
                // text fails Color.parseColor, the span falls back to bgColor.
                String[] eventParts = NotificationHelper.splitColorTag(eventJson, String.format("#%08X", new Object[]{Integer.valueOf(bgColor)}));
                eventText = eventParts[0];
                String colorString = eventParts[1];
                int start = ssb.length();
                ssb.append(AppUtils.toPersianDigits(eventText)).append(" ");
                int end = ssb.length();
                int spanColor = bgColor;
                try {
                    spanColor = Color.parseColor(colorString);
                } catch (IllegalArgumentException e) {
                }
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on
                // these spans. The spans cover the event text and its trailing space.
                ssb.setSpan(new BackgroundColorSpan(spanColor), start, end, 33);
                ssb.setSpan(new ForegroundColorSpan(Alarmio.prefs.getInt("TEXT_COLOR_EVENT", ContextCompat.getColor(context, NotificationHelper.themeColorIds[6][0]))), start, end, 33);
                ssb.setSpan(new EventClickSpan(this), start, end, 33);
            } else {
                eventText = "";
            }
        } else {
            eventText = "";
        }
        StringBuilder dayDesc = new StringBuilder();
        if (Alarmio.prefs.getBoolean("SHOW_SHAMSI", true)) {
            // Only the first PrayerTimeInfo matching the Persian date is appended, using its
            // string form.
            Iterator it = CalendarData.persianDateInfos.iterator();
            while (true) {
                if (it.hasNext()) {
                    PrayerTimeInfo info = (PrayerTimeInfo) it.next();
                    if (info.year == this.persianYear && info.month == this.persianMonth && info.day == this.persianDay) {
                        dayDesc.append(info);
                        dayDesc.append(str);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (Alarmio.prefs.getBoolean("SHOW_GHAMARI", true)) {
            // The Quds Day line needs lunar month 9 and the Persian date to appear in
            // CalendarData.specialDays.
            if (this.lunarMonth == 9) {
                int i = 0;
                while (true) {
                    if (i >= CalendarData.specialDays.length) {
                        break;
                    } else if (CalendarData.specialDays[i][0] == this.persianYear && CalendarData.specialDays[i][1] == this.persianMonth && CalendarData.specialDays[i][2] == this.persianDay) {
                        dayDesc.append("روز جهانی قدس").append(str);
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // The same anniversary falls on lunar 29 or 30 of month 11. The row for the lunar year
            // picks the day, with column 1 being 0 for the 29th and 1 for the 30th. The
            // imamRidaDays table below works the same way for month 2 and also marks a holiday.
            if (this.lunarDay == 29 && this.lunarMonth == 11) {
                int i2 = 0;
                while (true) {
                    if (i2 >= CalendarData.martyrdomDates.length) {
                        break;
                    } else if (CalendarData.martyrdomDates[i2][0] == this.lunarYear && CalendarData.martyrdomDates[i2][1] == 0) {
                        dayDesc.append("شهادت حضرت امام محمد تقی جواد الائمه(ع) (220ه.ق)").append(str);
                        break;
                    } else {
                        i2++;
                    }
                }
            } else {
                if (this.lunarDay == 30 && this.lunarMonth == 11) {
                    int i3 = 0;
                    while (true) {
                        if (i3 >= CalendarData.martyrdomDates.length) {
                            break;
                        } else if (CalendarData.martyrdomDates[i3][0] == this.lunarYear && CalendarData.martyrdomDates[i3][1] == 1) {
                            dayDesc.append("شهادت حضرت امام محمد تقی جواد الائمه(ع) (220ه.ق)").append(str);
                            break;
                        } else {
                            i3++;
                        }
                    }
                }
            }
            if (this.lunarDay == 29 && this.lunarMonth == 2) {
                int i4 = 0;
                while (true) {
                    if (i4 >= CalendarData.imamRidaDays.length) {
                        break;
                    } else if (CalendarData.imamRidaDays[i4][0] == this.lunarYear && CalendarData.imamRidaDays[i4][1] == 0) {
                        dayDesc.append("شهادت حضرت امام رضا (ع) (۲۰۳ ه.ق) (تعطیل)").append(str);
                        isHoliday = true;
                        break;
                    } else {
                        i4++;
                    }
                }
            } else if (this.lunarDay == 30 && this.lunarMonth == 2) {
                int i5 = 0;
                while (true) {
                    if (i5 >= CalendarData.imamRidaDays.length) {
                        break;
                    } else if (CalendarData.imamRidaDays[i5][0] == this.lunarYear && CalendarData.imamRidaDays[i5][1] == 1) {
                        dayDesc.append("شهادت حضرت امام رضا (ع) (۲۰۳ ه.ق) (تعطیل)").append(str);
                        isHoliday = true;
                        break;
                    } else {
                        i5++;
                    }
                }
            }
            // In this and the following event tables, rows hold a holiday flag ("1") in column 0,
            // day and month in columns 1 and 2, and text in column 3. Only the first matching row
            // is used.
            int i6 = 0;
            while (true) {
                if (i6 >= CalendarData.ghamariEvents.length) {
                    break;
                } else if (Integer.parseInt(CalendarData.ghamariEvents[i6][1]) == this.lunarDay && Integer.parseInt(CalendarData.ghamariEvents[i6][2]) == this.lunarMonth) {
                    dayDesc.append(AppUtils.toPersianDigits(CalendarData.ghamariEvents[i6][3]));
                    dayDesc.append(str);
                    if (CalendarData.ghamariEvents[i6][0].equals("1")) {
                        isHoliday = true;
                    }
                    break;
                } else {
                    i6++;
                }
            }
        }
        if (Alarmio.prefs.getBoolean("SHOW_SHAMSI", true)) {
            int i7 = 0;
            while (true) {
                if (i7 >= CalendarData.shamsiEvents.length) {
                    break;
                } else if (Integer.parseInt(CalendarData.shamsiEvents[i7][1]) == this.persianDay && Integer.parseInt(CalendarData.shamsiEvents[i7][2]) == this.persianMonth) {
                    dayDesc.append(AppUtils.toPersianDigits(CalendarData.shamsiEvents[i7][3]));
                    dayDesc.append(str);
                    if (CalendarData.shamsiEvents[i7][0].equals("1")) {
                        isHoliday = true;
                    }
                    break;
                } else {
                    i7++;
                }
            }
        }
        if (Alarmio.prefs.getBoolean("SHOW_BASTANI", true)) {
            int i8 = 0;
            while (true) {
                if (i8 >= CalendarData.bastaniEvents.length) {
                    break;
                } else if (Integer.parseInt(CalendarData.bastaniEvents[i8][1]) == this.persianDay && Integer.parseInt(CalendarData.bastaniEvents[i8][2]) == this.persianMonth) {
                    dayDesc.append(AppUtils.toPersianDigits(CalendarData.bastaniEvents[i8][3]));
                    dayDesc.append(str);
                    if (CalendarData.bastaniEvents[i8][0].equals("1")) {
                        isHoliday = true;
                    }
                    break;
                } else {
                    i8++;
                }
            }
        }
        if (Alarmio.prefs.getBoolean("SHOW_MILADI", true)) {
            int i9 = 0;
            while (true) {
                if (i9 >= CalendarData.miladiEvents.length) {
                    break;
                } else if (Integer.parseInt(CalendarData.miladiEvents[i9][1]) == this.gregorianDay && Integer.parseInt(CalendarData.miladiEvents[i9][2]) == this.gregorianMonth) {
                    dayDesc.append(AppUtils.toPersianDigits(CalendarData.miladiEvents[i9][3]));
                    dayDesc.append(str);
                    if (CalendarData.miladiEvents[i9][0].equals("1")) {
                        isHoliday = true;
                    }
                    break;
                } else {
                    i9++;
                }
            }
        }
        // Every appended occasion ends with br, so cutting br.length() characters removes only the
        // final separator.
        if (dayDesc.length() > 0) {
            dayDesc = new StringBuilder(dayDesc.substring(0, dayDesc.length() - br.length()));
        }
        if (ssb.length() > 0 && dayDesc.length() > 0) {
            ssb.append("\n");
        }
        ssb.append(dayDesc.toString());
        if (Alarmio.prefs.getBoolean("SHOW_GHAMAR", true)) {
            StringBuilder moonDesc = new StringBuilder();
            // Search the moon-in-Scorpio table from its last row for today's entry
            int i10 = GhamarDarAghrabStrings.ConstDates.length - 1;
            while (true) {
                if (i10 < 0) {
                    break;
                }
                if (Integer.parseInt(GhamarDarAghrabStrings.ConstDates[i10][0]) == this.persianYear && Integer.parseInt(GhamarDarAghrabStrings.ConstDates[i10][1]) == this.persianMonth && Integer.parseInt(GhamarDarAghrabStrings.ConstDates[i10][2]) == this.persianDay) {
                    moonDesc = new StringBuilder();
                    // Status "1" enters and "3" leaves at the time in column 3, and "2" means the
                    // whole day. Any other status leaves moonDesc empty, so nothing is added.
                    String status = GhamarDarAghrabStrings.ConstDates[i10][4];
                    switch (status) {
                        case "1":
                            moonDesc.append("قمر در ساعت ");
                            moonDesc.append(AppUtils.toPersianDigits(GhamarDarAghrabStrings.ConstDates[i10][3]));
                            moonDesc.append(" وارد عقرب می\u200cشود");
                            break;
                        case "2":
                            moonDesc.append("قمر در عقرب است");
                            break;
                        case "3":
                            moonDesc.append("قمر در ساعت ");
                            moonDesc.append(AppUtils.toPersianDigits(GhamarDarAghrabStrings.ConstDates[i10][3]));
                            moonDesc.append(" از عقرب خارج می\u200cشود");
                            break;
                    }
                    break;
                } else {
                    i10--;
                }
            }
            // The start is taken before the "\n" is appended, so the colored spans also cover that
            // line break.
            int start2 = ssb.length();
            if (moonDesc.length() > 0) {
                if (ssb.length() > 0) {
                    ssb.append("\n");
                }
                ssb.append(" ").append(moonDesc.toString()).append(" ");
                ssb.setSpan(new BackgroundColorSpan(Alarmio.prefs.getInt("BACKGROUND_COLOR_GHAMAR", ContextCompat.getColor(context, NotificationHelper.themeColorIds[6][3]))), start2, ssb.length(), 33);
                ssb.setSpan(new ForegroundColorSpan(Alarmio.prefs.getInt("TEXT_COLOR_GHAMAR", ContextCompat.getColor(context, NotificationHelper.themeColorIds[6][2]))), start2, ssb.length(), 33);
            }
        }
        StyledText result = new StyledText(ssb, isHoliday);
        // text carries the plain event text without styling, or "" when there is no event.
        result.text = eventText;
        return result;
    }

    /**
     * true gives notifIndex, which can be -1, and false gives nextIndex.
     */
    public int getPrayerIndex(boolean goNext) {
        return goNext ? this.notifIndex : this.nextIndex;
    }

    /**
     * Counts whole minutes from the current clock, not from this day's calendar, to the chosen
     * entry. goNext true needs notifIndex to be a valid index, because get(-1) throws.
     */
    public String getTimeUntilText(boolean goNext) {
        Calendar now = Calendar.getInstance();
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(((Calendar) this.times.get(goNext ? this.notifIndex : this.nextIndex)).getTimeInMillis()) - TimeUnit.MILLISECONDS.toMinutes(now.getTimeInMillis());
        Alarmio.calendar.getClass();
        String cityLabel = getCityName();
        if (diffMinutes == 0) {
            return getPrayerName(goNext ? this.notifIndex : this.nextIndex) + " " + cityLabel;
        }
        long remMins = diffMinutes % 60;
        long totalHours = diffMinutes / 60;
        long remHours = totalHours % 24;
        // Whole hours are taken modulo 24. 45 minutes gives "45 دقیقه", and 125 minutes gives
        // hours 2 and minutes 5, which are passed to PrefsUtil.pad with the "0" prefix. When
        // remHours is 0 the full diffMinutes is shown, so 1450 also appears as minutes.
        String timeStr = remHours == 0 ? diffMinutes + " دقیقه" : remHours + ":" + (remMins < 10 ? PrefsUtil.pad("0", remMins) : PrefsUtil.pad("", remMins));
        return AppUtils.toPersianDigits(timeStr) + " تا " + getPrayerName(goNext ? this.notifIndex : this.nextIndex) + " " + cityLabel;
    }

    /**
     * index must be within times (0 to 8 with seven calculated entries). The result is the 24-hour
     * time in Persian digits.
     */
    public String formatPrayerTime(int index) {
        return AppUtils.toPersianDigits(new SimpleDateFormat("H:mm").format(((Calendar) this.times.get(index)).getTime()));
    }

    public int getPersianDay() {
        return this.persianDay;
    }

    public int getPersianMonth() {
        return this.persianMonth;
    }

    public int getPersianYear() {
        return this.persianYear;
    }
}
