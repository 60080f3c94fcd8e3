/*
 * Value holder for the moment the Shamsi year turns over: the target year, the Shamsi date and
 * clock time of that moment, and ready-made Gregorian and Hijri date strings. All fields are
 * private, set once in the constructor and only read through getters. getFormattedTime and
 * toString build display text from the fields, toString as a Persian sentence using the month-name
 * lookup.
 */
package mobi.teldavex.SayAzan.cls;

public class NowruzMoment {

    private int targetYear;      // سال مورد نظر (شمسی)
    /**
     * Kept apart from targetYear; toString names targetYear first and shamsiYear inside the date.
     */
    private int shamsiYear;      // سال شمسی تحویل سال
    private int shamsiMonth;     // ماه شمسی
    private int shamsiDay;       // روز شمسی
    private int hour;            // ساعت
    private int minute;          // دقیقه
    private int second;          // ثانیه
    private String gregorianDate; // تاریخ میلادی متناظر
    private String hijriDate;    // تاریخ قمری متناظر

    // سازنده
    public NowruzMoment(int targetYear, int shamsiYear, int shamsiMonth, int shamsiDay,
                        int hour, int minute, int second,
                        String gregorianDate, String hijriDate) {
        this.targetYear = targetYear;
        this.shamsiYear = shamsiYear;
        this.shamsiMonth = shamsiMonth;
        this.shamsiDay = shamsiDay;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.gregorianDate = gregorianDate;
        this.hijriDate = hijriDate;
    }

    // گترها
    public int getTargetYear() { return targetYear; }
    public int getShamsiYear() { return shamsiYear; }
    public int getShamsiMonth() { return shamsiMonth; }
    public int getShamsiDay() { return shamsiDay; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
    public int getSecond() { return second; }
    public String getGregorianDate() { return gregorianDate; }
    public String getHijriDate() { return hijriDate; }

    // متدهای کمکی
    public String getFormattedTime() {
        // Pads each part to two digits, e.g. 9, 5, 0 gives 09:05:00.
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    public String toString() {
        // Clock parts here are unpadded, unlike getFormattedTime, and both date strings are
        // inserted exactly as given.
        return "لحظه تحویل سال " + targetYear + " شمسی به ساعت رسمی ایران " +
                "برابر است با ساعت " + hour + " و " + minute + " دقیقه و " +
                second + " ثانیه " + shamsiDay + " " + getShamsiMonthName() +
                " " + shamsiYear + " شمسی - " + gregorianDate +
                " میلادی - " + hijriDate + " قمری.";
    }

    private String getShamsiMonthName() {
        String[] months = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
                "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
        // Maps months 1 to 12 onto indexes 0 to 11; any other month yields an empty string instead
        // of throwing.
        return (shamsiMonth >= 1 && shamsiMonth <= 12) ? months[shamsiMonth - 1] : "";
    }
}
