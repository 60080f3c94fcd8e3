/*
 * Holds a year, month and day and converts them between Shamsi and Gregorian dates through
 * PersianDateTime, and to and from the compact yyyyMMdd string. String2CustomDate and
 * convertToString are the two directions of that string form. The display helpers parse such a
 * string first and return an empty string when parsing fails.
 */
package mobi.teldavex.SayAzan.cls;

import java.util.Calendar;

import de.CalendarNames;

public class CustomDate {
	private int Month;
	private int Year;
	private int Day;

	public CustomDate(int year, int month, int day) {
		this.Year = year;
		this.Month = month;
		this.Day = day;
	}

	/**
	 * Reads a yyyyMMdd string by position, so "14020105" gives 1402/1/5; a null, short or
	 * non-numeric text raises an exception that ends in null.
	 */
	public static CustomDate String2CustomDate(String text) {
		try {
			return new CustomDate(Integer.valueOf(text.substring(0, 4)),
					Integer.valueOf(text.substring(4, 6)),
					Integer.valueOf(text.substring(6, 8)));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Calendar shamsi2miladic(CustomDate date)
	{
		PersianDateTime t = new PersianDateTime();
		t.setIranianDate(date.getYear(),date.getMonth(), date.getDay());
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field, so the time is midnight of the date.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MILLISECOND,0);
		// Calendar months count from 0, so the 1-based Gregorian month is lowered by one; this
		// three-argument set leaves the time fields cleared above untouched.
		c.set(t.getGregorianYear(),t.getGregorianMonth()-1,t.getGregorianDay());
		
		return c;
	}
	
	public static CustomDate miladi2shamsic(Calendar time)
	{
		// Calendar.MONTH is zero-based, so one is added before handing it to PersianDateTime.
		PersianDateTime t = new PersianDateTime(
				time.get(Calendar.YEAR),
				time.get(Calendar.MONTH)+1,
				time.get(Calendar.DAY_OF_MONTH)
				);
		return new CustomDate(t.getIranianYear(),t.getIranianMonth(),t.getIranianDay());
	}

	/**
	 * The year is written unpadded and month and day padded to two digits, so 1402/1/5 gives
	 * "14020105", the form String2CustomDate reads back.
	 */
	public static String convertToString(CustomDate date) {
		return date.getYear() + Zerro2(date.getMonth())
				+ Zerro2(date.getDay());
	}
	
	public static String convertToShamsiString(CustomDate date) {
		// Month 1 maps to index 0 of persianMonthNames, so a month outside 1 to 12 throws.
		return date.getDay() + " " + CalendarNames.persianMonthNames[date.getMonth() - 1]
				+ " " + date.getYear();
	}
	
	public static String getShamsiDay(String dateString)
	{
		CustomDate d = String2CustomDate(dateString);
		if (d != null)
			return d.getDay() + "";
		else
			return "";
	}
	
	public static String getShamsiDayMonth(String dateString)
	{
		CustomDate d = String2CustomDate(dateString);
		if (d != null)
			return d.getDay() + " " + CalendarNames.persianMonthNames[d.getMonth() - 1];
		else
			return "";
	}
	
	
	public static String convertToShamsiString(String dateString) {
		try{
		// An unparseable string yields a null date, whose use throws and is caught, so the result
		// is an empty string.
		CustomDate date = String2CustomDate(dateString);
		return convertToShamsiString(date);
		}
		catch(Exception ex)
		{return "";}
	}

	/**
	 * Adds a leading zero below 10, so 7 gives "07" and 12 gives "12".
	 */
	public static String Zerro2(int num) {
		if (num < 10) {
			return "0" + num;
		} else {
			return "" + num;
		}
	}

	public static CustomDate shamsi2miladi(CustomDate date)
	{
		PersianDateTime t = new PersianDateTime();
		t.setIranianDate(date.getYear(),date.getMonth(), date.getDay());
		return new CustomDate(t.getGregorianYear(),t.getGregorianMonth(),t.getGregorianDay());
	}
	
	public int getMonth() {
		return this.Month;
	}

	public int getYear() {
		return this.Year;
	}

	public int getDay() {
		return this.Day;
	}
	
	public void set_Month(int value) {
		this.Month = value;
	}

	public void set_Year(int value) {
		this.Year = value;
	}

	public void set_Day(int value) {
		this.Day = value;
	}

	/**
	 * Shamsi month lengths: months 1 to 6 have 31 days and the rest 30, except that month 12
	 * gets 29 outside a leap year.
	 */
	public static int getDaysInMonth(int year, int month) {
		if (month == 12)
			return new PersianDateTime().IsLeap(year) ? 30 : 29;
		if (month < 7)
			return 31;
		else
			return 30;
	}

}
