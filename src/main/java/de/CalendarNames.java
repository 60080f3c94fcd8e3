package de;

/**
 * Month and weekday names of the three calendars, as the date screens show them.
 */
public final class CalendarNames {
    private CalendarNames() {
    }

    /** Solar months, Farvardin first. */
    public static final String[] persianMonthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /** Lunar (hijri) months, Muharram first. */
    public static final String[] lunarMonthNames = {"محرم", "صفر", "ربیع\u200cالاول", "ربیع\u200cالثانی",
            "جمادی\u200cالاول", "جمادی\u200cالثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی\u200cالقعده", "ذی\u200cالحجه"};

    /** Gregorian months, January first. */
    public static final String[] gregorianMonthNames = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};

    /**
     * Weekdays from Saturday (index 0) to Friday (6); index 7 is Saturday again, so that
     * Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) indexes it as well.
     */
    public static final String[] weekdayNames = {"شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه",
            "پنجشنبه", "جمعه", "شنبه"};
}
