/*
 * Represents one moment as Gregorian, Iranian (shamsi) and lunar Hijri dates, and derives from it
 * the day's prayer schedule, occasion text and weekday-based texts and resources. The constructor
 * fills every date field and then calls calcPrayTimes, which builds pCalendars and picks the
 * nearest and last-passed entry indices. The text and minute methods read those indices and
 * pCalendars. Most settings come from the shared preferences in Alarmio, and the constructor
 * writes its Gregorian date back under "MYDATE". The static helpers handle province and city
 * lookup, Iranian month lengths and month stepping, and need no instance.
 */
package mobi.teldavex.SayAzan.cls;

import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import teldavex.myToast;

import static mobi.teldavex.SayAzan.Alarmio.context;
import static mobi.teldavex.SayAzan.Alarmio.preferences;
import static mobi.teldavex.SayAzan.G.DEFAULT_COLOR;
import static mobi.teldavex.SayAzan.G.DEFAULT_ENABLES;
import static mobi.teldavex.SayAzan.G.daysBetween;
import static teldavex.NumberClass.getnum2;
import static teldavex.NumberClass.persianNumber;

public class MyDate {

   /**
    * Moment that the day of week, calendar dates, shift and prayer schedule are computed for; the
    * minute-difference methods instead measure against the live clock.
    */
   private final Calendar calendarNow;

   /**
    * The shamsi fields hold the Iranian date of calendarNow itself, while the ghamari fields come
    * from that date moved by the constructor's plush days.
    */
   private final int shamsiY, shamsiM, shamsiD, ghamariD, ghamariY;
   /**
    * ghamariM stays mutable for setGhamariM; dayOfWeek runs from 0 for Saturday to 6 for Friday
    * after the constructor remaps Calendar's 7.
    */
   private int ghamariM, dayOfWeek;
   private final int miladiY, miladiM, miladiD;
   /**
    * In the constructor, values above 90 or 180 are replaced by 0; values below the negative
    * limits are kept as given.
    */
   private final float latitude, longitude;
   private final double timezone;

   /**
    * Filled by calcPrayTimes with one entry per PrayTime result on the calculation date, then the
    * night midpoint, then the next day's fajr, so it holds two more entries than prayerTimes.
    */
   private final ArrayList<Calendar> pCalendars = new ArrayList<>();

   /**
    * Indices into pCalendars. The nearest index is the first entry at or after the calculation
    * time, and the passed index is the one just before it; the Notif pair considers only entries
    * enabled for the notification.
    */
   private int nearestPrayAll, passedPrayAll;
   private int nearestPrayNotif, passedPrayNotif;

   private ArrayList<String> prayerTimes;

   /**
    * plush shifts only the lunar date, by that many days; for example, plush -1 makes the Hijri
    * fields describe the day before the shamsi fields. The Gregorian and Iranian fields stay on
    * cal's date.
    */
   public MyDate(Calendar cal, int plush, float latitude, float longitude, double timezone) {

      this.calendarNow = cal;

      this.latitude = latitude > 90 ? 0 : latitude;
      this.longitude = longitude > 180 ? 0 : longitude;
      this.timezone = timezone;

      // Calendar.DAY_OF_WEEK is 1 for Sunday through 7 for Saturday; mapping 7 to 0 gives the
      // Saturday-first 0–6 week that the weekday tables and chains below index.
      dayOfWeek = calendarNow.get(Calendar.DAY_OF_WEEK);
      if (dayOfWeek == 7) {
         dayOfWeek = 0;
      }

      miladiY = cal.get(Calendar.YEAR);
      miladiM = cal.get(Calendar.MONTH) + 1;
      miladiD = cal.get(Calendar.DAY_OF_MONTH);

      PersianDateTime pd = new PersianDateTime(miladiY, miladiM, miladiD);
      shamsiY = pd.getIranianYear();
      shamsiM = pd.getIranianMonth();
      shamsiD = pd.getIranianDay();

      CustomDate ghamariDate;
      CustomDate shamsiDate;
      // Round-trips through a Gregorian Calendar so that adding days crosses month and year ends
      // correctly.
      if (plush != 0) {
         Calendar c = CustomDate.shamsi2miladic(new CustomDate(shamsiY, shamsiM, shamsiD));
         c.add(Calendar.DATE, plush);
         shamsiDate = CustomDate.miladi2shamsic(c);
      } else {
         shamsiDate = new CustomDate(shamsiY, shamsiM, shamsiD);
      }
      // The string table is tried first, and its "year,month,day" result is split in that order.
      // An empty string means the date is not covered, and the arithmetic ConvertDate fallback is
      // used instead.
      String ghamari = GhamariStrings.convertToGhamari(shamsiDate.getYear(), shamsiDate.getMonth(), shamsiDate.getDay());
      if (!ghamari.equals("")) {
         String[] test = ghamari.split(",");
         ghamariD = Integer.parseInt(test[2]);
         ghamariM = Integer.parseInt(test[1]);
         ghamariY = Integer.parseInt(test[0]);
      } else {
         ConvertDate cd = new ConvertDate(shamsiDate.getYear(), shamsiDate.getMonth(), shamsiDate.getDay());
         ghamariDate = cd.Jalali2Hijri();

         ghamariD = ghamariDate.getDay();
         ghamariM = ghamariDate.getMonth();
         ghamariY = ghamariDate.getYear();
      }

      // Must run after the date fields are set, because it fills pCalendars and the nearest and
      // passed indices that the text methods read.
      calcPrayTimes(calendarNow);

      // apply() writes asynchronously; the stored value is the yyyyMMdd form from getMiladiDate.
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("MYDATE", getMiladiDate());
      editor.apply();
   }

   /**
    * Scans every city row and keeps column 0 of the rows whose column 3 equals the province name
    * at index ostan. The full-size buffer is trimmed to the match count, so no match yields an
    * empty array.
    */
   public static String[] getOstanCities(int ostan) {
      String[] cities = new String[CitiesStrings.cities.length];
      int count = 0;
      for (int i = 0; i < CitiesStrings.cities.length; i++) {
         if (CitiesStrings.ostan[ostan].equals(CitiesStrings.cities[i][3])) {
            cities[count] = CitiesStrings.cities[i][0];
            count++;
         }
      }
      return Arrays.copyOf(cities, count);
   }

   /**
    * Returns the first row whose province and city both match. With no match it returns 0, which
    * cannot be told apart from a match on the first row.
    */
   public static int getOstanCityRow(String ostan, String city) {
      for (int i = 0; i < CitiesStrings.cities.length; i++) {
         if (ostan.equals(CitiesStrings.cities[i][3]) && city.equals(CitiesStrings.cities[i][0])) {
            return i;
         }
      }
      return 0;
   }

   /**
    * Months 1–6 have 31 days and months 7–11 have 30. Month 12 has 29 unless IsLeap reports the
    * year as leap, in which case it has 30. Month 0 is measured as month 12 of the previous year.
    */
   public static int getMonthCount(int year, int month) {
      PersianDateTime pd = new PersianDateTime();
      pd.setIranianDate(year, month, 1);
      if (month == 0) {
         year--;
         month = 12;
      }
      int days = month <= 6 ? 31 : 30;
      return month == 12 && !pd.IsLeap(year) ? 29 : days;
   }

   /**
    * Moves one Iranian month back, wrapping month 1 to month 12 of the previous year, and clamps
    * the day to the target month's length. For example, day 30 of month 1 becomes day 29 of month
    * 12 when that year is not leap.
    */
   public static CustomDate prevMonthShamsi(CustomDate date) {
      int day = date.getDay();
      CustomDate prev = new CustomDate(date.getYear(), date.getMonth(), date.getDay());
      if (date.getMonth() > 1) {
         prev.set_Month(date.getMonth() - 1);
      } else {
         prev.set_Month(12);
         prev.set_Year(date.getYear() - 1);
      }
      int monthCount = getMonthCount(prev.getYear(), prev.getMonth());
      if (day > monthCount) {
         prev.set_Day(monthCount);
      }
      return prev;
   }

   /**
    * Mirror of prevMonthShamsi: day 31 of month 6 becomes day 30 of month 7, and month 12 wraps to
    * month 1 of the next year.
    */
   public static CustomDate nextMonthShamsi(CustomDate date) {
      int day = date.getDay();
      CustomDate next = new CustomDate(date.getYear(), date.getMonth(), date.getDay());
      if (date.getMonth() < 12) {
         next.set_Month(date.getMonth() + 1);
      } else {
         next.set_Month(1);
         next.set_Year(date.getYear() + 1);
      }
      int monthCount = getMonthCount(next.getYear(), next.getMonth());
      if (day > monthCount) {
         next.set_Day(monthCount);
      }
      return next;
   }


   /**
    * Rotates through the ';'-separated shift names, counting whole days from SHIFT_START_DAY
    * (yyyy-MM-dd) to calendarNow, and returns the first character of the current name. With the
    * default list, the trailing ';' adds no element because String.split drops trailing empty
    * strings, so the cycle is 2 days long. For example, three names and a gap of 7 days give index
    * 7 % 3 = 1.
    */
   public String getShift() {

      String[] shiftList = preferences.getString("SHIFT_STRING", "روز کار;استراحت;").split(";");
      String shiftDay = preferences.getString("SHIFT_START_DAY", "");
      // No stored start day means shifts are not in use.
      if (shiftDay.equals("")) {
         return "";
      }

      SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      Date d1 = null;
      try {
         d1 = mSimpleDateFormat.parse(shiftDay);
      } catch (ParseException e) {
         e.printStackTrace();
      }

      long diff = daysBetween(d1, calendarNow.getTime());

      int pos = (int) (diff % shiftList.length);

      // The diff < 0 test is checked before any indexing, so a start day after calendarNow, whose
      // % result would be negative, returns "". An empty shift name also yields "".
      return diff < 0 ? "" : shiftList[pos].length() > 0 ? shiftList[pos].substring(0, 1) : "";

   }


   /**
    * Pads to two digits, e.g. 7 becomes "07"; values of 10 and above are returned unchanged.
    */
   public static String Zerro2(int i) {
      return (i < 10 ? "0" + i : i + "");
   }

   /**
    * Concatenates the year with the padded month and day, e.g. month 3 and day 5 append "0305" to
    * the year.
    */
   public String getMiladiDate() {
      return getMiladiY() + Zerro2(getMiladiM()) + Zerro2(getMiladiD());
   }

   public String getShamsiDate() {
      return getShamsiY() + Zerro2(getShamsiM()) + Zerro2(getShamsiD());
   }

   /**
    * p indexes pCalendars, so valid values run from 0 to prayerTimes.size()+1. The output is
    * 24-hour H:mm with Persian digits.
    */
   public String getPrayTimes(int p) {
      SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
      String prayTime = sdf.format(pCalendars.get(p).getTime());
      return persianNumber(prayTime);
   }

   /**
    * Buckets calendarNow's hour: 5–9 gives 1, 11–13 gives 2, 15–16 gives 3, and 21–23 or 0–3 give
    * 4. The gap hours 4, 10, 14 and 17–20 give 5.
    */
   public int getDayTime() {
      int timeDay;
      int hh = calendarNow.get(Calendar.HOUR_OF_DAY);
      timeDay = hh >= 5 && hh <= 9 ? 1 : hh >= 11 && hh <= 13 ? 2 : hh >= 15 && hh <= 16 ? 3 : (hh >= 21 && hh <= 23)
         || (hh >= 0 && hh <= 3) ? 4 : 5;
      return timeDay;
   }

   /**
    * Rebuilds pCalendars from scratch for cal's date and recomputes all four indices relative to
    * cal. cal itself is only cloned and never changed.
    */
   public void calcPrayTimes(Calendar cal) {

      pCalendars.clear();

      PrayTime prayers = new PrayTime();

      prayers.setTimeFormat(prayers.Time24);
      // The calculation method defaults to 6 when AZAN_CALC_METHOD is unset, and the zero tune
      // offsets leave every time unshifted.
      prayers.setCalcMethod(preferences.getInt("AZAN_CALC_METHOD", 6));
      prayers.setAsrJuristic(prayers.Shafii);
      prayers.setAdjustHighLats(prayers.AngleBased);
      int[] offsets = {0, 0, 0, 0, 0, 0, 0};
      prayers.tune(offsets);

      prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);

      // When SUMMER_TIME1401 is set, one hour is added to each parsed hour, here and for
      // tomorrow's fajr. An hour of 24 rolls into the next day through Calendar's lenient set.
      boolean summerTime1401 = preferences.getBoolean("SUMMER_TIME1401", false);
      int[] hourP = new int[prayerTimes.size()];
      int[] minP = new int[prayerTimes.size()];
      for (int i = 0; i < prayerTimes.size(); i++) {
         Calendar c = (Calendar) cal.clone();
         String tmp = prayerTimes.get(i);
         // "-----" marks a time PrayTime could not produce. That slot is set to 00:00 of the same
         // day, so list indices stay aligned with prayer numbers, and its hourP and minP stay 0.
         if (!tmp.equals("-----")) {
            String[] test = tmp.split(":");
            hourP[i] = summerTime1401 ? Integer.parseInt(test[0]) + 1 : Integer.parseInt(test[0]);
            minP[i] = Integer.parseInt(test[1]);
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hourP[i], minP[i], 0);
         } else {
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
         }
         pCalendars.add(c);
      }


      // Only the first of tomorrow's times, the next fajr, is used: both as its own slot and as
      // the end of the night span.
      Calendar calTemp = (Calendar) cal.clone();
      calTemp.add(Calendar.DAY_OF_MONTH, 1);
      ArrayList<String> prayerTimesTomorrow = prayers.getPrayerTimes(calTemp, latitude, longitude, timezone);

      int hshonbe = 0, mshonbe = 0;
      // If tomorrow's fajr cannot be parsed, fagh keeps cal's own time and shonbe falls to 00:00
      // of cal's date.
      Calendar fagh = (Calendar) cal.clone();
      Calendar shonbe = (Calendar) cal.clone();
      if (prayerTimesTomorrow.get(0).contains(":")) {
         String[] test = prayerTimesTomorrow.get(0).split(":");
         hshonbe = summerTime1401 ? Integer.valueOf(test[0]) + 1 : Integer.valueOf(test[0]);
         mshonbe = Integer.valueOf(test[1]);
         fagh.set(calTemp.get(Calendar.YEAR), calTemp.get(Calendar.MONTH), calTemp.get(Calendar.DAY_OF_MONTH), hshonbe, mshonbe);

         // Midnight: halfway between today's sunset and tomorrow's fajr
         int startTime = (hourP[prayerTimes.size() - 3] * 60) + minP[prayerTimes.size() - 3];
         // Half the span from the start slot to tomorrow's fajr, counted in minutes from today's
         // midnight. For example, a start of 18:30 (1110) and fajr at 4:30 (1710 once 24 h is
         // added) give 300, so the midpoint is 1410, which is 23:30. Integer division drops any
         // half minute.
         int finishTime = (((hshonbe + 24) * 60) + mshonbe - startTime) / 2;
         int m = (startTime + finishTime) % 60;
         // h can reach 24 or more. For example, a start of 20:30 and fajr at 4:00 give 1455, so h
         // is 24 and m is 15, which Calendar rolls to 00:15 of the next day.
         int h = (startTime + finishTime) / 60;

         shonbe.set(shonbe.get(Calendar.YEAR), shonbe.get(Calendar.MONTH), shonbe.get(Calendar.DAY_OF_MONTH), h, m);

         // When the calculation runs during hour 0 and the midpoint has rolled to h equal to 24,
         // the entry is moved back a day. It then names the midpoint of the night already in
         // progress rather than the following night's.
         if (cal.get(Calendar.HOUR_OF_DAY) == 0 && h == 24) {
            shonbe.add(Calendar.DATE, -1);
         }

      } else {

         shonbe.set(shonbe.get(Calendar.YEAR), shonbe.get(Calendar.MONTH), shonbe.get(Calendar.DAY_OF_MONTH), 0, 0);
         myToast.showCustomToastShort("خطا در محاسبه اوقات شرعی");
      }

      // Appended after the daily slots. With seven daily entries, midnight sits at index 7 and
      // tomorrow's fajr at index 8, which are the numbers getPrayTimeName gives those names.
      pCalendars.add(shonbe);
      pCalendars.add(fagh);
      // Only the notification index is reset to -1 here. If no entry qualifies, nearestPrayAll
      // keeps its earlier value, which is 0 on the first call.
      nearestPrayNotif = -1;

      // Sentinels larger than any minute gap within the two days covered.
      long minPassedNotif = 10000000;
      long minPassedAll = 10000000;
      for (int i = 0; i < pCalendars.size(); i++) {

         // Both times are truncated to whole minutes before subtracting, so an entry in the
         // current minute gives 0 and still counts as upcoming.
         long diff = TimeUnit.MILLISECONDS.toMinutes(pCalendars.get(i).getTimeInMillis()) - TimeUnit.MILLISECONDS.toMinutes(cal.getTimeInMillis());


         // The strict < keeps the lowest index when two entries fall in the same minute.
         if (diff >= 0 && diff < minPassedAll) {
            nearestPrayAll = i;
            minPassedAll = diff;
         }

         if (diff >= 0 && diff < minPassedNotif) {
            // An entry counts for the notification only when its SHOW_IN_NOTIF_ flag is true; the
            // flag defaults to DEFAULT_ENABLES[i][3]. So every index i in pCalendars needs a row
            // in DEFAULT_ENABLES.
            boolean isEnable = preferences.getBoolean("SHOW_IN_NOTIF_" + i, DEFAULT_ENABLES[i][3]);
            if (isEnable) {
               nearestPrayNotif = i;
               minPassedNotif = diff;
            }
         }

      }

      // When the nearest entry is index 0 (before today's fajr), the passed index wraps to 7, the
      // midnight slot, i.e. the night midpoint that has just gone by.
      passedPrayAll = nearestPrayAll - 1;
      if (passedPrayAll == -1) {
         passedPrayAll = 7;
      }


      passedPrayNotif = nearestPrayNotif - 1;
      if (passedPrayNotif == -1) {
         passedPrayNotif = 7;
      }

   }

   /**
    * Builds the day's occasion text in three parts: a user-stored event with its own colors, then
    * a line of calendar occasions joined by sep, then an optional colored GhamarDarAghrab note.
    * Each part is gated by its SHOW_ preference, which defaults to true. isHoliday is set only by
    * the Safar month-end entry and by table rows whose first column is "1".
    */
   public MyMonasebat getMonasebat(String sep) {

      int x;
      boolean isHoliday = false;

      SpannableStringBuilder r2 = new SpannableStringBuilder();

      if (preferences.getBoolean("SHOW_EVENT", true)) {

         // User events are stored in preferences keyed by the Iranian date's convertToString form.
         String event = preferences.getString(CustomDate.convertToString(new CustomDate(shamsiY, shamsiM, shamsiD)), "");
         if (!event.equals("")) {
            // s marks where the event starts, so both spans cover only the event and its trailing
            // space.
            int s = r2.length();
            r2.append(persianNumber(event)).append(" ");
            r2
               .setSpan(new BackgroundColorSpan(preferences.getInt("BACKGROUND_COLOR_EVENT", ContextCompat.getColor(context,
                  DEFAULT_COLOR[6][1]))), s, r2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set background color
            r2
               .setSpan(new ForegroundColorSpan(preferences.getInt("TEXT_COLOR_EVENT", ContextCompat.getColor(context,
                  DEFAULT_COLOR[6][0]))), s, r2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
      }

      StringBuilder r = new StringBuilder();

      if (preferences.getBoolean("SHOW_SHAMSI", true)) {
         // Only the first matching Nowruz entry is added, with its text supplied by NowruzMoment's
         // toString.
         for (NowruzMoment n : DateStrings.NOWRUZ_LIST) {
            if (n.getShamsiYear() == shamsiY &&
               n.getShamsiMonth() == shamsiM &&
               n.getShamsiDay() == shamsiD) {
               r.append(n);
               r.append(sep);
               break;
            }
         }
      }

      if (preferences.getBoolean("SHOW_GHAMARI", true)) {

         // Quds day is listed by Iranian date for each year and is checked only while the lunar
         // month is 9.
         if (ghamariM == 9) {
            for (int i = 0; i < DateStrings.QudsDay.length; i++) {
               if (DateStrings.QudsDay[i][0] == shamsiY && DateStrings.QudsDay[i][1] == shamsiM && DateStrings.QudsDay[i][2] == shamsiD) {
                  r.append("روز جهانی قدس").append(sep);
                  break;
               }
            }
         }

         // These tables record, for each lunar year, whether the month-end event falls on day 29
         // (flag 0) or day 30 (flag 1). The same text is therefore placed on whichever day the
         // table names for that year.
         if (ghamariD == 29 && ghamariM == 11) {
            for (int i = 0; i < DateStrings.ghamariZighadeFull.length; i++) {
               if (DateStrings.ghamariZighadeFull[i][0] == ghamariY && DateStrings.ghamariZighadeFull[i][1] == 0) {
                  r.append("شهادت حضرت امام محمد تقی جواد الائمه(ع) (220ه.ق)").append(sep);
                  break;
               }
            }
         } else if (ghamariD == 30 && ghamariM == 11) {
            for (int i = 0; i < DateStrings.ghamariZighadeFull.length; i++) {
               if (DateStrings.ghamariZighadeFull[i][0] == ghamariY && DateStrings.ghamariZighadeFull[i][1] == 1) {
                  r.append("شهادت حضرت امام محمد تقی جواد الائمه(ع) (220ه.ق)").append(sep);
                  break;
               }
            }
         }

         if (ghamariD == 29 && ghamariM == 2) {
            for (int i = 0; i < DateStrings.ghamariSafarFull.length; i++) {
               if (DateStrings.ghamariSafarFull[i][0] == ghamariY && DateStrings.ghamariSafarFull[i][1] == 0) {
                  r.append("شهادت حضرت امام رضا (ع) (۲۰۳ ه.ق) (تعطیل)").append(sep);
                  isHoliday = true;
                  break;
               }
            }
         } else if (ghamariD == 30 && ghamariM == 2) {
            for (int i = 0; i < DateStrings.ghamariSafarFull.length; i++) {
               if (DateStrings.ghamariSafarFull[i][0] == ghamariY && DateStrings.ghamariSafarFull[i][1] == 1) {
                  r.append("شهادت حضرت امام رضا (ع) (۲۰۳ ه.ق) (تعطیل)").append(sep);
                  isHoliday = true;
                  break;
               }
            }
         }

         // Rows are [holiday flag, day, month, text]. The loop stops at the first match, so this
         // table contributes at most one lunar occasion.
         for (int i = 0; i < DateStrings.ghamariDays.length; i++) {
            if (Integer.parseInt(DateStrings.ghamariDays[i][1]) == ghamariD && Integer.parseInt(DateStrings.ghamariDays[i][2]) == ghamariM) {
               r.append(persianNumber(DateStrings.ghamariDays[i][3])).append(sep);
               if (DateStrings.ghamariDays[i][0].equals("1")) isHoliday = true;
               break;
            }
         }
      }
      if (preferences.getBoolean("SHOW_SHAMSI", true)) {
         // Same row layout as ghamariDays, matched against the Iranian day and month; the bastani
         // and Gregorian tables below follow the same pattern with their own dates.
         for (x = 0; x < DateStrings.shamsiDays.length; x++) {
            if (Integer.parseInt(DateStrings.shamsiDays[x][1]) == shamsiD && Integer.parseInt(DateStrings.shamsiDays[x][2]) == shamsiM) {
               r.append(persianNumber(DateStrings.shamsiDays[x][3])).append(sep);
               if (DateStrings.shamsiDays[x][0].equals("1")) isHoliday = true;
               break;
            }
         }
      }
      if (preferences.getBoolean("SHOW_BASTANI", true)) {
         for (x = 0; x < DateStrings.bastaniDays.length; x++) {

            if (Integer.parseInt(DateStrings.bastaniDays[x][1]) == shamsiD && Integer.parseInt(DateStrings.bastaniDays[x][2]) == shamsiM) {
               r.append(persianNumber(DateStrings.bastaniDays[x][3])).append(sep);
               if (DateStrings.bastaniDays[x][0].equals("1")) isHoliday = true;
               break;
            }
         }
      }
      if (preferences.getBoolean("SHOW_MILADI", true)) {
         for (x = 0; x < DateStrings.miladyDays.length; x++) {
            if (Integer.parseInt(DateStrings.miladyDays[x][1]) == miladiD && Integer.parseInt(DateStrings.miladyDays[x][2]) == miladiM) {
               r.append(persianNumber(DateStrings.miladyDays[x][3])).append(sep);
               if (DateStrings.miladyDays[x][0].equals("1")) isHoliday = true;
               break;
            }
         }
      }

      // Drops the separator after the last occasion; for example, "a, b, " with sep ", " becomes
      // "a, b".
      if (r.length() > 0) {
         r = new StringBuilder(r.substring(0, r.length() - sep.length()));
      }
      // A newline separates the event from the occasions only when both are present.
      if (r2.length() > 0 && r.length() > 0) {
         r2.append("\n");
      }
      r2.append(r.toString());

      if (preferences.getBoolean("SHOW_GHAMAR", true)) {

         StringBuilder r3 = new StringBuilder();

         // Scanned from the last row down, so if several rows share the date, the row latest in
         // the table wins. Column 4 picks the message: codes 1 and 3 include the time from column
         // 3, and code 2 has none. Any other code leaves r3 empty, and nothing is added.
         for (x = GhamarDarAghrabStrings.ConstDates.length - 1; x >= 0; x--) {
            if (Integer.parseInt(GhamarDarAghrabStrings.ConstDates[x][0]) == shamsiY &&
               Integer.parseInt(GhamarDarAghrabStrings.ConstDates[x][1]) == shamsiM &&
               Integer.parseInt(GhamarDarAghrabStrings.ConstDates[x][2]) == shamsiD) {
               r3 = new StringBuilder();
               switch (GhamarDarAghrabStrings.ConstDates[x][4]) {
                  case "1":
                     r3.append("قمر در ساعت ");
                     r3.append(persianNumber(GhamarDarAghrabStrings.ConstDates[x][3]));
                     r3.append(" وارد عقرب می\u200cشود");
                     break;
                  case "2":
                     r3.append("قمر در عقرب است");
                     break;
                  case "3":
                     r3.append("قمر در ساعت ");
                     r3.append(persianNumber(GhamarDarAghrabStrings.ConstDates[x][3]));
                     r3.append(" از عقرب خارج می\u200cشود");
                     break;
               }
               break;
            }
         }

         if (r3.length() > 0) {
            // s2 is taken before the newline is added, so the colored spans cover that newline as
            // well as the padding spaces.
            int s2 = r2.length();

            if (r2.length() > 0) {
               r2.append("\n");
            }

            r2.append(" ").append(r3.toString()).append(" ");

            r2
               .setSpan(new BackgroundColorSpan(preferences.getInt("BACKGROUND_COLOR_GHAMAR", ContextCompat.getColor(context,
                  DEFAULT_COLOR[6][3]))), s2, r2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set background color
            r2
               .setSpan(new ForegroundColorSpan(preferences.getInt("TEXT_COLOR_GHAMAR", ContextCompat.getColor(context,
                  DEFAULT_COLOR[6][2]))), s2, r2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
      }

      // r2 keeps its spans. A day with nothing enabled or found returns empty text and false.
      return new MyMonasebat(r2, isHoliday);
   }

   /**
    * Reads the live clock, not calendarNow. true selects 24-hour H:mm, and false selects 12-hour
    * h:mm with no AM/PM marker.
    */
   public String getNow(boolean AmPm) {

      Calendar cal = Calendar.getInstance();
      SimpleDateFormat sdf = new SimpleDateFormat((AmPm ? "H:mm" : "h:mm"));
      String currentTime = sdf.format(cal.getTime());

      return persianNumber(currentTime);
   }

   /**
    * Joins the live clock's Iranian date and its 24-hour time with " - ".
    */
   public String getNowDateTime() {
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat sdf = new SimpleDateFormat("H:mm");

      String currentTime = sdf.format(cal.getTime());
      return CustomDate.convertToString(CustomDate.miladi2shamsic(cal)) + " - " + persianNumber(currentTime);
   }

   /**
    * Works from the live clock. Zero minutes since the passed entry prints only its name and the
    * city; otherwise the duration, " از ", the name, the city and " گذشته " are joined.
    */
   public String getPassedPrayText(boolean forNotif, String haveTo) {

      long p = getPassedPrayMin(forNotif);

      if (p == 0) {
         return getPrayTimeName(forNotif ? passedPrayNotif : passedPrayAll) + " " + getCityName();
      }

      return minToString(p) + " از " + getPrayTimeName(forNotif ? passedPrayNotif : passedPrayAll) + " " + getCityName() + " گذشته ";

   }

   /**
    * Same layout as getPassedPrayText, with " تا " before the name. The city is read through the
    * shared Alarmio.mydate instance, whose getCityName uses the same preference.
    */
   public String getNearestPrayText(boolean forNotif, String haveTo) {

      long p = getNearestPrayMin(forNotif);
      String city = Alarmio.mydate.getCityName();

      if (p == 0) {
         return getPrayTimeName(forNotif ? nearestPrayNotif : nearestPrayAll) + " " + city;
      }
      return minToString(p) + " تا " + getPrayTimeName(forNotif ? nearestPrayNotif : nearestPrayAll) + " " + city;
   }

   /**
    * Minutes from now to the nearest entry chosen at calculation time. The value turns negative
    * once that entry passes if calcPrayTimes has not run again. With forNotif and no enabled entry
    * the index is -1, and ArrayList.get throws.
    */
   public long getNearestPrayMin(boolean forNotif) {
      Calendar cal = Calendar.getInstance();
      return TimeUnit.MILLISECONDS.toMinutes(pCalendars.get(forNotif ? nearestPrayNotif : nearestPrayAll).getTimeInMillis()) - TimeUnit.MILLISECONDS.toMinutes(cal.getTimeInMillis());
   }

   /**
    * For example, at 01:00, with the passed slot being midnight at 23:30 on the same date, the raw
    * difference 60 − 1410 = −1350 becomes 90.
    */
   public long getPassedPrayMin(boolean forNotif) {
      Calendar cal = Calendar.getInstance();
      long passedPrayMin = TimeUnit.MILLISECONDS.toMinutes(pCalendars.get(forNotif ? passedPrayNotif : passedPrayAll).getTimeInMillis());
      long passedDiff = TimeUnit.MILLISECONDS.toMinutes(cal.getTimeInMillis()) - passedPrayMin;
      // A wrapped midnight entry lies on the coming night; the one that passed was a day earlier.
      return passedDiff < 0 ? passedDiff + TimeUnit.DAYS.toMinutes(1) : passedDiff;
   }


   public int getNearestPray(boolean forNotif) {
      return forNotif ? nearestPrayNotif : nearestPrayAll;
   }

   public int getPassedPray(boolean forNotif) {
      return forNotif ? passedPrayNotif : passedPrayAll;
   }

   /**
    * Under an hour prints the minute count with "دقیقه", e.g. 45; otherwise it prints H:MM, e.g.
    * 135 becomes 2:15. Hours are taken modulo 24, so 1470 minutes (h 0) prints as minutes and 1500
    * prints as 1:00.
    */
   private String minToString(long minute) {
      long m = minute % 60;
      long h = minute / 60 % 24;
      return persianNumber(h == 0 ? minute + " دقیقه" : h + ":" + getnum2(m));
   }

   /**
    * Signed minutes from the live clock to entry d; the value is negative once that entry has
    * passed.
    */
   public long getRemainPrayMin(int d) {
      Calendar cal = Calendar.getInstance();
      return TimeUnit.MILLISECONDS.toMinutes(pCalendars.get(d).getTimeInMillis()) - TimeUnit.MILLISECONDS.toMinutes(cal.getTimeInMillis());
   }

   /**
    * ghamariM is 1-based, so its valid values run from 1 to the array length.
    */
   public String getGhamariMonthName() {
      return DateStrings.ghamariMonthMane[ghamariM - 1];
   }

   public String getMiladiPersianMonthName() {
      return DateStrings.miladiPersianMonthName[miladiM - 1];
   }

   /**
    * Reads the same array as getMiladiPersianMonthName, so both return the same name.
    */
   public String getMiladiMonthName() {
      return DateStrings.miladiPersianMonthName[miladiM - 1];
   }

   /**
    * Picks one of seven fixed strings by dayOfWeek (0 is Saturday, 6 is Friday); any other value
    * gives "".
    */
   public String getZekr() {
      return dayOfWeek == 0 ? "\u06cc\u0627 \u0631\u064e\u0628\u0651\u064e \u0627\u0644\u0652\u0639\u0627\u0644\u064e\u0645\u06cc\u0646" : dayOfWeek == 1 ? "\u06cc\u0627 \u0630\u064e\u0627\u0627\u0644\u0652\u062c\u064e\u0644\u0627\u0644\u0650 \u0648\u064e\u0627\u0644\u0652\u0627\u0650\u0643\u0652\u0631\u0627\u0645"
         : dayOfWeek == 2 ? "\u06cc\u0627 \u0642\u0627\u0636\u0650\u06cc\u064e \u0627\u0644\u0652\u062d\u0627\u062c\u0627\u062a" : dayOfWeek == 3 ? "\u06cc\u0627 \u0627\u064e\u0631\u0652\u062d\u064e\u0645\u064e \u0627\u0644\u0631\u0651\u0627\u062d\u0650\u0645\u06cc\u0646"
         : dayOfWeek == 4 ? "\u06cc\u0627 \u062d\u064e\u06cc\u0651\u064f \u06cc\u0627 \u0642\u064e\u06cc\u0651\u0648\u0645" : dayOfWeek == 5 ? "\u0644\u0627 \u0627\u0650\u0644\u0647\u064e \u0627\u0650\u0644\u0651\u0627 \u0627\u0644\u0644\u0647\u064f \u0627\u0644\u0652\u0645\u064e\u0644\u0650\u0643\u064f \u0627\u0644\u0652\u062d\u064e\u0642\u0651\u064f \u0627\u0644\u0652\u0645\u064f\u0628\u06cc\u0646"
         : dayOfWeek == 6 ? "\u0627\u064e\u0644\u0644\u0651\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u06cc \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0639\u064e\u062c\u0651\u0650\u0644\u0652 \u0641\u064e\u0631\u064e\u062c\u064e\u0647\u064f\u0645\u0652" : "";
   }

   /**
    * Same choice as getZekr, with identical strings for 0–5; the dayOfWeek 6 string is a shorter
    * form.
    */
   public String getZekr2() {
      return dayOfWeek == 0 ? "\u06cc\u0627 \u0631\u064e\u0628\u0651\u064e \u0627\u0644\u0652\u0639\u0627\u0644\u064e\u0645\u06cc\u0646" : dayOfWeek == 1 ? "\u06cc\u0627 \u0630\u064e\u0627\u0627\u0644\u0652\u062c\u064e\u0644\u0627\u0644\u0650 \u0648\u064e\u0627\u0644\u0652\u0627\u0650\u0643\u0652\u0631\u0627\u0645"
         : dayOfWeek == 2 ? "\u06cc\u0627 \u0642\u0627\u0636\u0650\u06cc\u064e \u0627\u0644\u0652\u062d\u0627\u062c\u0627\u062a" : dayOfWeek == 3 ? "\u06cc\u0627 \u0627\u064e\u0631\u0652\u062d\u064e\u0645\u064e \u0627\u0644\u0631\u0651\u0627\u062d\u0650\u0645\u06cc\u0646"
         : dayOfWeek == 4 ? "\u06cc\u0627 \u062d\u064e\u06cc\u0651\u064f \u06cc\u0627 \u0642\u064e\u06cc\u0651\u0648\u0645" : dayOfWeek == 5 ? "\u0644\u0627 \u0627\u0650\u0644\u0647\u064e \u0627\u0650\u0644\u0651\u0627 \u0627\u0644\u0644\u0647\u064f \u0627\u0644\u0652\u0645\u064e\u0644\u0650\u0643\u064f \u0627\u0644\u0652\u062d\u064e\u0642\u0651\u064f \u0627\u0644\u0652\u0645\u064f\u0628\u06cc\u0646"
         : dayOfWeek == 6 ? "\u0627\u064e\u0644\u0644\u0651\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u06cc \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f" : "";
   }

   /**
    * Plain Persian text for each dayOfWeek, in the same 0–6 order as getZekr; any other value
    * gives "".
    */
   public String getZekTranslate() {
      return dayOfWeek == 0 ? "ای پروردگار جهانیان" : dayOfWeek == 1 ? "ای صاحب جلال و بزرگواری" : dayOfWeek == 2 ?
         "ای برآورنده حاجت\u200cها" : dayOfWeek == 3 ? "ای مهربان\u200cترین مهربانان" : dayOfWeek == 4 ? "ای زنده، ای پاینده" :
         dayOfWeek == 5 ? "نیست خدایی جز الله فرمانروای حق و آشکار" : dayOfWeek == 6 ? "خدایا بر محمد و آل محمد درود فرست و در فرج ایشان تعجیل فرما" : "";
   }

   /**
    * dayOfWeek 1–6 select drawables z1–z6; 0 and any other value fall to z0.
    */
   public int getZekImage() {
      return dayOfWeek == 1 ? R.drawable.z1 : dayOfWeek == 2 ? R.drawable.z2 : dayOfWeek == 3 ? R.drawable.z3
         : dayOfWeek == 4 ? R.drawable.z4 : dayOfWeek == 5 ? R.drawable.z5 : dayOfWeek == 6 ? R.drawable.z6 : R.drawable.z0;
   }

   /**
    * dayOfWeek 0–6 select raw sounds bzr0–bzr6.
    */
   public int getZekrSound() {
      return dayOfWeek == 0 ? R.raw.bzr0 : dayOfWeek == 1 ? R.raw.bzr1 : dayOfWeek == 2 ? R.raw.bzr2 : dayOfWeek == 3 ? R.raw.bzr3
         : dayOfWeek == 4 ? R.raw.bzr4 : dayOfWeek == 5 ? R.raw.bzr5 : dayOfWeek == 6 ? R.raw.bzr6 : R.drawable.z0;
   }

   /**
    * dayOfWeek 1–6 select zs1–zs6; 0 and any other value give zs0.
    */
   public int getSofreImage() {
      return dayOfWeek == 1 ? R.drawable.zs1 : dayOfWeek == 2 ? R.drawable.zs2 : dayOfWeek == 3 ? R.drawable.zs3
         : dayOfWeek == 4 ? R.drawable.zs4 : dayOfWeek == 5 ? R.drawable.zs5 : dayOfWeek == 6 ? R.drawable.zs6 : R.drawable.zs0;
   }

   /**
    * Fixed string per dayOfWeek from 0 to 6, and "" otherwise.
    */
   public String getSofreText() {
      return dayOfWeek == 0 ? "\u0647\u0670\u0630\u064e\u0627 \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u0633\u0651\u064e\u0628\u0652\u062a\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064e\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0641\u0650\u064a\u0647\u0650 \u0636\u064e\u064a\u0652\u0641\u064f\u0643\u064e \u0648\u064e\u062c\u064e\u0627\u0631\u064f\u0643\u064e" : dayOfWeek == 1 ? "\u0647\u064e\u0630\u0627\u064e \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u0652\u0623\u064e\u062d\u064e\u062f\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064e \u0648\u064e\u0628\u0650\u0627\u0633\u0652\u0645\u0650\u0643\u064e\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0636\u064e\u064a\u0652\u0641\u064f\u0643\u064e \u0641\u0650\u064a\u0647\u0650 \u0648\u064e\u062c\u0627\u0631\u064f\u0643\u064e" :
         dayOfWeek == 2 ? "\u0647\u0670\u0630\u0627 \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u0625\u0650\u062b\u0652\u0646\u064e\u064a\u0652\u0646\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064f\u0645\u0627 \u0648\u064e\u0628\u0650\u0627\u0633\u0652\u0645\u0650\u0643\u064f\u0645\u0627 \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0641\u0650\u064a\u0647\u0650 \u0636\u064e\u064a\u0652\u0641\u064f\u0643\u064f\u0645\u0627" :
            dayOfWeek == 3 ? "\u064a\u064e\u0627 \u0645\u064e\u0648\u0627\u0644\u0650\u0649\u0651\u064e \u0647\u0670\u0630\u064e\u0627 \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064f\u0645\u0652 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u062b\u0651\u064f\u0644\u064e\u062b\u064e\u0627\u0621\u0650\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0641\u0650\u064a\u0647\u0650 \u0636\u064e\u064a\u0652\u0641\u064c \u0644\u064e\u0643\u064f\u0645\u0652" :
               dayOfWeek == 4 ? "\u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0634\u0645\u0627 \u06a9\u0647 \u0631\u0648\u0632 \u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647 \u0627\u0633\u062a \u0627\u0632 \u0634\u0645\u0627 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u062f\u0627\u0631\u0645 \u0648 \u0628\u0647 \u0628\u0627\u0631\u06af\u0627\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0645\u06cc\u200c\u062c\u0648\u06cc\u0645" :
                  dayOfWeek == 5 ? "\u0627\u06cc\u0646 \u0631\u0648\u0632\u060c \u0631\u0648\u0632 \u067e\u0646\u062c\u0634\u0646\u0628\u0647 \u0648 \u0631\u0648\u0632 \u062a\u0648\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0622\u0646 \u0645\u06cc\u0647\u0645\u0627\u0646 \u0648 \u067e\u0646\u0627\u0647\u0646\u062f\u0647 \u0628\u0647 \u062a\u0648\u0623\u0645" :
                     dayOfWeek == 6 ? "\u0627\u064e\u0644\u0644\u0651\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u06cc \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f" : "";
   }

   /**
    * dayOfWeek indexes the name table directly, with 0 being Saturday.
    */
   public String getDayofWeekName() {
      return DateStrings.dayofWeekName[dayOfWeek];
   }

   /**
    * Per-day Persian text for 0–6, each ending in the same closing paragraph after a blank line;
    * other values give "".
    */
   public String getDayofWeekSofreText() {
      return dayOfWeek == 0 ? "میهمان خوان کرم پیامبر مهر و رحمت، حضرت محمد (صلی\u200cالله\u200cعلیه\u200cوآله) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." :
         dayOfWeek == 1 ? "میهمان خوان کرم امیرالمومنین علی (علیه السلام) و فاطمه زهرا (سلام الله علیها) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." :
            dayOfWeek == 2 ? "میهمان خوان کرم سید جوانان اهل بهشت امام حسن و امام حسین (علیهما السلام) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." :
               dayOfWeek == 3 ? "میهمان خوان کرم امام سجاد، امام باقر و امام صادق(علیهم السلام) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." :
                  dayOfWeek == 4 ? "میهمان خوان کرم امام کاظم، امام رضا، امام جواد و امام هادی (علیهم السلام) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." :
                     dayOfWeek == 5 ? "میهمان خوان کرم امام حسن عسکری (علیه السلام) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." :
                        dayOfWeek == 6 ? "میهمان خوان کرم صاحب الزمان (عج الله تعالی فرجه الشریف) هستیم. \n\n\uD83E\uDD32 مولای من! امروز روز شماست و من در این روز به شما پناه آورده و مهمان شما هستم. پس مرا پناه دهید و از من پذیرایی کنید." : "";
   }

   /**
    * shamsiM is 1-based.
    */
   public String getShamsiMonthName() {
      return DateStrings.shamsiMonthName[shamsiM - 1];
   }

   /**
    * An empty stored name is shown as a fixed untitled label, and an unset one defaults to the
    * preset city.
    */
   public String getCityName() {
      String city = preferences.getString("CITY_NAME", "تهران");
      return city.equals("") ? "بدون عنوان" : city;
   }

   public int getDayOfWeek() {
      return dayOfWeek;
   }

   public int getShamsiY() {
      return shamsiY;
   }

   public int getShamsiM() {
      return shamsiM;
   }

   public int getShamsiD() {
      return shamsiD;
   }

   public int getMiladiY() {
      return miladiY;
   }

   public int getMiladiM() {
      return miladiM;
   }

   public int getMiladiD() {
      return miladiD;
   }

   public int getGhamariY() {
      return ghamariY;
   }

   /**
    * The only setter; it lets a caller override the lunar month that getMonasebat and
    * getGhamariMonthName read.
    */
   public void setGhamariM(int ghamariM) {
      this.ghamariM = ghamariM;
   }

   public int getGhamariM() {
      return ghamariM;
   }

   public int getGhamariD() {
      return ghamariD;
   }

   /**
    * Indices follow pCalendars order. Indices 0 and 8 share the fajr name because 8 is the next
    * day's fajr, and indices outside 0–8 give "".
    */
   public static String getPrayTimeName(int n) {
      switch (n) {
         case 0:
            return "اذان صبح";
         case 2:
            return "اذان ظهر";
         case 4:
            return "غروب آفتاب";
         case 5:
            return "اذان مغرب";
         case 6:
            return "فضیلت عشاء";
         case 3:
            return "فضیلت عصر";
         case 1:
            return "طلوع آفتاب";
         case 7:
            return "نیمه\u200cشب شرعی";
         case 8:
            return "اذان صبح";
      }
      return "";
   }

   /**
    * Short labels for the same indices as getPrayTimeName, with "" outside 0–8.
    */
   public static String getPrayTimeNameMinimal(int n) {
      switch (n) {
         case 0:
            return "صبح";
         case 2:
            return "ظهر";
         case 4:
            return "غروب";
         case 5:
            return "مغرب";
         case 6:
            return "عشاء";
         case 3:
            return "عصر";
         case 1:
            return "طلوع";
         case 7:
            return "نیمه\u200cشب";
         case 8:
            return "صبح";
      }
      return "";
   }

   /**
    * Labels for the same 0–8 indices; 1, 4 and 7 use a different leading word from the rest, and
    * other values give "".
    */
   public static String getPrayTimePlayName(int n) {
      switch (n) {
         case 0:
            return "پخش اذان صبح";
         case 2:
            return "پخش اذان ظهر";
         case 4:
            return "اعلان غروب آفتاب";
         case 5:
            return "پخش اذان مغرب";
         case 6:
            return "پخش اذان عشاء";
         case 3:
            return "پخش اذان عصر";
         case 1:
            return "اعلان طلوع آفتاب";
         case 7:
            return "اعلان نیمه\u200eشب شرعی";
         case 8:
            return "پخش اذان صبح";
      }
      return "";
   }

}
