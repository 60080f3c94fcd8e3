/*
 * Immutable record of one moment, stored as a Persian date and clock time together with prebuilt
 * Gregorian and Hijri date texts. Its toString renders everything as one Persian sentence.
 */
package de;

public final class PrayerTimeInfo
{
    public final int arrivalYear, year, month, day, hour, minute, second;
    public final String gregorianText, hijriText;

    public PrayerTimeInfo(int arrivalYear, int y, int m, int d, int hr, int min, int sec, String greg, String hijri) { this.arrivalYear = arrivalYear; year = y; month = m; day = d; hour = hr; minute = min; second = sec; gregorianText = greg; hijriText = hijri; }

    @Override
    public final String toString()
    {
        String monthName = "";
        // Maps months 1 to 12 to their Persian month names; any other value leaves the name empty
        // without raising an error.
        switch (month)
        {
            case 1: monthName = "فروردین"; break;
            case 2: monthName = "اردیبهشت"; break;
            case 3: monthName = "خرداد"; break;
            case 4: monthName = "تیر"; break;
            case 5: monthName = "مرداد"; break;
            case 6: monthName = "شهریور"; break;
            case 7: monthName = "مهر"; break;
            case 8: monthName = "آبان"; break;
            case 9: monthName = "آذر"; break;
            case 10: monthName = "دی"; break;
            case 11: monthName = "بهمن"; break;
            case 12: monthName = "اسفند"; break;
        }

        // The seconds clause appears only when second is above zero: 0 omits it, while 30 adds it
        // just before the date.
        String secText = second > 0 ? "و " + second + " ثانیه " : "";
        return "لحظه تحویل سال " + arrivalYear + " شمسی به ساعت رسمی ایران برابر است با ساعت " + hour + " و " + minute + " دقیقه " + secText + day + " " + monthName + " " + year + " شمسی - " + gregorianText + " میلادی - " + hijriText + " قمری.";
    }
}
