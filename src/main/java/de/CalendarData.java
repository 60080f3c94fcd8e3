package de;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mobi.teldavex.SayAzan.cls.ConvertDate;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.SayAzan.cls.GhamariStrings;
import mobi.teldavex.SayAzan.cls.PersianDateTime;

/**
 * The day tables that PrayerDay.buildDayDescription reads. Only what the app's own data gives is
 * filled in: the lunar dates come from GhamariStrings, or from ConvertDate outside its range, the
 * same way PrayerDay converts, and from them the days whose lunar date moves from year to year
 * are worked out for the Gregorian years 2019 to 2031:
 * <ul>
 * <li>specialDays: {Persian year, month, day} of Quds day, the last Friday of Ramadan (up to
 * day 29);</li>
 * <li>martyrdomDates and imamRidaDays: {lunar year, 0 or 1}, 1 when month 11 (Dhu al-Qa'da),
 * respectively month 2 (Safar), has 30 days, so its last day is day 30, else day 29.</li>
 * </ul>
 * The fixed-date event tables hold rows {holiday "1" or "0", day, month, text}. The lunar and
 * Persian rows are Iran's official holidays from the npm package date-holidays 3.39.2 (its data is
 * CC BY-SA 4.0), without 30 Safar, which imamRidaDays gives. The app holds no other occasions, so
 * the ancient and Gregorian tables are empty, as is the list of year-change moments
 * (persianDateInfos).
 */
public final class CalendarData {
    private CalendarData() {
    }

    public static final String[][] ghamariEvents = {
            {"1", "9", "1", "تاسوعای حسینی"},
            {"1", "10", "1", "عاشورای حسینی"},
            {"1", "20", "2", "اربعین حسینی"},
            {"1", "28", "2", "رحلت حضرت رسول اکرم صلّی الله علیه وآله و سلّم"},
            {"1", "8", "3", "شهادت امام حسن عسكری علیه‌السلام"},
            {"1", "17", "3", "ولادت حضرت رسول اکرم صلّی الله علیه وآله و سلّم"},
            {"1", "3", "6", "شهادت حضرت فاطمه زهرا سلام الله علیها"},
            {"1", "13", "7", "ولادت حضرت امام علی علیه السلام"},
            {"1", "27", "7", "مبعث حضرت رسول اکرم صلی الله علیه و آله"},
            {"1", "15", "8", "ولادت حضرت قائم عجلالله تعالی فرجه شریف"},
            {"1", "21", "9", "شهادت حضرت علی علیهالسلام"},
            {"1", "1", "10", "عید سعید فطر"},
            {"1", "2", "10", "به مناسبت عید سعید فطر"},
            {"1", "25", "10", "شهادت حضرت امام جعفر صادق علیهالسلام"},
            {"1", "10", "12", "عید سعید قربان"},
            {"1", "18", "12", "عید سعید غدیر خم"},
    };
    public static final String[][] shamsiEvents = {
            {"1", "1", "1", "نوروز"},
            {"1", "2", "1", "نوروز"},
            {"1", "3", "1", "نوروز"},
            {"1", "4", "1", "نوروز"},
            {"1", "12", "1", "روز جمهوری اسلامی"},
            {"1", "13", "1", "سیزده بدر"},
            {"1", "14", "3", "رحلت امام خمینی"},
            {"1", "15", "3", "قیام ۱۵ خرداد"},
            {"1", "22", "11", "انقلاب اسلامی پنجاه و هفت"},
            {"1", "29", "12", "ملی شدن صنعت نفت"},
    };
    public static final String[][] bastaniEvents = {};
    public static final String[][] miladiEvents = {};
    public static final ArrayList<PrayerTimeInfo> persianDateInfos = new ArrayList<>();

    public static final int[][] specialDays;
    public static final int[][] martyrdomDates;
    public static final int[][] imamRidaDays;

    /** The lunar {year, month, day} of a Persian date, as PrayerDay computes it. */
    public static int[] lunarDate(int persianYear, int persianMonth, int persianDay) {
        String row = GhamariStrings.convertToGhamari(persianYear, persianMonth, persianDay);
        if (!row.isEmpty()) {
            String[] parts = row.split(",");
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        }
        CustomDate lunar = new ConvertDate(persianYear, persianMonth, persianDay).Jalali2Hijri();
        return new int[]{lunar.getYear(), lunar.getMonth(), lunar.getDay()};
    }

    static {
        ArrayList<int[]> quds = new ArrayList<>();
        ArrayList<int[]> dhuAlQada = new ArrayList<>();
        ArrayList<int[]> safar = new ArrayList<>();
        GregorianCalendar day = new GregorianCalendar(2019, Calendar.JANUARY, 1);
        GregorianCalendar end = new GregorianCalendar(2032, Calendar.JANUARY, 1);
        // A month counts only when both its first day and the next month's first day fall in the
        // range, so a month cut off at either end is left out.
        boolean inRamadan = false, inSafar = false, inQada = false;
        boolean safarHas30 = false, qadaHas30 = false;
        int[] lastFriday = null;
        while (day.before(end)) {
            PersianDateTime p = new PersianDateTime(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            int[] lunar = lunarDate(p.getIranianYear(), p.getIranianMonth(), p.getIranianDay());
            int month = lunar[1];
            if (lunar[2] == 1) {
                if (month == 10 && inRamadan && lastFriday != null) quds.add(lastFriday);
                if (month == 3 && inSafar) safar.add(new int[]{lunar[0], safarHas30 ? 1 : 0});
                if (month == 12 && inQada) dhuAlQada.add(new int[]{lunar[0], qadaHas30 ? 1 : 0});
                inRamadan = month == 9;
                inSafar = month == 2;
                inQada = month == 11;
                lastFriday = null;
                safarHas30 = false;
                qadaHas30 = false;
            }
            // Day 30 of Ramadan is never certain ahead, so Quds day is the last Friday up to day 29.
            if (month == 9 && lunar[2] <= 29 && day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                lastFriday = new int[]{p.getIranianYear(), p.getIranianMonth(), p.getIranianDay()};
            }
            if (lunar[2] == 30 && month == 2) safarHas30 = true;
            if (lunar[2] == 30 && month == 11) qadaHas30 = true;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        specialDays = quds.toArray(new int[0][]);
        martyrdomDates = dhuAlQada.toArray(new int[0][]);
        imamRidaDays = safar.toArray(new int[0][]);
    }
}
